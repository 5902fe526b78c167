package com.selrarix.DCBShipper.interfaces;

/**
 * 图片来源选择：1 相册 2 拍照 3 取消
 */
public interface PhotoCallBack {

    void photoValue(int choice);
}
