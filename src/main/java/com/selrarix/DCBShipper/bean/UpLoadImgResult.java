/*
 * File upload reply: its own status code and message plus an UploadImgInfoBean result.
 */
package com.selrarix.DCBShipper.bean;

/**
 * 上传文件结果
 */
public class UpLoadImgResult {

    private String retCode;
    private String message;
    private UploadImgInfoBean result;

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public UploadImgInfoBean getResult() {
        return result;
    }
}
