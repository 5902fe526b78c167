/*
 * Registration request: phone, password, nickname, car company, referrer and registration source,
 * all strings set through setters only.
 */
package com.selrarix.DCBShipper.params;

/**
 * 注册
 */
public class RegisterParams {
    private String mobilePhone;
    private String password;
    private String nickName;
    private String carCompany;
    /**
     * Nothing in this class requires referrer or regFrom; any field left unset stays null.
     */
    private String referrer;
    private String regFrom;

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setCarCompany(String carCompany) {
        this.carCompany = carCompany;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setRegFrom(String regFrom) {
        this.regFrom = regFrom;
    }
}
