/*
 * Posts a message with a what code, and optionally an object, to the given handler's queue; a null
 * handler throws NullPointerException.
 */
package com.selrarix.DCBShipper.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 发送 Handler 消息
 */
public class HandlerMessageUtils {

    public static void sendSucMsg(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    public static void sendSucMsg(Handler handler, int what, Object obj) {
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }
}
