/*
 * Normal order statistics: total money, task count, finished count, closed count and success
 * ratio, each a settable String. Nothing here derives successRatio from the counts, so it is read
 * exactly as sent, and any numeric use of these values needs parsing first.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 类描述：正常统计数据
 */
public class SuccessTaskInfoBean {

    private String amountMoney;
    private String taskCount;
    private String finishCount;
    private String closeCount;
    private String successRatio;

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

    public String getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(String finishCount) {
        this.finishCount = finishCount;
    }

    public String getCloseCount() {
        return closeCount;
    }

    public void setCloseCount(String closeCount) {
        this.closeCount = closeCount;
    }

    public String getSuccessRatio() {
        return successRatio;
    }

    public void setSuccessRatio(String successRatio) {
        this.successRatio = successRatio;
    }
}
