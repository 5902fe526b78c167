/*
 * Base server reply with a String status code and a String message; subclasses add a typed result
 * field beside them.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 通用返回结果
 */
public class CommonResultBean {
    private String retCode;
    private String message;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
