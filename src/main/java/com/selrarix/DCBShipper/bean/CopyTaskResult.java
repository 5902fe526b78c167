/*
 * Reply to the "order again" request, made of a status code, a message and a ShipperTaskCopyBean
 * result.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 再来一单结果
 */
public class CopyTaskResult {
    private String retCode;
    private String message;
    private ShipperTaskCopyBean result;

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public ShipperTaskCopyBean getResult() {
        return result;
    }
}
