/*
 * Single-field request body holding the user id to sign out.
 */
package com.selrarix.DCBShipper.params;

/**
 * 退出登录
 */
public class LoginOutParam {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
