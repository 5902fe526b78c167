/*
 * Screen helpers built on the xUtils application context, plus a one-time copy of a raw resource
 * into the app's files directory.
 */
package com.selrarix.DCBShipper.utils;

import android.content.Context;

import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 界面工具
 */
public class UIUtils {

    public static Context getContext() {
        return x.app();
    }

    public static int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at
        // density 2.75 is 27.5, which becomes 28 rather than 27.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /** 把 raw 资源拷成本地文件，返回路径 */
    public static String getAssetsResource(Context context, String fileName, int rawId) {
        File file = new File(context.getFilesDir(), fileName);
        // An existing file is reused as is, so a changed raw resource is not copied again under
        // the same name. On any copy error the partial file is deleted, but the path is still
        // returned.
        if (!file.exists()) {
            try (InputStream in = context.getResources().openRawResource(rawId);
                 FileOutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (Exception e) {
                file.delete();
                LogUtils.e(e.toString());
            }
        }
        return file.getAbsolutePath();
    }
}
