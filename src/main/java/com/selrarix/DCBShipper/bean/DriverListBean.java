/*
 * Holds one entry of a driver list as plain strings plus one boolean selection flag. Each field
 * has a getter and setter pair that stores and returns the value unchanged, with no checks or
 * conversion, so ratings, counts and dates arrive as text and stay null until set. The class is
 * Serializable, so a whole entry can be serialized, and toString writes out every field for
 * logging.
 */
package com.selrarix.DCBShipper.bean;

import java.io.Serializable;

/**
 * 类描述：司机列表
 */

public class DriverListBean implements Serializable {

    /**
     * The id is text, so compare ids with equals rather than ==; two equal ids from different
     * sources are usually different String objects.
     */
    private String id;              //司机ID
    private String logo;            //头像
    private String nickName;        //名称
    /**
     * Star level and task count are stored as text, not numbers. Any caller doing arithmetic or
     * sorting must parse them itself and handle null or non-numeric content; for example, sorting
     * "10" and "9" as strings puts "10" first.
     */
    private String starLevel;       //星级
    private String taskCount;       //任务数
    /**
     * These three fields get no conversion here. carclassifyId uses a lowercase c, which its
     * accessors repeat, so it does not match the carClassifyId property of TaskDetailInfoBean by
     * name.
     */
    private String carFunc;
    private String carclassifyId;
    private String createDate;
    private String carClassifyName; //车类型
    private String carId;
    private String groupId;
    /**
     * relateState and driverState hold raw text. This class defines no allowed values for them, so
     * any state check is left to the caller.
     */
    private String relateState;
    private String driverState;

    /**
     * This is a primitive boolean, so unlike the other fields it is never null and starts as
     * false. Its accessors are isCheck and setCheck, which makes the bean property name check, not
     * isCheck.
     */
    private boolean isCheck; //长租查找车友（或合作司机）列表的选择框标示
    private String boxcarLength;
    private String auditState;//车辆审核状态

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(String taskCount) {
        this.taskCount = taskCount;
    }

    public String getCarFunc() {
        return carFunc;
    }

    public void setCarFunc(String carFunc) {
        this.carFunc = carFunc;
    }

    public String getCarclassifyId() {
        return carclassifyId;
    }

    public void setCarclassifyId(String carclassifyId) {
        this.carclassifyId = carclassifyId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCarClassifyName() {
        return carClassifyName;
    }

    public void setCarClassifyName(String carClassifyName) {
        this.carClassifyName = carClassifyName;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getRelateState() {
        return relateState;
    }

    public void setRelateState(String relateState) {
        this.relateState = relateState;
    }

    public String getDriverState() {
        return driverState;
    }

    public void setDriverState(String driverState) {
        this.driverState = driverState;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getBoxcarLength() {
        return boxcarLength;
    }

    public void setBoxcarLength(String boxcarLength) {
        this.boxcarLength = boxcarLength;
    }

    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    /**
     * Every string value is wrapped in quotes, but isCheck is printed bare. A null field prints as
     * the text null inside the quotes; for example, an unset id appears as id='null'.
     */
    @Override
    public String toString() {
        return "DriverListBean{" +
                "id='" + id + '\'' +
                ", logo='" + logo + '\'' +
                ", nickName='" + nickName + '\'' +
                ", starLevel='" + starLevel + '\'' +
                ", taskCount='" + taskCount + '\'' +
                ", carFunc='" + carFunc + '\'' +
                ", carclassifyId='" + carclassifyId + '\'' +
                ", createDate='" + createDate + '\'' +
                ", carClassifyName='" + carClassifyName + '\'' +
                ", carId='" + carId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", relateState='" + relateState + '\'' +
                ", driverState='" + driverState + '\'' +
                ", isCheck=" + isCheck +
                ", boxcarLength='" + boxcarLength + '\'' +
                ", auditState='" + auditState + '\'' +
                '}';
    }
}
