/*
 * 极光推送 JPush for Android SDK 的替身（stand-in）：真正的 SDK 不在任何可用的仓库中。
 * 只有 App 调用的成员；注册 ID 在 init 时为本次安装生成一次，保存在 App 的 SharedPreferences 中。
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    /** 自定义消息、通知到达时 SDK 发出的广播及其附带的内容 */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (getRegistrationID(context).isEmpty()) {
            prefs(context).edit().putString("registrationId", UUID.randomUUID().toString().replace("-", "")).commit();
        }
    }

    /** 未 init 过时为空串（与 SDK 注册完成前一样） */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registrationId", "");
    }
}
