/*
 * A single-button dialog whose confirm button clears stored shared values through
 * SesSharedReferences.cleanShare, opens LoginAcitvity and dismisses itself. The layout and button
 * are bound in onCreate. Every constructor keeps the Context, which the click handler then uses
 * both to clear the values and to start the activity.
 */
package com.selrarix.DCBShipper.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.RegisterLogin.LoginAcitvity;
import com.selrarix.DCBShipper.utils.SesSharedReferences;

/**
 *
 * 说明： 单个按钮没有title的提示对话框
 */
public class DialogSaveLogin extends Dialog implements android.view.View.OnClickListener  {
	
	private Button RightButton;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_save_login);
		RightButton = (Button) findViewById(R.id.iBtSure);
		RightButton.setOnClickListener(this);
	}

	
	
	public DialogSaveLogin(Context context) {
		super(context);
		this.context=context;
	}

	public DialogSaveLogin(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context=context;
	}

	public DialogSaveLogin(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}
	
	public DialogSaveLogin(Context context, int theme,String right,String title) {
		super(context, theme);
		this.context=context;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// Only the iBtSure button, registered in onCreate, triggers any action.
		switch (v.getId()) {
		case R.id.iBtSure:
			// The stored values are cleared before the login screen is started.
			SesSharedReferences.cleanShare(context);
			Intent intent = new Intent(context, LoginAcitvity.class);
			context.startActivity(intent);
			// dismiss runs after startActivity, so the dialog closes once the login screen has
			// been requested.
			dismiss();
			break;
		default:
			break;
		}
	}

}
