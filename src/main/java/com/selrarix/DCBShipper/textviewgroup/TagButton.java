/*
 * Text view with centred text and padding of 12 dp on each side and half that above and below,
 * e.g. 24 px and 12 px at density 2.
 */
package com.selrarix.DCBShipper.textviewgroup;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 标签按钮
 */
public class TagButton extends TextView {

    public TagButton(Context context) {
        super(context);
        int padH = (int) (12 * context.getResources().getDisplayMetrics().density);
        int padV = padH / 2;
        setPadding(padH, padV, padH, padV);
        setGravity(Gravity.CENTER);
    }
}
