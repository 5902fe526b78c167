/*
 * Carries four strings for one exception entry: a time, a driver name, a description and an
 * amount. They sit behind plain getters and setters with no checks, and unset fields read as null.
 */
package com.selrarix.DCBShipper.bean;

public class CountExcDetailInfoBean {

    private String taskTime;
    private String driverName;
    private String exceptionDesc;
    /**
     * The amount is text, so any total needs parsing by the caller.
     */
    private String amountMoney;

    public String getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getExceptionDesc() {
        return exceptionDesc;
    }

    public void setExceptionDesc(String exceptionDesc) {
        this.exceptionDesc = exceptionDesc;
    }

    public String getAmountMoney() {
        return amountMoney;
    }

    public void setAmountMoney(String amountMoney) {
        this.amountMoney = amountMoney;
    }
}
