/*
 * Callback carrying the index of the button the user pressed.
 */
package com.selrarix.DCBShipper.interfaces;

/**
 * 对话框/弹窗点击回调：type 为按钮序号
 */
public interface DialogCallBack {
    void opType(int type);
}
