/*
 * Login request holding the phone number, password, a key string and the push device details.
 */
package com.selrarix.DCBShipper.params;

/**
 * 登录
 */
public class LoginParams {
    private String mobilePhone;
    private String password;
    private String key;
    /**
     * The field and its type are both named pushDevice; Java tells them apart by context.
     */
    private pushDevice pushDevice;

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPushDevice(pushDevice pushDevice) {
        this.pushDevice = pushDevice;
    }
}
