/*
 * Driver list query filtered by an id, a group id and a type, all passed as strings.
 */
package com.selrarix.DCBShipper.params;

/**
 * 司机列表
 */
public class DriverListParam {
    private String id;
    private String groupId;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
