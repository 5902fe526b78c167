package com.selrarix.DCBShipper.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框工具类
 */
public class ToastUtils {


	/**
	 * 短时间显示Toast
	 * @param context
	 * @param string
	 */
	public static void shortShowStr(Context context,String string) {
		if (string!=null) {
			Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * 长时间显示Toast
	 * @param context
	 * @param string
	 */
	public static void longShowStr(Context context,String string) {
		if (string!=null) {
			Toast.makeText(context, string, Toast.LENGTH_LONG).show();
		}
	}


}
