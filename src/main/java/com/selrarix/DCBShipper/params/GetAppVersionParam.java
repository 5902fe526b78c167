/*
 * Latest-version query naming the app and the client type.
 */
package com.selrarix.DCBShipper.params;

/**
 * 最新版本
 */
public class GetAppVersionParam {
    private String appName;
    private String clientType;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
