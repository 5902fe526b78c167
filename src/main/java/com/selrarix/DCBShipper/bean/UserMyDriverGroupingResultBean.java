/*
 * Reply listing driver groups as UserMyDriverGroupingBean items, with its own status code and
 * message instead of extending CommonResultBean.
 */
package com.selrarix.DCBShipper.bean;

import java.util.List;

/**
 * 司机分组列表结果
 */
public class UserMyDriverGroupingResultBean {
    private String retCode;
    private String message;
    private List<UserMyDriverGroupingBean> result;

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public List<UserMyDriverGroupingBean> getResult() {
        return result;
    }
}
