/*
 * Image view that fits its picture centered, lets two fingers zoom it between 1× and 4×, and lets
 * one finger pan it while it is zoomed. Gesture changes build up in one Matrix, and each update
 * applies a fresh fit-center matrix followed by that gesture matrix. A confirmed single tap is
 * passed on as a click. setZoomable(false) drops any zoom and returns to plain fit-center display.
 */
package com.selrarix.DCBShipper.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、拖动，单击交给 OnClickListener
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private boolean zoomable = true;
    private final Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted size, kept within 1 to MAX_SCALE by onScale.
     */
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                // The applied factor is recomputed from the clamped result: at 3× a pinch of 1.5
                // gives next 4, so the matrix is scaled by 4/3.
                factor = next / scale;
                scale = next;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here lets the detector go on to report scrolls and taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // dx and dy are the distance scrolled, so the image moves by their negation.
                    matrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            scale = 1f;
            matrix.reset();
            setScaleType(ScaleType.FIT_CENTER);
        }
    }

    private void applyMatrix() {
        setScaleType(ScaleType.MATRIX);
        Matrix m = new Matrix();
        if (getDrawable() != null) {
            // 先按 FIT_CENTER 适配，再叠加手势变换
            RectF src = new RectF(0, 0,
                    getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // Rebuilt on each call, so the fit follows the current view and drawable size.
            m.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        m.postConcat(matrix);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomable) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
