/*
 * Withdrawal request: shipper id, target card id and amount. The amount is kept as a string, and
 * this class does no checks on it.
 */
package com.selrarix.DCBShipper.params;

/**
 * 提现
 */
public class DrawMoneyParam {
    private String shipperId;
    private String cardId;
    private String amount;

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
