/*
 * Callback delivering the list of extra vehicle functions the user chose.
 */
package com.selrarix.DCBShipper.interfaces;

import com.selrarix.DCBShipper.bean.FuncTypeBean;

import java.util.ArrayList;

/**
 * 车辆附加功能选择回调
 */
public interface FunAddCallback {
    void callBack(ArrayList<FuncTypeBean> chooseList);
}
