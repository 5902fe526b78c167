/*
 * Task detail reply with its own status code and message and a TaskDetailInfoBean result, without
 * extending CommonResultBean.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 任务详情结果
 */
public class TaskDetailResultBean {
    private String retCode;
    private String message;
    private TaskDetailInfoBean result;

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public TaskDetailInfoBean getResult() {
        return result;
    }
}
