/*
 * Verification code check request: the phone number, the code typed and a validFlag string that is
 * passed through unchanged.
 */
package com.selrarix.DCBShipper.params;

/**
 * 检查验证码
 */
public class CheckValidatecodeParam {
    private String mobilePhone;
    private String code;
    private String validFlag;

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setValidFlag(String validFlag) {
        this.validFlag = validFlag;
    }
}
