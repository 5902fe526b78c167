/*
 * Carries the summary of one shipping task as 26 String fields, each with exactly one plain getter
 * and setter and no validation. Coded values such as offer type, vehicle function, task status and
 * audit flags stay digit strings, so testing them is a text comparison, e.g.
 * "1".equals(getTaskStatus()) rather than a numeric test. Origin and destination each come in two
 * parallel sets, a selected province/city/district and a manual one, and the bean keeps both
 * without choosing between them. Serializable lets an instance be serialized with its field
 * values.
 */
package com.selrarix.DCBShipper.bean;

import java.io.Serializable;

public class TaskInfoBean implements Serializable
{
    private String id;          //任务ID
    private String driverLogo;  //头像
    /**
     * Stored as given, so the bean neither enforces a yes/no encoding nor rejects null.
     */
    private String driverAudit; //是否认证
    /**
     * Held as text, so a value outside the listed codes, an empty string or null is stored without
     * error and nothing maps it to an enum.
     */
    private String offerType;   //报价方式(0:抢单;1:竞价;2:指定)
    /**
     * Price is a String, so formatting and any arithmetic happen outside this bean, and "100.50"
     * and "100.5" are kept as different values.
     */
    private String taskPrice;   //任务价格
    private String fromProvince; //发货简址(省)
    private String fromCity;    //发货简址(市)
    private String fromDistrict;    //发货简址(区)
    /**
     * This manual set sits beside the selected set above; both can be filled at once and the bean
     * never decides which one applies.
     */
    private String fromManualProvince;  //手动发货简址(省)
    private String fromManualCity;      //手动发货简址(市)
    private String fromManualDistrict;  //手动发货简址(区)

    private String toProvince;  //收货简址(省)
    private String toCity;      //收货简址(市)
    private String toDistrict;      //收货简址(区)
    /**
     * Destination follows the same two-set layout as the origin fields, three fields per set.
     */
    private String toManualProvince;    //手动收货简址(省)
    private String toManualCity;        //手动收获简址(市)
    private String toManualDistrict;    //手动收获简址(区)

    private String carClassifyId;   //车辆类型Id
    private String carClassifyName; //车辆类型名字
    /**
     * One digit code from the trailing list; because nothing trims or parses it, "1" and " 1" are
     * different stored values.
     */
    private String carFunc;         //车辆功能要求(0:普通;1:冷冻;2:恒温;3:帆布;4:加长平板;)
    /**
     * Free text with no unit attached here.
     */
    private String boxcarLength;    //车长
    private String companyName;     //托运方公司名称
    /**
     * Only codes 0 and 1 are listed; any other string is accepted unchanged.
     */
    private String taskStatus;      //状态(0:待接单;1:已派单;)
    private String shipperLogo;     //托运方头像
    /**
     * Same handling as driverAudit: a digit string stored exactly as set.
     */
    private String shipperAudit;    //托运方是否认证(0:未认证;1:已认证;)
    private String driverId;        //运输方ID


    /**
     * The accessors below follow a different order from the fields; each pair reads or writes
     * exactly one field and has no side effect.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDriverLogo() {
        return driverLogo;
    }

    public void setDriverLogo(String driverLogo) {
        this.driverLogo = driverLogo;
    }

    public String getDriverAudit() {
        return driverAudit;
    }

    public void setDriverAudit(String driverAudit) {
        this.driverAudit = driverAudit;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public String getTaskPrice() {
        return taskPrice;
    }

    public void setTaskPrice(String taskPrice) {
        this.taskPrice = taskPrice;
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

    public String getCarClassifyId() {
        return carClassifyId;
    }

    public void setCarClassifyId(String carClassifyId) {
        this.carClassifyId = carClassifyId;
    }

    public String getCarClassifyName() {
        return carClassifyName;
    }

    public void setCarClassifyName(String carClassifyName) {
        this.carClassifyName = carClassifyName;
    }

    public String getCarFunc() {
        return carFunc;
    }

    public void setCarFunc(String carFunc) {
        this.carFunc = carFunc;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getBoxcarLength() {
        return boxcarLength;
    }

    public void setBoxcarLength(String boxcarLength) {
        this.boxcarLength = boxcarLength;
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

    public String getShipperLogo() {
        return shipperLogo;
    }

    public void setShipperLogo(String shipperLogo) {
        this.shipperLogo = shipperLogo;
    }

    public String getShipperAudit() {
        return shipperAudit;
    }

    public void setShipperAudit(String shipperAudit) {
        this.shipperAudit = shipperAudit;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getFromDistrict() {
        return fromDistrict;
    }

    public void setFromDistrict(String fromDistrict) {
        this.fromDistrict = fromDistrict;
    }

    public String getToDistrict() {
        return toDistrict;
    }

    public void setToDistrict(String toDistrict) {
        this.toDistrict = toDistrict;
    }

    public String getToManualDistrict() {
        return toManualDistrict;
    }

    public void setToManualDistrict(String toManualDistrict) {
        this.toManualDistrict = toManualDistrict;
    }

    public String getFromManualDistrict() {
        return fromManualDistrict;
    }

    public void setFromManualDistrict(String fromManualDistrict) {
        this.fromManualDistrict = fromManualDistrict;
    }
}
