/*
 * Finds the title_bar view inside a fragment root or an activity and keeps references to its five
 * parts so screens can fill them. Each text, icon and image setter also makes its part visible,
 * while the listener setters only attach click handlers. The left and right icon buttons are
 * TextViews. showIconButton puts the drawable on their left side and sets their caption from the
 * string resource whose entry name matches the drawable's.
 */
package com.selrarix.DCBShipper.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;

/**
 * 标题栏（布局 title_bar）：左图标、中间标题/图标、右文字/图标，默认只显示中间标题；
 * 左右图标按钮旁写着与图标同名的字符串
 */
public class TitleBarUtils {
    private View titleBar;
    private ImageView middleImage;
    /**
     * leftImage and rightImage are TextViews, so one view can show both an icon and a caption.
     */
    private TextView leftImage, middleText, rightText, rightImage;

    public TitleBarUtils(View root) {
        // root must contain a view with id title_bar; otherwise init receives null and its first
        // findViewById throws NullPointerException.
        init(root.findViewById(R.id.title_bar));
    }

    public TitleBarUtils(Activity activity) {
        init(activity.findViewById(R.id.title_bar));
    }

    private void init(View bar) {
        titleBar = bar;
        leftImage = (TextView) bar.findViewById(R.id.title_left_imageview);
        middleText = (TextView) bar.findViewById(R.id.title_middle_textview);
        middleImage = (ImageView) bar.findViewById(R.id.title_middle_imageview);
        rightText = (TextView) bar.findViewById(R.id.title_right_textview);
        rightImage = (TextView) bar.findViewById(R.id.title_right_imageview);
    }

    public void setMiddleTitleText(String text) {
        middleText.setText(text);
        middleText.setVisibility(View.VISIBLE);
    }

    public void seteTitleBgRes(int resId) {
        titleBar.setBackgroundResource(resId);
    }

    public void setLeftImageRes(int resId) {
        showIconButton(leftImage, resId);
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
        showIconButton(rightImage, resId);
    }

    private void showIconButton(TextView button, int resId) {
        Resources res = button.getResources();
        button.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        // The string is looked up in the drawable's own package. For example, a drawable entry
        // named back needs a string resource named back. If no such string exists, getIdentifier
        // returns 0, and setText(0) throws Resources.NotFoundException, so the matching string
        // must exist.
        button.setText(res.getIdentifier(res.getResourceEntryName(resId), "string", res.getResourcePackageName(resId)));
        button.setVisibility(View.VISIBLE);
    }

    public void setRightImageListener(View.OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    public void setMiddleImageRes(int resId) {
        middleImage.setImageResource(resId);
        middleImage.setVisibility(View.VISIBLE);
    }
}
