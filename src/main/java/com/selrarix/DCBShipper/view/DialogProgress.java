/*
 * Spinner dialog that touches outside cannot close. Its dismiss does nothing once its Activity is
 * destroyed or while it is not showing, so a late call or a repeated call does no harm.
 */
package com.selrarix.DCBShipper.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class DialogProgress extends Dialog {
    private Context mContext;

    public DialogProgress(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
        setCanceledOnTouchOutside(false);
    }

    /** 界面已关闭时不再关闭窗口 */
    @Override
    public void dismiss() {
        // Only an Activity context is checked; other contexts go straight to the showing test.
        if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
            return;
        }
        if (isShowing()) {
            super.dismiss();
        }
    }
}
