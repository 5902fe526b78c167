/*
 * Pairs a shipper id with a task id to confirm delivery; setters store values as given.
 */
package com.selrarix.DCBShipper.params;

/**
 * 确认送达参数
 */
public class TaskArrivedParam {
    private String shipperId;
    private String id;

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public void setId(String id) {
        this.id = id;
    }
}
