/*
 * Links a task id with the id of the driver chosen for it; both are plain strings.
 */
package com.selrarix.DCBShipper.params;

/**
 * 确认司机参数
 */
public class TaskConfirmParam {
    private String taskId;
    private String driverId;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }
}
