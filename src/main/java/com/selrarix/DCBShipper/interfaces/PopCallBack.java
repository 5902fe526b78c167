/*
 * Callback delivering the string picked in a wheel selector popup.
 */
package com.selrarix.DCBShipper.interfaces;

/**
 * 滚轮选择弹窗的回调
 */
public interface PopCallBack {

    void getSelect(String string);
}
