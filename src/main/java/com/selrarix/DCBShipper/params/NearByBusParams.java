/*
 * Nearby vehicle query holding one point as longitude and latitude doubles, both readable and
 * writable. Values that are never set stay 0.0.
 */
package com.selrarix.DCBShipper.params;

/**
 * 类描述：查询附近车辆的参数
 */
public class NearByBusParams {

    private double lng;
    private double lat;

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
