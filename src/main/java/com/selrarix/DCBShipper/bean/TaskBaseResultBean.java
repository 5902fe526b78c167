/*
 * Base-data reply: the status fields plus one read-only TaskBaseInfoBean result.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 类描述：基础数据结果
 */
public class TaskBaseResultBean extends CommonResultBean {

    private TaskBaseInfoBean result;

    public TaskBaseInfoBean getResult() {
        return result;
    }
}
