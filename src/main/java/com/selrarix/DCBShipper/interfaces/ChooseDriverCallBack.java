/*
 * Callback carrying the list position and id of the affected driver.
 */
package com.selrarix.DCBShipper.interfaces;

/**
 * 取消选中司机回调
 */
public interface ChooseDriverCallBack {
    void callBack(int position, String driverId);
}
