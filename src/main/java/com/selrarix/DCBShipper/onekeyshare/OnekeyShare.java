/*
 * Collects share fields in one map through its setters. show lists every platform ShareSDK reports
 * in an AlertDialog, and picking an entry attaches the stored listener to that platform and hands
 * it the map. The map is read when an entry is picked, not when show runs. Dismissing the list
 * reports onCancel to the listener with a null platform.
 */
package com.selrarix.DCBShipper.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 快捷分享界面：列出分享平台，选中后交给ShareSDK分享
 */
public class OnekeyShare {

    /**
     * Keys match the setter names. Values are Strings, except the Boolean disableSSO entry.
     */
    private HashMap<String, Object> shareParams = new HashMap<String, Object>();
    private PlatformActionListener callback;
    /**
     * Only adds a title to the list; the platform list is shown as an AlertDialog either way.
     */
    private boolean dialogMode;

    public void setTitle(String title) {
        shareParams.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        shareParams.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        shareParams.put("text", text);
    }

    public void setImagePath(String imagePath) {
        shareParams.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        shareParams.put("url", url);
    }

    public void setComment(String comment) {
        shareParams.put("comment", comment);
    }

    public void setSite(String site) {
        shareParams.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        shareParams.put("siteUrl", siteUrl);
    }

    /** 以对话框方式显示分享界面 */
    public void setDialogMode() {
        dialogMode = true;
    }

    /** 关闭sso授权 */
    public void disableSSOWhenAuthorize() {
        // Stored as one more entry in the same map that is handed to the chosen platform.
        shareParams.put("disableSSO", true);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final Platform[] platforms = ShareSDK.getPlatformList();
        // Names follow ShareSDK's platform order, so the clicked index maps straight back to
        // platforms[which].
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (dialogMode) {
            builder.setTitle("分享到");
        }
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Platform platform = platforms[which];
                // Attached again on every pick; if no callback was set, null is attached as it is.
                platform.setPlatformActionListener(callback);
                platform.share(shareParams);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A cancel involves no platform, so null and 0 fill the platform and action
                // arguments.
                if (callback != null) {
                    callback.onCancel(null, 0);
                }
            }
        });
        builder.show();
    }
}
