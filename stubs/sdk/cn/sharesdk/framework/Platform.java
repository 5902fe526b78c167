/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (the SDK is not served by any reachable
 * registry). A share platform that completes a share on the app's behalf: no social network is
 * reached; the listener is called back on the main thread, as the app's toasts expect.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** 分享：没有文字时失败，否则完成；结果在主线程回调 */
    public void share(final HashMap<String, Object> params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                Object text = params.get("text");
                if (text == null || text.toString().isEmpty()) {
                    listener.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("text is empty"));
                } else {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>(params));
                }
            }
        });
    }
}
