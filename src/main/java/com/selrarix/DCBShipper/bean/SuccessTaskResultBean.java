/*
 * Reply for normal statistics: the inherited status fields plus a settable SuccessTaskInfoBean
 * result.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 类描述：正常统计查询结果
 */
public class SuccessTaskResultBean extends CommonResultBean {

    private SuccessTaskInfoBean result;

    public SuccessTaskInfoBean getResult() {
        return result;
    }

    public void setResult(SuccessTaskInfoBean result) {
        this.result = result;
    }
}
