/*
 * Position of one nearby vehicle as latitude and longitude doubles; the fields are settable, so
 * instances can be built as well as read.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 类描述：附近车辆的坐标
 */
public class NearByBusListBean {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
