/*
 * Holds one task row as 23 String fields, each with a plain getter and setter that store and
 * return the value unchanged, so nothing here checks format, emptiness or null. Each endpoint has
 * a selected and a manual address set, each with a detail line, kept side by side without choosing
 * one. Unlike the other task beans in this package, the class does not implement Serializable, so
 * writing an instance with ObjectOutputStream throws NotSerializableException.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 描述：待评价任务
 */

public class TaskNotAppraiseInfoBean
{
    /**
     * taskId and taskNo are separate strings, and nothing here ties one to the other or checks
     * that either is set.
     */
    private String taskId;
    private String taskNo;
    private String fromProvince;
    private String fromCity;
    private String fromDistrict;
    /**
     * Unlike TaskInfoBean, each address set here also carries a detail line, giving four fields
     * per set: province, city, district and detail.
     */
    private String fromDetailAddr;
    /**
     * The manual origin set sits beside the selected one above; both may be filled at once and the
     * bean does not pick between them.
     */
    private String fromManualProvince;
    private String fromManualCity;
    private String fromManualDistrict;
    private String fromManualDetailAddr;

    private String toProvince;
    private String toCity;
    private String toDistrict;
    private String toDetailAddr;
    /**
     * The destination repeats the origin layout, so both endpoints have the same eight fields and
     * the same lack of preference between sets.
     */
    private String toManualProvince;
    private String toManualCity;
    private String toManualDistrict;
    private String toManualDetailAddr;

    private String companyName;
    /**
     * Stored as given with no code list documented here, so any value, null included, is accepted.
     */
    private String taskFunc;
    private String carClassifyName;
    private String driverId;
    /**
     * Free text with no unit, as in the other task beans.
     */
    private String boxcarLength;

    /**
     * Accessors match the fields one to one. A setter overwrites the field without comparing, so a
     * later call simply replaces an earlier value.
     */
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public String getFromProvince() {
        return fromProvince;
    }

    public void setFromProvince(String fromProvince) {
        this.fromProvince = fromProvince;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getFromDistrict() {
        return fromDistrict;
    }

    public void setFromDistrict(String fromDistrict) {
        this.fromDistrict = fromDistrict;
    }

    public String getFromDetailAddr() {
        return fromDetailAddr;
    }

    public void setFromDetailAddr(String fromDetailAddr) {
        this.fromDetailAddr = fromDetailAddr;
    }

    public String getFromManualProvince() {
        return fromManualProvince;
    }

    public void setFromManualProvince(String fromManualProvince) {
        this.fromManualProvince = fromManualProvince;
    }

    public String getFromManualCity() {
        return fromManualCity;
    }

    public void setFromManualCity(String fromManualCity) {
        this.fromManualCity = fromManualCity;
    }

    public String getFromManualDistrict() {
        return fromManualDistrict;
    }

    public void setFromManualDistrict(String fromManualDistrict) {
        this.fromManualDistrict = fromManualDistrict;
    }

    public String getFromManualDetailAddr() {
        return fromManualDetailAddr;
    }

    public void setFromManualDetailAddr(String fromManualDetailAddr) {
        this.fromManualDetailAddr = fromManualDetailAddr;
    }

    public String getToProvince() {
        return toProvince;
    }

    public void setToProvince(String toProvince) {
        this.toProvince = toProvince;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getToDistrict() {
        return toDistrict;
    }

    public void setToDistrict(String toDistrict) {
        this.toDistrict = toDistrict;
    }

    public String getToDetailAddr() {
        return toDetailAddr;
    }

    public void setToDetailAddr(String toDetailAddr) {
        this.toDetailAddr = toDetailAddr;
    }

    public String getToManualProvince() {
        return toManualProvince;
    }

    public void setToManualProvince(String toManualProvince) {
        this.toManualProvince = toManualProvince;
    }

    public String getToManualCity() {
        return toManualCity;
    }

    public void setToManualCity(String toManualCity) {
        this.toManualCity = toManualCity;
    }

    public String getToManualDistrict() {
        return toManualDistrict;
    }

    public void setToManualDistrict(String toManualDistrict) {
        this.toManualDistrict = toManualDistrict;
    }

    public String getToManualDetailAddr() {
        return toManualDetailAddr;
    }

    public void setToManualDetailAddr(String toManualDetailAddr) {
        this.toManualDetailAddr = toManualDetailAddr;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCarClassifyName() {
        return carClassifyName;
    }

    public void setCarClassifyName(String carClassifyName) {
        this.carClassifyName = carClassifyName;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getBoxcarLength() {
        return boxcarLength;
    }

    public void setBoxcarLength(String boxcarLength) {
        this.boxcarLength = boxcarLength;
    }

    /**
     * This pair comes last though taskFunc is declared earlier; accessor order has no effect on
     * behaviour.
     */
    public String getTaskFunc() {
        return taskFunc;
    }

    public void setTaskFunc(String taskFunc) {
        this.taskFunc = taskFunc;
    }
}
