/*
 * Carries eleven string values about a driver, a vehicle and an offer price behind plain getter
 * and setter pairs, with no checks, conversion or derived values. Every setter stores its argument
 * as given, so null and empty strings pass straight through. Each getter returns whatever was last
 * set, or null if nothing was.
 */
package com.selrarix.DCBShipper.bean;

/**
 * It does not implement Serializable, unlike the address and driver beans, and it declares no
 * toString, so logging an instance prints only the class name and hash code.
 */
public class BiddriverInfoBean {

    private String driverId;
    private String carId;
    private String starLevel;
    private String boxcarLength;
    private String carFunc;
    private String taskCount;
    private String logo;
    private String nickName;
    private String auditState;
    /**
     * The price is kept as text, like the star level and task count. Any numeric comparison or sum
     * needs parsing by the caller, which must also cope with null or non-numeric values.
     */
    private String offerPrice;
    private String carClassifyName;

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    public String getBoxcarLength() {
        return boxcarLength;
    }

    public void setBoxcarLength(String boxcarLength) {
        this.boxcarLength = boxcarLength;
    }

    public String getCarFunc() {
        return carFunc;
    }

    public void setCarFunc(String carFunc) {
        this.carFunc = carFunc;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(String taskCount) {
        this.taskCount = taskCount;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public String getCarClassifyName() {
        return carClassifyName;
    }

    public void setCarClassifyName(String carClassifyName) {
        this.carClassifyName = carClassifyName;
    }
}
