/*
 * Shows the shipper's drivers in two tabs, followed and shielded. Each tab is a fragment added on
 * first selection and afterwards only shown or hidden. The search box passes a space-free term to
 * the followed tab, and clearing the box resets both tabs. The title's add button opens
 * AddDialogActivity, and a returned group name is added to the followed fragment.
 */
package com.selrarix.DCBShipper.activitys.user;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.dialog.AddDialogActivity;
import com.selrarix.DCBShipper.fragment.myDriver.MyDriverFollowFragment;
import com.selrarix.DCBShipper.fragment.myDriver.MyDriverShieldFragment;
import com.selrarix.DCBShipper.interfaces.XClearEditTextCallBack;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.selrarix.DCBShipper.view.XClearEditText;

/**
 * 我的司机
 *
 */
public class UserMyDriverActivity extends BaseActivty implements View.OnClickListener{

	
	private TitleBarUtils titleBarUtils;
	private View view;

	private TextView tFollow;
	private TextView tShield;
	private View vFollow;
	private View vShield;
	private XClearEditText eSearch;
	private LinearLayout lBat;
	
	MyDriverFollowFragment 			myDriverFollowFragment;
	MyDriverShieldFragment 			myDriverShieldFragment;
	
	/**
	 * The currently selected tab: 0 for followed, 1 for shielded.
	 */
	int index = 0;
	
	void initView(){
		tFollow = (TextView) view.findViewById(R.id.tv_follow);
		tShield	= (TextView) view.findViewById(R.id.tv_shield);
		vFollow	= view.findViewById(R.id.v_follow);
		vShield	= view.findViewById(R.id.v_shield);
		eSearch	= (XClearEditText) view.findViewById(R.id.edit_search);
		lBat 	= (LinearLayout) view.findViewById(R.id.layout_bat);
		eSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is consumed. Other actions return false, so
				// the default handling still runs.
				boolean handled = false;  
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {  
					InputMethodManager imm = (InputMethodManager) eSearch.getContext()  
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Closes the keyboard through the focused view's window token before
					// searching.
					imm.hideSoftInputFromWindow(UserMyDriverActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					searchDiver();  
					handled = true;  
				}   
				return handled; 
			}
		});
		
		eSearch.setCallBack(new XClearEditTextCallBack() {
			@Override
			public void canDoSomething(int length) {
				// An empty box ends the search: the bar shows again, the term becomes empty, and
				// every tab that has been created reloads.
				if(length<=0){
					lBat.setVisibility(View.VISIBLE);
					searchString = "";
					if(myDriverFollowFragment != null){
						myDriverFollowFragment.refreshFragment();
					}
					if(myDriverShieldFragment != null){
						myDriverShieldFragment.refreshFragment();
					}
				}
			}
		});
	}
	
	private void initTitle() {
		titleBarUtils = new TitleBarUtils(view);
		titleBarUtils.setMiddleTitleText("我的司机");
		titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
		titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
		titleBarUtils.setLeftImageListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBarUtils.setRightImageRes(R.mipmap.tianjia_2x);
		titleBarUtils.setRightImageListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}
	
	@Override
	protected View initSuccessView() {
		view = LayoutInflater.from(this).inflate(R.layout.activity_owner_mydriver, null);
		initTitle();
		initView();
		setClick();
		// Opens the followed tab at start, which adds its fragment with the current searchString;
		// that value is null until a search runs.
		setTabSelection(0);
		return view;
	}
	
	void setClick(){
		tFollow.setOnClickListener(this);
		tShield.setOnClickListener(this);
	}

	@Override
	protected void refreshSuccessView() {
		
	}

	@Override
	protected void loadData(LoadingListener listener) {
		listener.onSuccess(null);
	}
	
	@Override
	public void readTheStorage() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_follow:
			setTabSelection(0);
			break;
		case R.id.tv_shield:
			setTabSelection(1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hides every created fragment first so only the chosen tab is visible. It then recolors the
	 * label and indicator, creating the fragment on first use.
	 */
	private void setTabSelection(int index) {
		this.index = index;
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			tFollow.setTextColor(getResources().getColor(R.color.btn_green));
			tShield.setTextColor(getResources().getColor(R.color.txt_gray_deep));
			vFollow.setBackgroundColor(getResources().getColor(R.color.btn_green));
			vShield.setBackgroundColor(getResources().getColor(R.color.txt_gray_deep));
			if (myDriverFollowFragment == null) {
				myDriverFollowFragment = new MyDriverFollowFragment(searchString);
				transaction.add(R.id.iMainContainer, myDriverFollowFragment);
			} else {
				transaction.show(myDriverFollowFragment);
			}
			break;
		case 1:
			tFollow.setTextColor(getResources().getColor(R.color.txt_gray_deep));
			tShield.setTextColor(getResources().getColor(R.color.btn_green));
			vFollow.setBackgroundColor(getResources().getColor(R.color.txt_gray_deep));
			vShield.setBackgroundColor(getResources().getColor(R.color.btn_green));
			if (myDriverShieldFragment == null) {
				myDriverShieldFragment = new MyDriverShieldFragment(searchString);
				transaction.add(R.id.iMainContainer, myDriverShieldFragment);
			} else {
				transaction.show(myDriverShieldFragment);
			}
			break;
		default:
			break;
		}
		// commitAllowingStateLoss does not throw if the activity state was already saved, but the
		// change may then be lost on restore.
		transaction.commitAllowingStateLoss();
	}
	
	private void hideFragments(FragmentTransaction transaction) {
		if (myDriverFollowFragment != null) {
			transaction.hide(myDriverFollowFragment);
		}
		if (myDriverShieldFragment != null) {
			transaction.hide(myDriverShieldFragment);
		}
	}
	
	void showDialog(){
		Intent i = new Intent(UserMyDriverActivity.this,AddDialogActivity.class);
		// Uses request code 100. onActivityResult checks the result code, which is also 100, not
		// this request code.
		startActivityForResult(i,100);
	}
	
	 /**
	  * The search term handed to newly created fragments; it is empty after the box is cleared.
	  */
	 String 	searchString;
	 void searchDiver(){
		 if(StringUtils.isEmpty(eSearch.getText().toString())){
			 ToastUtils.shortShowStr(UserMyDriverActivity.this, "输入司机车牌号，手机号");
		 } else {
			 // Spaces are stripped, so "138 0000 1111" is searched as "13800001111".
			 searchString = eSearch.getText().toString().replaceAll(" ", "");
			 // setTabSelection(0) sets index to 0 and ensures the followed fragment exists, so the
			 // branch below passes the term to searchMyDriver.
			 setTabSelection(0);
			 lBat.setVisibility(View.GONE);
			 if(index == 0){
				 	if(myDriverFollowFragment == null){
				 		myDriverFollowFragment = new MyDriverFollowFragment(searchString);
				 	} else {
				 		myDriverFollowFragment.searchMyDriver(searchString);
				 	}
			 }
		 }
	 }
	 
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	  // Expects the group name in the "groupName" extra and adds it to the followed fragment.
	  if(resultCode==100 && data!=null){
		  myDriverFollowFragment.addGroup(data.getStringExtra("groupName"));
	  }
	 }

}
