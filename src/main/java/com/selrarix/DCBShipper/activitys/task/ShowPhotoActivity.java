/*
 * Shows one photo under a title bar whose back arrow closes the screen. The image URL comes from
 * the "url" extra, and the image loads only when that extra is non-empty.
 */
package com.selrarix.DCBShipper.activitys.task;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.view.LoadingListener;

import org.xutils.x;

public class ShowPhotoActivity extends BaseActivty {

    private TitleBarUtils titleBarUtils;
    private View view;
    private ImageView img_photo;

    void initView() {
        img_photo = (ImageView) view.findViewById(R.id.img_photo);
        // A missing or empty "url" skips binding, so the image view stays blank.
        if (getIntent() != null) {
            if (!StringUtils.isEmpty(getIntent().getStringExtra("url"))) {
                x.image().bind(img_photo, getIntent().getStringExtra("url"));
            }
        }
    }

    private void initTitle() {
        titleBarUtils = new TitleBarUtils(view);
        // The middle title is set to an empty string, so the bar shows only the back arrow.
        titleBarUtils.setMiddleTitleText("");
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void readTheStorage() {

    }

    @Override
    protected View initSuccessView() {
        // Inflation must come first because initTitle and initView both look up their views inside
        // view.
        view = LayoutInflater.from(this).inflate(R.layout.activity_show_photo, null);
        initTitle();
        initView();
        return view;
    }

    @Override
    protected void loadData(LoadingListener loadingListener) {
        loadingListener.onSuccess(null);
    }

    @Override
    protected void refreshSuccessView() {

    }
}
