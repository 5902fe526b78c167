/*
 * Carries the mobile number and code type for a validation-code request; each setter stores its
 * string unchanged.
 */
package com.selrarix.DCBShipper.params;

/**
 * 发送验证码
 */
public class SendValidatecodeParam {
    private String mobilePhone;
    private String codeType;

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }
}
