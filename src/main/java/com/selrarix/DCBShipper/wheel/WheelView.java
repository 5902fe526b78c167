/*
 * Draws the adapter's item texts in rows of fixed height around the view's vertical centre. The
 * current item sits on the centre line in black, the others in gray, and two light gray lines
 * bracket the selection. Dragging moves the current item one step for each full row height
 * travelled. setCurrentItem checks the index, redraws, and notifies listeners in the order they
 * were added. setViewAdapter links the adapter back to this wheel and returns to the first item
 * without notifying anyone.
 */
package com.selrarix.DCBShipper.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：上下拖动切换当前项，中间一行为选中项
 */
public class WheelView extends View {

    /**
     * This stays null until setViewAdapter is called; while it is null, onDraw draws nothing and
     * setCurrentItem ignores every call.
     */
    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private int currentItem;
    /**
     * This is the Y of the last point counted as a step; it moves only by whole row heights, so
     * leftover drag carries over to the next move.
     */
    private float lastY;
    private final int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The row height is 40 dp in pixels, for example 120 px at density 3.
        itemHeight = (int) (40 * density);
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // The adapter keeps a back reference to this wheel.
        adapter.wheel = this;
        resetCurrentItem();
    }

    /** 数据改变：回到第一项（不通知监听） */
    void resetCurrentItem() {
        currentItem = 0;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // An out-of-range index, the same index as now, or an empty or missing adapter leaves the
        // state unchanged and fires no listener.
        if (count == 0 || index < 0 || index >= count || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (OnWheelChangedListener l : listeners) {
            l.onChanged(this, old, index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The requested height is itemHeight × visibleItems with at least one row. For example, 5
        // rows of 120 px ask for 600 px, which resolveSize then fits to the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * Math.max(visibleItems, 1), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        int center = getHeight() / 2;
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            // Each row is offset from the centre by its distance from currentItem. With
            // currentItem 3 and 120 px rows, item 1 is drawn 240 px above the centre.
            float y = center + (i - currentItem) * itemHeight;
            // Rows lying more than one row height outside the view are skipped.
            if (y > -itemHeight && y < getHeight() + itemHeight) {
                paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
                // Subtracting half of ascent plus descent centres the glyphs vertically on y,
                // since drawText's y is the baseline.
                canvas.drawText(adapter.getItemText(i), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, paint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes steps positive and advances to later items. The int
                // cast truncates toward zero, so 170 px of travel with 120 px rows is one step.
                int steps = (int) ((lastY - event.getY()) / itemHeight);
                if (steps != 0) {
                    // Only the whole steps used are removed from lastY, so in that example the
                    // remaining 50 px counts toward the next step.
                    lastY -= steps * itemHeight;
                    int count = adapter == null ? 0 : adapter.getItemsCount();
                    // The new index is clamped to the first and last items. With no adapter, count
                    // is 0 and the clamp gives 0, which setCurrentItem then ignores.
                    setCurrentItem(Math.max(0, Math.min(count - 1, currentItem + steps)));
                }
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }
}
