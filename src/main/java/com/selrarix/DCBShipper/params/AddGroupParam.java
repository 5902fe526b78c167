/*
 * Request for creating a group, pairing the shipper id with the new group's name.
 */
package com.selrarix.DCBShipper.params;

/**
 * 添加分组
 */
public class AddGroupParam {
    private String shipperId;
    private String groupname;

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }
}
