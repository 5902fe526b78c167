/*
 * Callback for a chosen province, city and district, each with its id.
 */
package com.selrarix.DCBShipper.interfaces;

/**
 * 省市区选择回调
 */
public interface AddressCallBack {
    void address(String province, String city, String adName, String provinceId, String cityId, String adId);
}
