/*
 * Shows a full-screen, half-transparent popup with one wheel of strings and hands the picked value
 * to a PopCallBack. The constructor inflates the layout, hides the second and third wheels, and
 * binds the array through setData. It then wires listeners: scrolling the first wheel stores the
 * current string in mResult, confirm calls CallBackValue, and cancel only dismisses. CallBackValue
 * dismisses the popup, falls back to the first entry when mResult is still empty, and passes the
 * result on.
 */
package com.selrarix.DCBShipper.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.interfaces.PopCallBack;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.wheel.ArrayWheelAdapter;
import com.selrarix.DCBShipper.wheel.OnWheelChangedListener;
import com.selrarix.DCBShipper.wheel.WheelView;

public class PopowindowSexSelectors extends PopupWindow {

	private Activity mActivity;
	private View rootView;
	WheelView mKindsWheelOne, mKindsWheelTwo, mKindWheelThree;
	ArrayWheelAdapter<String> mAdapter;
	public PopCallBack callBack;
	/**
	 * Stays null until the first wheel reports a change, so an untouched wheel leaves it unset.
	 */
	private String mResult = null;
	private String[] mResults = null;

	public PopowindowSexSelectors(Activity context, final String[] results,
			PopCallBack callBack) {

		this.mActivity = context;
		this.callBack = callBack;
		rootView = LayoutInflater.from(context).inflate(
				R.layout.popowindow_address_selecter, null);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setAnimationStyle(R.style.popupAnimation);
		Drawable cloroDrawable = new ColorDrawable(mActivity
				.getResources().getColor(R.color.half_transparent));
		this.setBackgroundDrawable(cloroDrawable);
		this.setContentView(rootView);
		mResults = results;
		mKindsWheelOne = (WheelView) rootView.findViewById(R.id.wheelKindsOne);
		mKindsWheelTwo = (WheelView) rootView.findViewById(R.id.wheelKindsTwo);
		mKindWheelThree = (WheelView) rootView
				.findViewById(R.id.wheelKindsThree);

		// Only the first wheel is used; the other two wheels in the layout are hidden.
		mKindsWheelTwo.setVisibility(View.GONE);
		mKindWheelThree.setVisibility(View.GONE);
		setData(results);
		TextView mTxSure = (TextView) rootView.findViewById(R.id.txSure);
		TextView mTxCancel =  (TextView) rootView.findViewById(R.id.txCancel);
		mKindsWheelOne.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue indexes results directly, which matches because setData builds the
				// adapter from this same array.
				mResult = results[newValue];
			}
		});
		mKindsWheelTwo.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		});
		mKindWheelThree.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

			}
		});
		mTxSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CallBackValue();
			}
		});
		mTxCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopowindowSexSelectors.this.dismiss();
			}
		});
		
	}


	/**
	 * 回调给Activity
	 */
	protected void CallBackValue() {
		this.dismiss();
		if (StringUtils.isEmpty(mResult)) {
			// Confirming before any scroll leaves mResult empty, so the first entry becomes the
			// default choice.
			mResult = mResults[0];
		}
		callBack.getSelect(mResult);
	}

	/**
	 * 设置滚轮数据
	 */

	private void setData(String[] strings) {
		// The adapter is created only once, so a later call keeps showing the first array.
		if (mAdapter == null) {
			mAdapter = new ArrayWheelAdapter<String>(mActivity,
					strings);
			mKindsWheelOne.setViewAdapter(mAdapter);
		}
		mKindsWheelOne.setVisibleItems(2);
	}
}
