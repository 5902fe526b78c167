package com.selrarix.DCBShipper.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;

/**
 * 标题栏（布局 title_bar）：左图标、中间标题/图标、右文字/图标，默认只显示中间标题
 */
public class TitleBarUtils {
    private View titleBar;
    private ImageView leftImage, middleImage, rightImage;
    private TextView middleText, rightText;

    public TitleBarUtils(View root) {
        init(root.findViewById(R.id.title_bar));
    }

    public TitleBarUtils(Activity activity) {
        init(activity.findViewById(R.id.title_bar));
    }

    private void init(View bar) {
        titleBar = bar;
        leftImage = (ImageView) bar.findViewById(R.id.title_left_imageview);
        middleText = (TextView) bar.findViewById(R.id.title_middle_textview);
        middleImage = (ImageView) bar.findViewById(R.id.title_middle_imageview);
        rightText = (TextView) bar.findViewById(R.id.title_right_textview);
        rightImage = (ImageView) bar.findViewById(R.id.title_right_imageview);
    }

    public void setMiddleTitleText(String text) {
        middleText.setText(text);
        middleText.setVisibility(View.VISIBLE);
    }

    public void seteTitleBgRes(int resId) {
        titleBar.setBackgroundResource(resId);
    }

    public void setLeftImageRes(int resId) {
        leftImage.setImageResource(resId);
        leftImage.setVisibility(View.VISIBLE);
    }

    public void setLeftImageListener(View.OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
    }

    public void setRightTextListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setRightImageRes(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(View.VISIBLE);
    }

    public void setRightImageListener(View.OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    public void setMiddleImageRes(int resId) {
        middleImage.setImageResource(resId);
        middleImage.setVisibility(View.VISIBLE);
    }
}
