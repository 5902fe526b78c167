/*
 * Single-field request body holding the task id.
 */
package com.selrarix.DCBShipper.params;

/**
 * 任务id参数
 */
public class GetTaskDetailParam {
    private String taskId;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
