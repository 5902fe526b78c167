/*
 * Reply that pairs its own status code and message with the list of ActivityInfoBean entries,
 * declaring these fields itself instead of extending CommonResultBean.
 */
package com.selrarix.DCBShipper.bean;

import java.util.List;

/**
 * 活动列表
 */
public class ActivityResultBean {

    private String retCode;
    private String message;
    private List<ActivityInfoBean> result;

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public List<ActivityInfoBean> getResult() {
        return result;
    }
}
