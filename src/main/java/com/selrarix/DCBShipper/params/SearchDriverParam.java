/*
 * Holds the criteria for a driver search (id, plate number and mobile phone), each a string stored
 * as given by its setter.
 */
package com.selrarix.DCBShipper.params;

/**
 * 搜索司机
 */
public class SearchDriverParam {
    private String id;
    private String plateNo;
    private String mobilePhone;

    public void setId(String id) {
        this.id = id;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
