/*
 * Bundles what a task cancellation sends: the cancelling user, the task's id and number, the step
 * at which it was cancelled, and a reason. Every field is a string stored unchanged by its setter.
 */
package com.selrarix.DCBShipper.params;

/**
 * 取消任务参数
 */
public class TaskCancleParam {
    private String userId;
    private String taskId;
    private String cancelStep;
    private String cancelReason;
    private String taskNo;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setCancelStep(String cancelStep) {
        this.cancelStep = cancelStep;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }
}
