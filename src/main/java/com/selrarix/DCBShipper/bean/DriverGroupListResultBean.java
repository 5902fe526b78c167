/*
 * Reply listing followed-driver groups, each carrying its drivers, on top of the status fields
 * from CommonResultBean.
 */
package com.selrarix.DCBShipper.bean;

import java.util.ArrayList;

/**
 * 关注司机分组（含司机）列表结果
 */
public class DriverGroupListResultBean extends CommonResultBean {
    private ArrayList<DriverGroupListBean> result;

    public ArrayList<DriverGroupListBean> getResult() {
        return result;
    }
}
