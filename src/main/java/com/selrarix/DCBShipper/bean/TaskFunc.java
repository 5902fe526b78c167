/*
 * Holds one vehicle function id attached to a task, which can be both read and set.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 类描述：任务的车辆功能
 */
public class TaskFunc {

    private String extFuncId;

    public String getExtFuncId() {
        return extFuncId;
    }

    public void setExtFuncId(String extFuncId) {
        this.extFuncId = extFuncId;
    }
}
