/*
 * Request naming one common route by its id, together with a shipper id.
 */
package com.selrarix.DCBShipper.params;

/**
 * 删除货主常用路线参数
 */
public class DelShipperNormalLineParam {
    private String id;
    private String shipperId;

    public void setId(String id) {
        this.id = id;
    }

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }
}
