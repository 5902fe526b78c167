/*
 * Reply wrapper holding a status code, a message and one CountExcDetailInfo2Bean page of exception
 * detail rows.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 异常统计明细结果
 */
public class CountExcDetailResultBean {
    private String retCode;
    private String message;
    private CountExcDetailInfo2Bean result;

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public CountExcDetailInfo2Bean getResult() {
        return result;
    }
}
