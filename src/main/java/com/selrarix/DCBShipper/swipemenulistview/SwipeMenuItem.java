/*
 * Describes one button of a swipe menu: its background, icon, title text with size and colour, and
 * width. SwipeMenuListView reads these values when it builds each row's menu views.
 */
package com.selrarix.DCBShipper.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单项
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private Drawable icon;
    private String title;
    /**
     * SwipeMenuListView applies this size in sp; it defaults to 14.
     */
    private int titleSize = 14;
    /**
     * Defaults to 0, a fully transparent colour int, so a title stays invisible until a colour is
     * set.
     */
    private int titleColor;
    /**
     * Button width in pixels, default 0; if every item of a menu is 0 wide the row's menuWidth is
     * 0 and that row cannot be swiped.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setBackground(int resId) {
        // Resolves the drawable at once through the stored context, so later resource changes are
        // not picked up.
        this.background = context.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId);
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
