/*
 * Shows a small input screen for a group name: OK returns the typed text to the caller under the
 * "groupName" extra with result code 100 and closes, while an empty entry only shows a short
 * toast. Cancel, or any touch that reaches the activity itself, closes it without setting a
 * result. About 200 ms after creation the text field takes focus and the soft keyboard is toggled.
 */
package com.selrarix.DCBShipper.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;

public class AddDialogActivity extends Activity{
    TextView tMainTitle;
    TextView tTitle;
    TextView btnOK;
    TextView btnCancel;
    EditText editAdd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_add);
        System.gc();

        tMainTitle = (TextView) this.findViewById(R.id.tv_main_title);
        tTitle = (TextView) this.findViewById(R.id.tv_title);
        btnOK = (TextView) this.findViewById(R.id.tv_ok);
        btnCancel = (TextView) this.findViewById(R.id.tv_cancle);
        editAdd = (EditText) this.findViewById(R.id.edit_add);
        // The focus and keyboard request is posted with a delay, so it runs after onCreate has
        // returned rather than during it.
        getPoint(editAdd);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text that passed the check is sent back as it is; the caller reads it by the
                // "groupName" key once it sees result code 100.
                if (!StringUtils.isEmpty(editAdd.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("groupName", editAdd.getText().toString());
                    setResult(100, intent);
                    finish();
                } else {
                    ToastUtils.shortShowStr(AddDialogActivity.this, "请输入分组名");
                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getPoint(final EditText editText) {     //获取焦点并弹出输入法

        // This anonymous Handler is created in onCreate, so it binds to the main thread's looper
        // and handles the single message there; the message code 0 is ignored.
        new Handler() {
            @Override

            public void handleMessage(Message msg) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.requestFocusFromTouch();
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state, so if the keyboard is
                // already visible this call hides it instead.
                inputManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }.sendEmptyMessageDelayed(0, 200);
    }
    /**
     * Only touches that no child view consumes arrive here; returning true consumes them after
     * closing the screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }
}
