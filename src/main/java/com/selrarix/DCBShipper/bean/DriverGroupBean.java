/*
 * One followed-driver group with an id, a name and a local selection flag. Only the flag has a
 * setter, and DriverGroupAttentionAdapter calls it when the row's checkbox is tapped.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 关注司机的分组
 */
public class DriverGroupBean {
    private String id;
    private String groupName;
    private boolean isCheck; //是否选中

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
