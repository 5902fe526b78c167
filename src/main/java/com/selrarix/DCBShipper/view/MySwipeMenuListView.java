/*
 * Swipe-menu list measured to its full content height, so a ScrollView around it scrolls it.
 */
package com.selrarix.DCBShipper.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selrarix.DCBShipper.swipemenulistview.SwipeMenuListView;

/**
 * 全部展开的侧滑菜单列表（嵌在 ScrollView 里）
 */
public class MySwipeMenuListView extends SwipeMenuListView {

    public MySwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Gives a near-unbounded AT_MOST height, shifted by two because a spec's top two bits hold
        // the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
