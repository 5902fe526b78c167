/*
 * Reply for the drivers inside one group; the list sits one level down in DriverInfoList, so
 * readers call getResult().getList().
 */
package com.selrarix.DCBShipper.bean;

import java.util.ArrayList;

/**
 * 分组内司机列表结果
 */
public class DriverInfoResultBean extends CommonResultBean {
    private DriverInfoList result;

    public DriverInfoList getResult() {
        return result;
    }

    public static class DriverInfoList {
        private ArrayList<DriverInfoBean> list;

        public ArrayList<DriverInfoBean> getList() {
            return list;
        }
    }
}
