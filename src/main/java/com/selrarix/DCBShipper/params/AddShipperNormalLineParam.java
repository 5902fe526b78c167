/*
 * Adds a shipper id to the address fields inherited from CommonShipperAddressBean, giving one
 * object for a new common route request.
 */
package com.selrarix.DCBShipper.params;

import com.selrarix.DCBShipper.bean.CommonShipperAddressBean;

/**
 * 新增货主常用路线参数
 */
public class AddShipperNormalLineParam extends CommonShipperAddressBean {
    private String shipperId;

    public String getShipperId() {
        return shipperId;
    }

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }
}
