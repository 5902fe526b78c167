/*
 * Holds the same three parts as ShipperTaskCopyBean, a TaskTmp, a TaskInfoExtTmp and a TaskFunc
 * list, but under the property names taskTmp and taskInfoExtTmp. The accessors store and return
 * references unchanged, and nothing is set by default.
 */
package com.selrarix.DCBShipper.bean;

import java.util.List;

/**
 * 类描述：再次发货时候的bean对象
 */

public class ShipperTaskRepeatBean {
   private TaskTmp taskTmp;
    private TaskInfoExtTmp taskInfoExtTmp;
    private List<TaskFunc> taskFunc;

    public TaskTmp getTaskTmp() {
        return taskTmp;
    }

    public void setTaskTmp(TaskTmp taskTmp) {
        this.taskTmp = taskTmp;
    }

    public TaskInfoExtTmp getTaskInfoExtTmp() {
        return taskInfoExtTmp;
    }

    public void setTaskInfoExtTmp(TaskInfoExtTmp taskInfoExtTmp) {
        this.taskInfoExtTmp = taskInfoExtTmp;
    }

    public List<TaskFunc> getTaskFunc() {
        return taskFunc;
    }

    public void setTaskFunc(List<TaskFunc> taskFunc) {
        this.taskFunc = taskFunc;
    }
}
