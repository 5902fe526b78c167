/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text "null"
 * before logging.
 */
package com.selrarix.DCBShipper.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
    private static final String TAG = "DCBShipper";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
