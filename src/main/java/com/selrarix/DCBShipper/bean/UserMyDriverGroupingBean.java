/*
 * One driver group with an id, a name and a member count; the count is text and needs parsing
 * before arithmetic.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 司机分组
 */
public class UserMyDriverGroupingBean {
    private String id;
    private String groupName;
    private String driverCount;

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDriverCount() {
        return driverCount;
    }
}
