/*
 * Reply that wraps one TaskNotAppraiseInfo2Bean page with its own status code and message.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 待评价任务结果
 */
public class TaskNotAppraiseResultBean {
    private String retCode;
    private String message;
    private TaskNotAppraiseInfo2Bean result;

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public TaskNotAppraiseInfo2Bean getResult() {
        return result;
    }
}
