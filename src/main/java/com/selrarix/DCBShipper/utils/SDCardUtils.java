/*
 * Picks the app's private files directory, preferring the one on external storage.
 */
package com.selrarix.DCBShipper.utils;

import android.content.Context;

import java.io.File;

/**
 * 存储目录
 */
public class SDCardUtils {

    /** 应用根目录（外部存储优先） */
    public static String getAbsRootDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable, so internal storage
        // is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
