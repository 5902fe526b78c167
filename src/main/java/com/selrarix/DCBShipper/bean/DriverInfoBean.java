/*
 * Holds one driver entry as text fields plus two int counters and a boolean selection flag, all
 * behind plain getters and setters with no checks. A toString prints every field. Strings stay
 * null until set, while count and currentpage start at zero and the flag starts false, so a fresh
 * bean reads as unselected on page zero. It is Serializable with no declared serialVersionUID, so
 * the computed version changes with the class shape. Copies serialized before a field is added or
 * renamed will then no longer read back.
 */
package com.selrarix.DCBShipper.bean;

import java.io.Serializable;

/**
 * 常用司机信息
 */

public class DriverInfoBean implements Serializable {

    private String id;
    private String logo;
    private String nickName;
    private String starLevel;
    private String taskCount;
    private String carFunc;
    /**
     * This is spelled carclassifyId with a lower-case c, while carClassifyName uses upper case.
     * Any mapping by name must keep each spelling as it stands.
     */
    private String carclassifyId;
    private String createDate;
    private String carClassifyName;
    private String carId;
    private String groupId;
    private String relateState;
    /**
     * count and currentpage are stored on each entry rather than once for a list. Every item
     * carries its own copy, and nothing here keeps them in step across items.
     */
    private int count;
    private int currentpage;
    /**
     * The flag is not transient, so the selection state is serialized along with the driver data.
     */
    private boolean isCheck;    //是否选中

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCurrentpage() {
        return currentpage;
    }

    public void setCurrentpage(int currentpage) {
        this.currentpage = currentpage;
    }

    /**
     * These accessors follow the boolean-property pattern. Tools that read properties through
     * accessors see a property called check, while tools that read fields see isCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Strings are printed in quotes, while the two ints and the flag are printed bare. Null
     * strings show as 'null'.
     */
    @Override
    public String toString() {
        return "DriverInfoBean{" +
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
                ", count=" + count +
                ", currentpage=" + currentpage +
                ", isCheck=" + isCheck +
                '}';
    }
}
