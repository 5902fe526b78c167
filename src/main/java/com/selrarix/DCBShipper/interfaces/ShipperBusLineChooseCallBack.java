/*
 * Callback delivering the chosen common route as task parameters.
 */
package com.selrarix.DCBShipper.interfaces;

import com.selrarix.DCBShipper.params.ShipperTaskParams;

/**
 * 常用路线选择回调
 */
public interface ShipperBusLineChooseCallBack {
    void callBack(ShipperTaskParams params);
}
