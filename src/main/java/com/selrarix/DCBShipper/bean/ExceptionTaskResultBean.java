/*
 * Reply for exception statistics: the inherited status code and message plus one settable
 * ExceptionTaskInfoBean result.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 类描述：异常统计查询结果
 */
public class ExceptionTaskResultBean extends CommonResultBean {

    private ExceptionTaskInfoBean result;

    public ExceptionTaskInfoBean getResult() {
        return result;
    }

    public void setResult(ExceptionTaskInfoBean result) {
        this.result = result;
    }
}
