/*
 * Groups a distance, two driver counts and a list of NearByBusListBean entries into one result,
 * all read and written through plain accessors. The counts are strings held apart from lbList, so
 * nothing keeps them equal to its size. toString embeds the list using the list's own toString.
 */
package com.selrarix.DCBShipper.bean;

import java.util.ArrayList;

/**
 * 类描述：附近的顺路公里数组
 */

public class NearByBusBean {
    
    private String distance;
    private String allDriverCount;
    private String drivingCount;
    /**
     * The list stays null until setLbList is called. The getter returns the stored list itself, so
     * any change a caller makes to it also changes this bean.
     */
    private ArrayList<NearByBusListBean> lbList;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAllDriverCount() {
        return allDriverCount;
    }

    public void setAllDriverCount(String allDriverCount) {
        this.allDriverCount = allDriverCount;
    }

    public String getDrivingCount() {
        return drivingCount;
    }

    public void setDrivingCount(String drivingCount) {
        this.drivingCount = drivingCount;
    }
    public ArrayList<NearByBusListBean> getLbList() {
        return lbList;
    }

    public void setLbList(ArrayList<NearByBusListBean> lbList) {
        this.lbList = lbList;
    }

    @Override
    public String toString() {
        return "NearByBusBean{" +
                "distance='" + distance + '\'' +
                ", allDriverCount='" + allDriverCount + '\'' +
                ", drivingCount='" + drivingCount + '\'' +
                ", lbList=" + lbList +
                '}';
    }
}
