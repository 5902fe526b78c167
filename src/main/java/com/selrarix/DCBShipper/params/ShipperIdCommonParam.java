/*
 * Wraps one shipper id string for requests that need nothing more.
 */
package com.selrarix.DCBShipper.params;

/**
 * 只带货主ID的参数
 */
public class ShipperIdCommonParam {
    private String shipperId;

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }
}
