/*
 * Receipt query reply: the inherited status fields plus a settable TaskReceiptInfoBean.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 类描述：回单查询结果
 */
public class TaskReceiptResultBean extends CommonResultBean {

    private TaskReceiptInfoBean result;

    public TaskReceiptInfoBean getResult() {
        return result;
    }

    public void setResult(TaskReceiptInfoBean result) {
        this.result = result;
    }
}
