/*
 * Shows a centered, content-sized two-button confirmation dialog and passes taps on its confirm
 * and cancel buttons to a listener supplied by the caller. The views are looked up in onCreate, so
 * callers show the dialog first, then call setParams to fill in the message and button labels, and
 * register the listener before any button can be tapped.
 */
package com.selrarix.DCBShipper.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;

public class CustomSelectDialog extends Dialog implements View.OnClickListener {

    private TextView mSelectDialogTv;
    private Button mCancleBtn;
    private Button mEnsureBtn;
    private AlertDialog mDialog;

    public CustomSelectDialog(Context context) {
        this(context, R.style.CustomDialogStyle);
    }

    public CustomSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectdialog_layout);

        Window dialogWindow = getWindow();
        // Centers the window and lets it shrink to the layout's size instead of the theme's
        // default width.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        mSelectDialogTv = (TextView) findViewById(R.id.selectdialog_tv);
        mCancleBtn = (Button) findViewById(R.id.selectdialog_cancle_btn);
        mEnsureBtn = (Button) findViewById(R.id.selectdialog_ensure_btn);
        // Both buttons share this dialog's onClick, which tells them apart by view id.
        mEnsureBtn.setOnClickListener(this);
        mCancleBtn.setOnClickListener(this);
    }

    /**
     * Uses the views found in onCreate, so it only works once the dialog has been created, for
     * example after show().
     */
    public void setParams(String msg, String ensureStr, String cancleStr) {
        mSelectDialogTv.setText(msg);
        mEnsureBtn.setText(ensureStr);
        mCancleBtn.setText(cancleStr);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons do nothing; the listener is called without a null check,
        // so it has to be set before a button is tapped.
        switch (v.getId()) {
            case R.id.selectdialog_ensure_btn:
                mListener.clickEnsure();
                break;

            case R.id.selectdialog_cancle_btn:
                mListener.clickCancle();
                break;
        }
    }

    private OnDialogClickListener mListener;

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    public interface OnDialogClickListener {
        public void clickEnsure();

        public void clickCancle();
    }
}
