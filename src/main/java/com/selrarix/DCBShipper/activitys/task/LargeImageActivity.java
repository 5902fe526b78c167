/*
 * Displays one image full-screen with zoom, loaded from the "url" extra; tapping the image closes
 * the screen. The layout is built in onCreate with setContentView, and initSuccessView returns
 * null.
 */
package com.selrarix.DCBShipper.activitys.task;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.selrarix.DCBShipper.view.photoview.PhotoView;

import org.xutils.x;

@SuppressLint("HandlerLeak")
public class LargeImageActivity extends BaseActivty {
	private PhotoView photoView;
	private String imgUrl;
	public Boolean isSendMsg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView finds largePhoto, and getPreData must run before
		// showImage so the URL is filled in.
		setContentView(R.layout.activity_large_image);
		initView();
		getPreData();
		showImage();
	}

	@Override
	protected View initSuccessView() {
		return null;
	}

	@Override
	public void readTheStorage() {

	}

	@Override
	protected void loadData(LoadingListener loadingListener) {
	}

	@Override
	protected void refreshSuccessView() {

	}


	private void initView() {
		photoView = (PhotoView) findViewById(R.id.largePhoto);
		photoView.setZoomable(true);
		photoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getPreData() {
		imgUrl = getIntent().getStringExtra("url");
	}

	private void showImage() {
		x.image().bind(photoView, imgUrl);
	}
}
