/*
 * Draws a square crop frame over its area. It shades the four bands around a centered square and
 * then outlines that square with white lines. The square's side is the view width minus 50 on each
 * side, and it is centered vertically.
 */
package com.selrarix.DCBShipper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 头像上传剪裁布局
 */
public class ClipView extends View {
    public static final int BORDERDISTANCE = 50;
    private Paint mPaint = new Paint();

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // For example, width 1080 and height 1920 give a side of 980. The square then spans y 470
        // to 1450 and x 50 to 1030.
        int borderlength = width - 2 * BORDERDISTANCE;
        // The one Paint is reused, so its color is set before each group of drawing calls: shaded
        // bands first, then outline.
        mPaint.setColor(0xaa000000);
        canvas.drawRect(0, 0, width, (height - borderlength) / 2, mPaint);
        canvas.drawRect(0, (height + borderlength) / 2, width, height, mPaint);
        // The left and right bands cover only the square's vertical range, so they don't overlap
        // the top and bottom bands.
        canvas.drawRect(0, (height - borderlength) / 2, BORDERDISTANCE, (height + borderlength) / 2, mPaint);
        canvas.drawRect(borderlength + BORDERDISTANCE, (height - borderlength) / 2, width,
                (height + borderlength) / 2, mPaint);
        // drawLine uses the stroke width, which is why it is set here, after the fills.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2);
        canvas.drawLine(BORDERDISTANCE, (height - borderlength) / 2, width - BORDERDISTANCE, (height - borderlength) / 2,
                mPaint);
        canvas.drawLine(BORDERDISTANCE, (height + borderlength) / 2, width - BORDERDISTANCE, (height + borderlength) / 2,
                mPaint);
        canvas.drawLine(BORDERDISTANCE, (height - borderlength) / 2, BORDERDISTANCE, (height + borderlength) / 2,
                mPaint);
        canvas.drawLine(width - BORDERDISTANCE, (height - borderlength) / 2, width - BORDERDISTANCE,
                (height + borderlength) / 2, mPaint);
    }
}
