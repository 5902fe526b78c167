/*
 * Callback carrying the list position of the route to delete.
 */
package com.selrarix.DCBShipper.interfaces;

/**
 * 删除常用路线回调
 */
public interface DelShipperBusLineCallBack {
    void del(int position);
}
