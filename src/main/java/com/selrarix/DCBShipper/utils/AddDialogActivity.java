/*
 * Dialog-styled screen where the user types a name. A non-empty entry is returned to the caller as
 * the "groupName" extra with result code 100, and the screen closes. Shortly after creation, the
 * text field takes focus and the soft keyboard is toggled. A touch that no view consumes closes
 * the screen without setting a result.
 */
package com.selrarix.DCBShipper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;

/**
 * 输入名称并返回结果的对话框
 */
public class AddDialogActivity extends Activity {

	TextView tMainTitle, tTitle, btnOK, btnCancel;
	EditText editAdd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add);
		System.gc();
		tMainTitle = (TextView) findViewById(R.id.tv_main_title);
		tTitle = (TextView) findViewById(R.id.tv_title);
		btnOK = (TextView) findViewById(R.id.tv_ok);
		btnCancel = (TextView) findViewById(R.id.tv_cancle);
		editAdd = (EditText) findViewById(R.id.edit_add);
		// Called after the views are looked up, so the delayed handler has a non-null field to
		// focus.
		getPoint(editAdd);
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input leaves the dialog open with no result set.
				if (!StringUtils.isEmpty(editAdd.getText().toString())){
					Intent intent = new Intent();
					intent.putExtra("groupName",editAdd.getText().toString());
					// Callers must check for code 100 rather than RESULT_OK.
					setResult(100, intent);
					finish();
				}
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
	/**
	 * The Handler is created on the UI thread in onCreate, so handleMessage runs there 200 ms
	 * later.
	 */
	public void getPoint(final EditText editText){
		// 延迟获取焦点并弹出软键盘
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
				editText.requestFocusFromTouch();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput shows the keyboard if it is hidden and hides it if it is already
				// shown.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			};
		}.sendEmptyMessageDelayed(0, 200);
	}

	/**
	 * Finishing without setResult gives the caller RESULT_CANCELED.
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
