/*
 * Shows an image under a square crop frame. The image is scaled to cover the frame and centered,
 * then one finger pans it and two fingers pinch-zoom it, all by editing one Matrix. fitClipArea
 * runs on each new bitmap and on each size change, because it needs a measured width. clip()
 * renders the view as it is currently transformed and cuts out the square, which is inset by
 * ClipView.BORDERDISTANCE left and right and centered vertically.
 */
package com.selrarix.DCBShipper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放的图片，clip() 截取 ClipView 画出的正方形
 */
public class CommonClipImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    /**
     * Last finger position and last two-finger spread; a spread of 0 means there is no pinch
     * baseline yet.
     */
    private float lastX, lastY, lastDistance;

    public CommonClipImageView(Context context) {
        this(context, null);
    }

    public CommonClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            fitClipArea();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitClipArea();
    }

    /** 图片缩放到盖满截图框并居中 */
    private void fitClipArea() {
        Drawable d = getDrawable();
        // Before layout the width is 0, so the fit is left to onLayout.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float side = clipSide();
        // The larger ratio makes the image cover the square: side 600 and a 1200×800 image give
        // max(0.5, 0.75) = 0.75, so it is shown at 900×600.
        float scale = Math.max(side / d.getIntrinsicWidth(), side / d.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2, (getHeight() - d.getIntrinsicHeight() * scale) / 2);
        setImageMatrix(matrix);
    }

    private int clipSide() {
        return getWidth() - 2 * ClipView.BORDERDISTANCE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    // Guards the division until a baseline exists.
                    if (lastDistance > 0) {
                        float scale = distance / lastDistance;
                        matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                    lastDistance = distance;
                } else {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                lastDistance = 0;
                // When a finger lifts, panning continues from a pointer that is still down, so the
                // image does not jump.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
        }
        return true;
    }

    private float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * 截取框内的图片
     */
    public Bitmap clip() {
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(whole));
        int side = clipSide();
        // Example: width 1080 and a border of 60 give a side of 960; with height 1500 the crop
        // starts at y 270.
        return Bitmap.createBitmap(whole, ClipView.BORDERDISTANCE, (getHeight() - side) / 2, side, side);
    }
}
