/*
 * Lays out tag buttons left to right and wraps to a new row when the next one would pass the right
 * padding. setTags rebuilds one TagButton per tag, styles it by its checked flag and routes clicks
 * to the listener. onMeasure and onLayout walk the children with the same wrapping rule, so the
 * measured height matches where the children are placed.
 */
package com.selrarix.DCBShipper.textviewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selrarix.DCBShipper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的标签布局：选中的标签橙底白字，未选中的白底灰字
 */
public class TagButtonLayout extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(TagButton tagButton, Tag tag);
    }

    /**
     * getTags returns this list itself; changing a tag's checked flag through it does not restyle
     * its button until setTags runs again.
     */
    private final List<Tag> mTags = new ArrayList<>();
    private OnTagClickListener mListener;
    /**
     * Gap of 8 dp, used both between tags in a row and between rows.
     */
    private final int mSpace;

    public TagButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpace = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    public List<Tag> getTags() {
        return mTags;
    }

    public void setTags(List<Tag> tags) {
        // The existing buttons and tags are dropped first, so each call replaces the whole set.
        removeAllViews();
        mTags.clear();
        mTags.addAll(tags);
        for (final Tag tag : mTags) {
            final TagButton button = new TagButton(getContext());
            button.setText(tag.getTitle());
            // Checked tags get white text on the orange background, unchecked tags grey text on
            // white.
            button.setTextColor(getResources().getColor(tag.isChecked() ? R.color.white : R.color.txt_gray_bit));
            button.setBackgroundResource(tag.isChecked() ? R.drawable.common_corner_bg_orange : R.drawable.common_corner_bg_white);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The button is passed along so the listener can restyle it directly.
                        mListener.onTagClick(button, tag);
                    }
                }
            });
            addView(button);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The offered width is used as it stands, so the layout fills whatever width the parent
        // offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Wraps when a child would cross the right padding, but never before the first child
            // of a row, so a tag wider than the space still gets a row of its own. Example with
            // width 300, no padding and a 16 px gap: two tags 120 px wide fit on one row and leave
            // x at 272, then a third 40 px tag wraps because 272+40 > 300.
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + mSpace;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpace;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Height is the bottom of the last row plus the bottom padding, passed through resolveSize
        // against the parent's constraint.
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats the wrapping walk from onMeasure with the laid-out width and the child sizes
        // measured in the last pass.
        int width = r - l;
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + mSpace;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpace;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
