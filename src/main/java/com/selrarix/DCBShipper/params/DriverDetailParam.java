/*
 * Request naming one driver by its id, together with the shipper id.
 */
package com.selrarix.DCBShipper.params;

/**
 * 司机详情参数
 */
public class DriverDetailParam {
    private String id;
    private String shipperId;

    public void setId(String id) {
        this.id = id;
    }

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }
}
