/*
 * Carries the inputs for evaluating a task: the task id, shipper and driver ids, a star level and
 * three comment texts. All of them are mutable Strings with plain getters and setters and no
 * checks.
 */
package com.selrarix.DCBShipper.params;

/**
 * 线路需要评价分享时的参数
 */
public class TaskAppraiseParam {

    private String taskId;

    private String shipperId;

    private String driverId;

    /**
     * The star level is a string, so "5" and "abc" are stored alike; any numeric range check
     * happens wherever it is read.
     */
    private String starLevel;

    /**
     * Three separate comment texts with no length limits or relationship enforced between them.
     */
    private String commentDesc;

    private String commentTitle;

    private String commentShort;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getShipperId() {
        return shipperId;
    }

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    public String getCommentDesc() {
        return commentDesc;
    }

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    public String getCommentTitle() {
        return commentTitle;
    }

    public void setCommentTitle(String commentTitle) {
        this.commentTitle = commentTitle;
    }

    public String getCommentShort() {
        return commentShort;
    }

    public void setCommentShort(String commentShort) {
        this.commentShort = commentShort;
    }
}
