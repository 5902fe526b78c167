/*
 * Task detail request that names a driver id alongside the task id.
 */
package com.selrarix.DCBShipper.params;

/**
 * 任务详情参数
 */
public class GetTaskDetailParam2 {
    private String taskId;
    private String driverId;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }
}
