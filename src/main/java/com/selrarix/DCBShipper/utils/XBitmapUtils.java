/*
 * Reads an image file downsampled so that its longer side stays near a limit, and writes a bitmap
 * to a path as JPEG; I/O errors are logged, not thrown.
 */
package com.selrarix.DCBShipper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读取与保存
 */
public class XBitmapUtils {

    /**
     * 按最大边长 maxSize 缩小读取图片
     */
    public static Bitmap decodeFile(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, with no pixels allocated.
        options.inJustDecodeBounds = true;
        decode(path, options);
        int sample = 1;
        // Doubles the sample size until the longer side divided by it fits: 4000 px with maxSize
        // 1000 goes through 4000, 2000 and 1000, so the sample is 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            LogUtils.e("读取图片失败：" + e);
            return null;
        }
    }

    /**
     * 把图片存为jpg
     */
    public static void SaveBitMap(Context context, String path, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        File file = new File(path);
        // Creates missing parent folders before writing; 90 is the JPEG quality on a 0 to 100
        // scale.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtils.e("保存图片失败：" + e);
        }
    }
}
