/*
 * A saved shipper route: the fields inherited from CommonShipperAddressBean, plus a server id and
 * a default flag. Every field here is settable, so one instance can be edited in place.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 货主常用路线
 */
public class ShipperAddressQuery extends CommonShipperAddressBean {
    private String id;
    private String isDefault; //是否默认路线 "1"是 "0"否

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
