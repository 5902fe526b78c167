/*
 * Mutable address record with getters and setters. Province, city and district are each stored as
 * a name plus its code, alongside a place title, a detailed address line and coordinates. The
 * class implements Serializable, so a filled instance can be put into an Intent or a Bundle. Every
 * field is a String, latitude and longitude included, so code that plots or compares positions
 * must parse them first.
 */
package com.selrarix.DCBShipper.bean;

import java.io.Serializable;

/**
 * 地图选点 / 手动填写得到的地址
 */
public class ChooseAddress implements Serializable {
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String adName;      //区县
    private String adCode;
    private String title;       //地点名称
    private String detailDress; //详细地址
    /**
     * Coordinates are text here, whereas BusLineTrackResultBean.Node uses doubles; converting with
     * Double.parseDouble throws on null or malformed values.
     */
    private String lat;
    private String lng;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailDress() {
        return detailDress;
    }

    public void setDetailDress(String detailDress) {
        this.detailDress = detailDress;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
