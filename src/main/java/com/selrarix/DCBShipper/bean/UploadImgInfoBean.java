/*
 * Holds a single file URL string with a getter and setter.
 */
package com.selrarix.DCBShipper.bean;

public class UploadImgInfoBean {
    String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
