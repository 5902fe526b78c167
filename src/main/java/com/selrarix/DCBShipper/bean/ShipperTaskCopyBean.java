/*
 * Bundles a TaskTmp, a TaskInfoExtTmp and a list of TaskFunc under the property names taskInfo and
 * taskInfoExt. ShipperTaskRepeatBean holds the same three types under different names, so the two
 * cannot be swapped by property name. Each part stays null until its setter runs.
 */
package com.selrarix.DCBShipper.bean;

import java.util.List;

/**
 * 类描述：在货主任务详情复制时获得taskInfo对象
 */

public class ShipperTaskCopyBean {

    private TaskTmp taskInfo;
    private TaskInfoExtTmp taskInfoExt;
    private List<TaskFunc> taskFunc;

    public TaskTmp getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskTmp taskInfo) {
        this.taskInfo = taskInfo;
    }

    public TaskInfoExtTmp getTaskInfoExt() {
        return taskInfoExt;
    }

    public void setTaskInfoExt(TaskInfoExtTmp taskInfoExt) {
        this.taskInfoExt = taskInfoExt;
    }

    public List<TaskFunc> getTaskFunc() {
        return taskFunc;
    }

    public void setTaskFunc(List<TaskFunc> taskFunc) {
        this.taskFunc = taskFunc;
    }
}
