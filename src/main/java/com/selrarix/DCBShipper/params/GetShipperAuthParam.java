/*
 * Single-field request body holding the shipper id.
 */
package com.selrarix.DCBShipper.params;

/**
 * 货主id
 */
public class GetShipperAuthParam {
    private String shipperId;

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }
}
