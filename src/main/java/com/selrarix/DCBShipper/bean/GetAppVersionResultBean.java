/*
 * Reply that carries the latest release in AppVersion. versionNo is text, so compare it as a
 * number only after parsing it, because string order puts "10" before "9".
 */
package com.selrarix.DCBShipper.bean;

/**
 * 最新版本
 */
public class GetAppVersionResultBean {

    private String retCode;
    private String message;
    private AppVersion result;

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public AppVersion getResult() {
        return result;
    }

    public static class AppVersion {
        private String versionNo;   //版本号（整数）
        private String dloadUrl;    //下载目录，以"/"结尾

        public String getVersionNo() {
            return versionNo;
        }

        public String getDloadUrl() {
            return dloadUrl;
        }
    }
}
