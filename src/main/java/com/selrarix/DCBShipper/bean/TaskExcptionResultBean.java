/*
 * Reply for a task's exception flow: its own status code and message plus a TaskExcptionInfoBean
 * result.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 任务异常流程结果
 */
public class TaskExcptionResultBean {
    private String retCode;
    private String message;
    private TaskExcptionInfoBean result;

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public TaskExcptionInfoBean getResult() {
        return result;
    }
}
