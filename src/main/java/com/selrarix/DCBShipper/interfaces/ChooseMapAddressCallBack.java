/*
 * Callback delivering the address picked from a map search.
 */
package com.selrarix.DCBShipper.interfaces;

import com.selrarix.DCBShipper.bean.ChooseAddress;

/**
 * 地图搜索选点回调
 */
public interface ChooseMapAddressCallBack {
    void getMapAddress(ChooseAddress address);
}
