/*
 * Mutable holder for four string values: the shipper, driver and group ids and a relation state.
 * Each is set and read back through its own getter and setter with no checks, so any field left
 * unset stays null.
 */
package com.selrarix.DCBShipper.params;

public class UpdateRelatedParam {
    private String shipperId,driverId,relateState,groupId;

    public String getShipperId() {
        return shipperId;
    }

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getRelateState() {
        return relateState;
    }

    public void setRelateState(String relateState) {
        this.relateState = relateState;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
