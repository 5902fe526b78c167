/*
 * Pairs a route id with a shipper id for marking that route as the shipper's default.
 */
package com.selrarix.DCBShipper.params;

/**
 * 设为默认常用路线参数
 */
public class SetDefaultLineParam {
    private String id;
    private String shipperId;

    public void setId(String id) {
        this.id = id;
    }

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }
}
