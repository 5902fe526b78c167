/*
 * Shows one message passed in the Intent extra "message" and reports RESULT_OK on either back
 * path, which lets the list screen save the message as read.
 */
package com.selrarix.DCBShipper.activitys.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.message.bean.MessageBean;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.view.LoadingListener;

public class MessgeDetailActivity extends BaseActivty{

	private TitleBarUtils titleBarUtils;
	private MessageBean bean;
	private TextView msgTitle;
	private TextView msgDate;
	private TextView msgContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messsge_detail);
		
		init();
		getPreData();
		initTitle();
		initView();
		setEventClick();
	}
	
	@Override
	protected View initSuccessView() {
		return null;
	}

	@Override
	protected void refreshSuccessView() {
		
	}

	@Override
	protected void loadData(LoadingListener loadinglistener) {
		
	}
	
	@Override
	public void readTheStorage() {
		
	}
	
	private void init() {
		titleBarUtils = new TitleBarUtils(this);
	}
	
	private void getPreData(){
		// Must run before initView, which fills the views from this bean; a missing extra leaves
		// bean null and the views empty.
		bean = (MessageBean) getIntent().getSerializableExtra("message");
	}
	
	private void initTitle() {
		titleBarUtils.setMiddleTitleText("消息");
		titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
	}
	
	private void initView(){
		msgTitle = (TextView) findViewById(R.id.msg_detail_title);
		msgDate = (TextView) findViewById(R.id.msg_detail_date);
		msgContent = (TextView) findViewById(R.id.msg_detail_content);
		
		if (bean != null){
			// Both the title and body views show msg_content.
			msgTitle.setText(bean.getMsg_content());
			msgDate.setText(bean.getMsg_date());
			msgContent.setText(bean.getMsg_content());
		}
	}
	
	private void setEventClick() {
			
			titleBarUtils.setLeftImageListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setResult(RESULT_OK);
					finish();
				}
			});
		}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
		super.onBackPressed();
	}

}
