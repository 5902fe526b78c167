/*
 * Extends ListView so that each row can slide left to reveal a menu of buttons behind it.
 * setAdapter wraps the caller's adapter in MenuAdapter, which puts every row view inside a
 * SwipeRow holding the content and a menu filled by the SwipeMenuCreator. onInterceptTouchEvent
 * finds the row under ACTION_DOWN and closes any other open row. Once a move is mostly horizontal
 * and past the touch slop, onTouchEvent takes over: it cancels the list's own gesture, follows the
 * finger by translating the content, and snaps the row open or closed on release. openRow holds
 * the open row; open sets it and close clears it.
 */
package com.selrarix.DCBShipper.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 向左滑动一行显示菜单的ListView
 */
public class SwipeMenuListView extends ListView {

    /**
     * 菜单项点击
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Used only when a SwipeRow is built, so it should be set before the adapter creates rows;
     * rows that already exist keep their menus.
     */
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final int touchSlop;
    /**
     * Position of the last ACTION_DOWN, used for the slop and direction tests and as the origin of
     * the swipe.
     */
    private float downX, downY;
    /**
     * touchRow is the row under the current gesture, or null; openRow is the row currently left
     * open, or null.
     */
    private SwipeRow touchRow, openRow;
    /**
     * True from the first horizontal move until UP or CANCEL, which keeps later events in swipe
     * mode even if they turn vertical.
     */
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Because of the wrapping, getAdapter returns the MenuAdapter rather than the adapter
        // passed in; null passes through unchanged.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // Off any row, pointToPosition gives -1, so the index is negative, getChildAt returns
            // null and touchRow becomes null; views that are not SwipeRows, such as headers, also
            // leave it null.
            View v = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchRow = v instanceof SwipeRow ? (SwipeRow) v : null;
            // Touching another row or empty space closes the open row; touching the open row keeps
            // it, so it can be dragged shut.
            if (openRow != null && openRow != touchRow) {
                openRow.close();
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            // Returning true takes the gesture from the child views once the drag is clearly
            // horizontal.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Swipe handling covers every event after DOWN once swiping has begun, or a non-cancel
        // event that qualifies as a horizontal swipe.
        if (action != MotionEvent.ACTION_DOWN && (swiping || action != MotionEvent.ACTION_CANCEL && isHorizontalSwipe(ev))) {
            if (!swiping) {
                swiping = true;
                // A copy of the event turned into CANCEL makes the list drop its pressed state and
                // scroll tracking before the row takes over.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (action != MotionEvent.ACTION_CANCEL) {
                // The offset counts from where the row started, and an open row starts at
                // -menuWidth; e.g. with menuWidth 200 and the row closed, a finger 150 px left of
                // downX gives -150, and setOffset clamps the result to [-200, 0].
                touchRow.setOffset((touchRow == openRow ? -touchRow.menuWidth : 0) + ev.getX() - downX);
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                // Snaps open when dragged past half the menu: with menuWidth 200, an offset of
                // -120 opens the row and -80 closes it.
                if (touchRow.offset < -touchRow.menuWidth / 2f) {
                    touchRow.open();
                } else {
                    touchRow.close();
                }
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // A gesture outside a row, or on a row whose menu has zero width, never counts; otherwise
        // the horizontal distance must exceed both the slop and the vertical distance.
        return touchRow != null && touchRow.menuWidth > 0 && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    /**
     * 把每行包进带菜单的SwipeRow
     */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter inner;

        /**
         * Forwards change and invalidation events from the inner adapter, so the list refreshes
         * when the caller's data changes.
         */
        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = (SwipeRow) convertView;
            // The recycled row's content goes back to the inner adapter for reuse.
            View content = inner.getView(position, row == null ? null : row.content, parent);
            // A new SwipeRow is needed whenever the inner adapter returns a different view,
            // because a row's content and menu are fixed when the row is built.
            if (row == null || row.content != content) {
                row = new SwipeRow(content);
            }
            // Refreshed on every bind, so a menu click reports the item the row now shows.
            row.position = position;
            // Closing on every bind keeps a recycled row from showing the previous item's open
            // menu, and clears openRow if it pointed here.
            row.close();
            return row;
        }
    }

    /**
     * 一行：内容在上，菜单在右侧下面，滑动内容露出菜单
     */
    private class SwipeRow extends FrameLayout {
        final View content;
        final SwipeMenu menu;
        final LinearLayout menuView;
        /**
         * menuWidth is the sum of the item widths, accumulated in the constructor.
         */
        int position, menuWidth;
        /**
         * Current translation of the content in pixels, from -menuWidth (open) to 0 (closed).
         */
        float offset;

        SwipeRow(View content) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            // Each row gets its own SwipeMenu, filled by menuCreator when one is set; without a
            // creator nothing is added to it here.
            menu = new SwipeMenu(getContext());
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                menuView.addView(createItemView(item, i), new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            // The menu starts hidden and sits at the right edge; it is added before the content so
            // the content draws on top of it.
            menuView.setVisibility(INVISIBLE);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
            addView(content);
        }

        private View createItemView(SwipeMenuItem item, final int index) {
            LinearLayout v = new LinearLayout(getContext());
            v.setOrientation(LinearLayout.VERTICAL);
            v.setGravity(Gravity.CENTER);
            v.setBackground(item.getBackground());
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(getContext());
                icon.setImageDrawable(item.getIcon());
                v.addView(icon);
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                title.setTextColor(item.getTitleColor());
                v.addView(title);
            }
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click closes the row first, then reports the row position, the menu and
                    // the button index.
                    close();
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            return v;
        }

        void setOffset(float dx) {
            // Clamps dx into [-menuWidth, 0]; with menuWidth 200, dx -250 gives -200 and dx 30
            // gives 0.
            offset = Math.max(-menuWidth, Math.min(0, dx));
            content.setTranslationX(offset);
            // The menu is visible only while part of it is exposed.
            menuView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }

        void open() {
            setOffset(-menuWidth);
            openRow = this;
        }

        void close() {
            setOffset(0);
            // openRow is cleared only if it points at this row, so closing a recycled row leaves
            // another open row tracked.
            if (openRow == this) {
                openRow = null;
            }
        }
    }
}
