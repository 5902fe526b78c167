/*
 * Carries four summary figures as unparsed strings through plain getters and setters: an amount, a
 * task count, an exception count and an exception ratio. The ratio is stored as given and never
 * computed from the two counts here, so it can disagree with them.
 */
package com.selrarix.DCBShipper.bean;

public class ExceptionTaskInfoBean {


    private String amountMoney ;
    private String taskCount   ;
    private String exceptionCount;
    private String exceptionRatio ;

    public String getAmountMoney() {
        return amountMoney;
    }

    public void setAmountMoney(String amountMoney) {
        this.amountMoney = amountMoney;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(String taskCount) {
        this.taskCount = taskCount;
    }

    public String getExceptionCount() {
        return exceptionCount;
    }

    public void setExceptionCount(String exceptionCount) {
        this.exceptionCount = exceptionCount;
    }

    public String getExceptionRatio() {
        return exceptionRatio;
    }

    public void setExceptionRatio(String exceptionRatio) {
        this.exceptionRatio = exceptionRatio;
    }
}
