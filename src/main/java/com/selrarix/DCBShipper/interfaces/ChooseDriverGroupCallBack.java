/*
 * Callback carrying the new checked state of a whole driver group.
 */
package com.selrarix.DCBShipper.interfaces;

/**
 * 整组选中回调
 */
public interface ChooseDriverGroupCallBack {
    void callBack(boolean isCheck);
}
