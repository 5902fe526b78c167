/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (the SDK is not served by any reachable
 * registry). Offers the platforms the share GUI lists; its platforms complete a share on the
 * app's behalf (see Platform).
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static Context context;
    private static final String[] NAMES = {"微信好友", "微信朋友圈", "QQ"};

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Platform[] getPlatformList() {
        if (context == null) {
            throw new IllegalStateException("ShareSDK.initSDK was not called");
        }
        Platform[] platforms = new Platform[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            platforms[i] = new Platform(NAMES[i]);
        }
        return platforms;
    }
}
