/*
 * Password reset request pairing the phone number with the new password.
 */
package com.selrarix.DCBShipper.params;

/**
 * 忘记密码
 */
public class ResetPasswdParam {
    private String mobilePhone;
    private String password;

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
