/*
 * Initializes ShareSDK when a Share is constructed, then builds a OnekeyShare dialog from the
 * caller's app name, share title, text and image path. The links and the comment are fixed. Create
 * the Share before calling showShare so the SDK is initialized first.
 */
package com.selrarix.DCBShipper.shareUtils;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.selrarix.DCBShipper.onekeyshare.OnekeyShare;

public class Share {

    public Share(Context context){
        ShareSDK.initSDK(context);
    }

    public void showShare(Context context,String appName,String shareTitle,String shareComment, String imagePath, PlatformActionListener callback) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(appName);
        // Shows the platforms as a dialog rather than a full-screen list.
        oks.setDialogMode();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitleUrl("http://www.shipper-app.example/app.html");
        // text是分享文本，所有平台都需要这个字段
        oks.setText(shareComment);
        // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
        oks.setImagePath(imagePath);//确保SDcard下面存在此张图片
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl("http://www.shipper-app.example/app.html");
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("很棒");
        // shareTitle becomes the site name, while the dialog title is the app name.
        oks.setSite(shareTitle);
        oks.setSiteUrl("http://www.shipper-app.example/app.html");
        // Share success, failure or cancel is reported to the caller's listener.
        oks.setCallback(callback);
        // 启动分享GUI
        oks.show(context);
    }
}
