/*
 * Callback carrying the chosen type text and its list position.
 */
package com.selrarix.DCBShipper.interfaces;

/**
 * 类型选择回调
 */
public interface PopWindowTypeSelectCallBack {
    void callBack(String item, int position);
}
