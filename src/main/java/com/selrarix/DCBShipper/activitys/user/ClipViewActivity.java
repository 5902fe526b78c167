/*
 * Lets the user crop a picture and hands the cropped file's path back to the caller. The intent's
 * "value" extra names an image file, which is decoded into a CommonClipImageView. The Save text in
 * the title bar clips the shown area and writes it to a new JPEG under Constants.ROOT_DIR. The new
 * path goes back in a "value" extra with RESULT_OK. getPreData must run before initView, because
 * initView reads imgUrl.
 */
package com.selrarix.DCBShipper.activitys.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.XBitmapUtils;
import com.selrarix.DCBShipper.view.CommonClipImageView;
import com.selrarix.DCBShipper.view.LoadingListener;

/**
 * 剪切图片
 *
 */
public class ClipViewActivity extends BaseActivty {

    private CommonClipImageView mClipView;
    TitleBarUtils titleBarUtils;
    String imgUrl;
    private View view;
    /**
     * Decoded source image; it is recycled in saveData once the crop has been written.
     */
    Bitmap bitmap;
    boolean flag;
    /**
     * Size passed to XBitmapUtils.decodeFile when the source image is loaded.
     */
    int size = 800;
    private Bitmap mBitmap = null;

    @Override
    protected View initSuccessView() {
        view = LayoutInflater.from(this).inflate(R.layout.activity_clip_photo, null);
        getPreData();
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

    @Override
    public void readTheStorage() {

    }

    private void getPreData() {
        imgUrl = getIntent().getStringExtra("value");
        flag = getIntent().getBooleanExtra("flag", false);
    }

    private void initTitle() {
        titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("剪切");
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarUtils.setRightText("保存");
        titleBarUtils.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
    }

    private void initView() {
        mClipView = (CommonClipImageView) view.findViewById(R.id.src_pic);
        // With no path in the intent, the clip view stays empty.
        if (!TextUtils.isEmpty(imgUrl)) {
            bitmap = XBitmapUtils.decodeFile(imgUrl, size);
            mClipView.setImageBitmap(bitmap);
        }
    }

    // 保存剪切后的图片并返回其路径
    private void saveData() {
        // Takes the area the user framed as a new bitmap, separate from the source bitmap.
        mBitmap = mClipView.clip();
        // imgUrl is reused for the output path; the millisecond timestamp gives each save its own
        // name, in the form ROOT_DIR + "seekbuy<millis>.jpg".
        imgUrl = Constants.ROOT_DIR + "seekbuy" + System.currentTimeMillis() + ".jpg";
        XBitmapUtils.SaveBitMap(this, imgUrl, mBitmap);
        // The view is cleared before the source bitmap is recycled, so it never draws a recycled
        // bitmap. Any exception here is swallowed, so the path is still returned.
        if (mBitmap != null) {
            try {
                mBitmap.recycle();
                mClipView.setImageBitmap(null);
                bitmap.recycle();
            } catch (Exception e) {

            }
        }
        Intent intent = new Intent();
        intent.putExtra("value", imgUrl);
        setResult(RESULT_OK, intent);
        finish();
    }

}
