/*
 * Callback delivering the whole list of drivers chosen so far, in one call.
 */
package com.selrarix.DCBShipper.interfaces;

import com.selrarix.DCBShipper.bean.DriverListBean;

import java.util.ArrayList;

/**
 * 已选司机回调
 */
public interface DriverChooseCallBack {
    void driverChooseCallBack(ArrayList<DriverListBean> driverList);
}
