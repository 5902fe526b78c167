/*
 * Single-field request body holding the phone number to look up.
 */
package com.selrarix.DCBShipper.params;

/**
 * 验证手机号是否注册
 */
public class ChckPhoneParam {
    private String mobilePhone;

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
