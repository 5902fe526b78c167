/*
 * One of the user's bank cards: an id, a bank name and a card number, all read-only.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 银行卡
 */
public class UserBankCardBean {

    private String id;
    private String bankName;
    private String cardNo;

    public String getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }
}
