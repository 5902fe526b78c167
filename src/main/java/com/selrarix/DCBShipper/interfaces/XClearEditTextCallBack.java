/*
 * Callback carrying the input field's current text length after a change.
 */
package com.selrarix.DCBShipper.interfaces;

/**
 * 输入框文字变化回调
 */
public interface XClearEditTextCallBack {
    void canDoSomething(int length);
}
