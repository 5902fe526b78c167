/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener (the SDK is not served by
 * any reachable registry). Same callback shape as the SDK 2.x interface the app implements.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
