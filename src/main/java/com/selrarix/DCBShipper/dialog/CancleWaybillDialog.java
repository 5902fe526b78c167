/*
 * Dialog with the custom dialog theme where the user types a cancel reason and presses one of two
 * buttons. Each press is passed to the registered OnDialogClickListener, and the caller can read
 * the text through getReason from inside that callback.
 */
package com.selrarix.DCBShipper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selrarix.DCBShipper.R;

/**
 * 取消运单对话框：填写取消原因
 */
public class CancleWaybillDialog extends Dialog implements View.OnClickListener {

    /**
     * Bound in onCreate, so getReason works only once the dialog has been created or shown.
     */
    private EditText mReasonEdt;

    public CancleWaybillDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancle_waybill);
        mReasonEdt = (EditText) findViewById(R.id.cancle_reason_edt);
        findViewById(R.id.cancle_ensure_btn).setOnClickListener(this);
        findViewById(R.id.cancle_cancle_btn).setOnClickListener(this);
    }

    public String getReason() {
        // Surrounding whitespace is trimmed, so a reason made only of spaces comes back as an
        // empty string.
        return mReasonEdt.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_ensure_btn:
                // Called with no null check, so setOnDialogClickListener has to run before the
                // user can press either button.
                mListener.clickEnsure();
                break;
            case R.id.cancle_cancle_btn:
                mListener.clickCancle();
                break;
        }
    }

    private OnDialogClickListener mListener;

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    public interface OnDialogClickListener {
        void clickEnsure();

        void clickCancle();
    }
}
