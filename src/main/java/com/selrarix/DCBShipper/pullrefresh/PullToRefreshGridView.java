/*
 * Supplies a plain GridView as the list inside the pull-to-refresh container; both constructors
 * reach the base constructor, which calls createRefreshableView.
 */
package com.selrarix.DCBShipper.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可下拉刷新的GridView
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        this(context, null);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The attributes are not handed to the GridView, so XML attributes configure the container,
     * not the grid.
     */
    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context);
    }
}
