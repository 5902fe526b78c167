/*
 * Request pairing a shipper id with a code; both are plain strings.
 */
package com.selrarix.DCBShipper.params;

/**
 * 创建积分币
 */
public class CreateMoneyParam {
    private String shipperId;
    private String code;

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
