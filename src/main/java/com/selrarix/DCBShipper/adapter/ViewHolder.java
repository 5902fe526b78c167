/*
 * Inflates a row layout once and caches its child views by id, so a list adapter can reuse
 * recycled rows. get inflates a new row when no convertView is passed; otherwise it reads the
 * holder back from the recycled row's tag. getView and setText then look up children through the
 * cache.
 */
package com.selrarix.DCBShipper.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用 ViewHolder：缓存一行里的控件
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Keeping the holder in the tag is what lets get recover it from a recycled convertView.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A view that is found is cached, so later calls for the same id skip the tree walk.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public View getConvertView() {
        return mConvertView;
    }
}
