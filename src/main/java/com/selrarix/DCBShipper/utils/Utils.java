/*
 * Assorted helpers: a connectivity check that shows a toast when offline, lowercase hex MD5, the
 * installed version code, a phone-number check against Constants.phoneExpress, px-to-dp conversion
 * and trimming of trailing decimal zeros.
 */
package com.selrarix.DCBShipper.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selrarix.DCBShipper.constants.Constants;

import java.security.MessageDigest;

/**
 * 常用工具
 */
public class Utils {

    /** 网络是否可用，不可用时提示 */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        // The toast comes with every false result, so callers need not show their own message.
        ToastUtils.shortShowStr(context, Constants.NET_ERROR);
        return false;
    }

    /** MD5（32位小写） */
    public static String Md5Encode(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Each of the 16 digest bytes becomes two hex digits, giving 32 characters; the
                // 0xff mask keeps negative bytes in 00..ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** 版本号 */
    public static int getVersionNumber(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isMobileNO(String mobile) {
        return isValid(Constants.phoneExpress, mobile);
    }

    public static boolean isValid(String regex, String str) {
        return StringUtils.isValid(regex, str);
    }

    public static int px2dip(Context context, int px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 100 px at density 3 gives 33.83, then 33.
        return (int) (px / scale + 0.5f);
    }

    /** 去掉多余的0和小数点：3.50→3.5，3.0→3 */
    public static String subZeroAndDot(String s) {
        if (s != null && s.indexOf(".") > 0) {
            // The anchored pattern strips every trailing zero, so "3.50" becomes "3.5" and "3.00"
            // becomes "3."; the next step drops the bare dot. Strings with no dot, such as "100",
            // never get here.
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }
}
