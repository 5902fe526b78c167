/*
 * Request naming one bound card by its id, together with the shipper id.
 */
package com.selrarix.DCBShipper.params;

/**
 * 删除银行卡
 */
public class DeleteBankCardParam {
    private String shipperId;
    private String id;

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public void setId(String id) {
        this.id = id;
    }
}
