/*
 * EditText that tells an optional XClearEditTextCallBack the text length after each change.
 */
package com.selrarix.DCBShipper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.selrarix.DCBShipper.interfaces.XClearEditTextCallBack;

/**
 * 输入框：文字变化时回调长度
 */
public class XClearEditText extends EditText {
    private XClearEditTextCallBack callBack;

    public XClearEditText(Context context) {
        super(context);
    }

    public XClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(XClearEditTextCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (callBack != null) {
            // Passes the whole text length after the edit, not the number of characters changed.
            // Nothing is reported until setCallBack is called.
            callBack.canDoSomething(text.length());
        }
    }
}
