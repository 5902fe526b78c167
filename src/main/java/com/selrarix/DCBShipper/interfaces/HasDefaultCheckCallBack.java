/*
 * Callback carrying whether the default route option is checked.
 */
package com.selrarix.DCBShipper.interfaces;

/**
 * 是否有默认路线回调
 */
public interface HasDefaultCheckCallBack {
    void callBack(boolean isCheck);
}
