/*
 * Reply listing followed-driver groups without their members, plus the inherited status code and
 * message.
 */
package com.selrarix.DCBShipper.bean;

import java.util.ArrayList;

/**
 * 关注司机分组列表结果
 */
public class DriverGroupResultBean extends CommonResultBean {
    private ArrayList<DriverGroupBean> result;

    public ArrayList<DriverGroupBean> getResult() {
        return result;
    }
}
