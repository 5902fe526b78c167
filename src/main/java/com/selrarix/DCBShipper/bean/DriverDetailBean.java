/*
 * Read-only driver profile covering identity, contact, plate, order count, rating, audit and
 * relation codes, vehicle type, box length, functions, volume, load and size. Every value is a
 * String exposed by a getter only. The class is Serializable, so a whole instance can be handed
 * between Android components.
 */
package com.selrarix.DCBShipper.bean;

import java.io.Serializable;

/**
 * 司机详情
 */
public class DriverDetailBean implements Serializable {
    private String id;
    private String nickName;
    private String mobilePhone;
    private String logo;
    private String plateNo;
    /**
     * taskCount and starLevel arrive as text and must be parsed before any numeric use such as
     * sorting.
     */
    private String taskCount;
    private String starLevel;
    /**
     * driverAudit and relateState are codes that nothing in this class interprets; callers compare
     * them as strings.
     */
    private String driverAudit;
    private String relateState;
    private String carClassifyName;
    private String boxcarLength;
    private String carFunc;
    private String carVolume;
    private String carLoad;
    private String carLength;
    private String carWidth;
    private String carHeight;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getLogo() {
        return logo;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public String getDriverAudit() {
        return driverAudit;
    }

    public String getRelateState() {
        return relateState;
    }

    public String getCarClassifyName() {
        return carClassifyName;
    }

    public String getBoxcarLength() {
        return boxcarLength;
    }

    public String getCarFunc() {
        return carFunc;
    }

    public String getCarVolume() {
        return carVolume;
    }

    public String getCarLoad() {
        return carLoad;
    }

    public String getCarLength() {
        return carLength;
    }

    public String getCarWidth() {
        return carWidth;
    }

    public String getCarHeight() {
        return carHeight;
    }
}
