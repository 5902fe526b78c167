/*
 * Supplies a WheelView with the item count and item text from an array; replacing the array resets
 * the current item of an attached wheel.
 */
package com.selrarix.DCBShipper.wheel;

import android.content.Context;

/**
 * 数组数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> {

    private T[] items;
    WheelView wheel;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    /**
     * 刷新数据
     */
    public void reafReash(T[] items) {
        this.items = items;
        if (wheel != null) {
            wheel.resetCurrentItem();
        }
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public String getItemText(int index) {
        // An out-of-range index gives an empty string, and a null item gives "null".
        return index >= 0 && index < getItemsCount() ? String.valueOf(items[index]) : "";
    }
}
