/*
 * Reply wrapper with a status code, a message and a single DriverDetailBean result.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 司机详情结果
 */
public class DriverDetailResultBean {
    private String retCode;
    private String message;
    private DriverDetailBean result;

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public DriverDetailBean getResult() {
        return result;
    }
}
