/*
 * Bank card binding request: shipper id, account holder name, card number, bank name and card
 * type.
 */
package com.selrarix.DCBShipper.params;

/**
 * 绑定银行卡
 */
public class BindBankCardParam {
    private String shipperId;
    private String accountName;
    /**
     * Held as a String, so leading zeros and long card numbers survive unchanged.
     */
    private String cardNo;
    private String bankName;
    private String cardType;

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
