/*
 * Moves a shipper's driver into a group, carrying the shipper, driver and group ids as strings
 * stored unchanged by their setters.
 */
package com.selrarix.DCBShipper.params;

/**
 * 修改分组
 */
public class UpdateGroupParam {
    private String shipperId;
    private String driverId;
    private String groupId;

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
