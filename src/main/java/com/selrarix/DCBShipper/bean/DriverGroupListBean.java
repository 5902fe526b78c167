/*
 * A followed-driver group together with its DriverListBean members and a flag for selecting the
 * whole group. The flag is the only settable field, so selection is tracked locally in this
 * object, while the id, the name and the members stay read-only.
 */
package com.selrarix.DCBShipper.bean;

import java.util.ArrayList;

/**
 * 关注司机的分组及组内司机
 */
public class DriverGroupListBean {
    private String id;
    private String groupName;
    private ArrayList<DriverListBean> list;
    private boolean isCheck; //整组是否选中

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public ArrayList<DriverListBean> getList() {
        return list;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
