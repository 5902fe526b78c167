/*
 * Sets up process-wide state when the app starts: it publishes the application context, a
 * main-thread Handler, the main thread id and xUtils image options through static getters, fills
 * the root directory and push registration id in Constants, and starts JPush. Activities register
 * in a shared static list so destory can finish them all and end the process. The connectivity
 * receiver is optional and must be registered with addReceiver before unReceiver is called.
 */
package com.selrarix.DCBShipper.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.utils.LogUtils;
import com.selrarix.DCBShipper.utils.SDCardUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BaseApplication extends Application {

    /**
     * Mutable map handed out as-is by getProtocalCacheMap, so callers read and write it in place;
     * HashMap is unsynchronized.
     */
    private Map<String, String> mProtocalCacheMap = new HashMap<>();
    private static Context mContext;
    private static Handler mHandler;
    private static long mMainThreadId;
    private static ImageOptions imageOptions;

    /**
     * Public and static, so any class can change it; addActivity skips duplicates.
     */
    public static List<Activity> activitys = new ArrayList<Activity>();
    private static BaseApplication mBaseApplication;

    public Map<String, String> getProtocalCacheMap() {
        return mProtocalCacheMap;
    }

    public static Context getContext() {
        return mContext;
    }

    public static Handler getHandler() {
        return mHandler;
    }

    public static long getMainThreadId() {
        return mMainThreadId;
    }

    public static ImageOptions getImageOptions() {
        return imageOptions;
    }

    @Override
    public void onCreate() {
        mContext = getApplicationContext();
        mBaseApplication = this;
        // Built on the thread running onCreate, which is the main thread, so work posted through
        // getHandler runs there.
        mHandler = new Handler();
        // Stores the calling thread's id, which here is the main thread's id.
        mMainThreadId = android.os.Process.myTid();

        x.Ext.init(this);//注册xUtils框架
        initImageOptions();

        // 初始化当前应用ROOT目录
        Constants.ROOT_DIR = SDCardUtils.getAbsRootDir(this) + File.separator;

        // Read here, before init() calls JPushInterface.init.
        Constants.JPUSH_REGISTER_ID = JPushInterface.getRegistrationID(getApplicationContext());
        init();
        super.onCreate();
    }


    /**
     * @return 单例
     */
    public static BaseApplication getInstance() {
        return mBaseApplication;
    }

    /**
     * activity集合管理
     */

    public void addActivity(Activity activity) {

        if (!activitys.contains(activity)) {// 如果activitys中不包含该activity,则将该activity添加到集合中
            activitys.add(activity);
        }

    }

    /**
     * 遍历所有activity finish，并退出进程
     */

    public void destory() {
        LogUtils.e("destory");
        // Each activity is finished before the list is cleared, then System.exit ends the process.
        for (Activity activity : activitys) {
            activity.finish();
        }
        activitys.clear();
        activitys = null;
        System.exit(0);
    }

    /**
     * 初始化极光推送
     */

    private void init() {
        JPushInterface.init(getApplicationContext());
        LogUtils.e("注册id:" + JPushInterface.getRegistrationID(getApplicationContext()));
    }


    /**
     * 设置xutils3异步加载图片的参数
     */
    void initImageOptions() {
        // Every image loaded with these options is cropped to a 120dp square with 5dp rounded
        // corners, stretched with FIT_XY, and GIFs are ignored.
        imageOptions = new ImageOptions.Builder()
                .setSize(UIUtils.dp2px(120), UIUtils.dp2px(120))//图片大小
                .setRadius(UIUtils.dp2px(5))//ImageView圆角半径
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setIgnoreGif(true)
                .setCircular(false)
                .setSquare(true)
                .build();
    }

    BroadcastReceiver mReceiver;

    /**
     * 注册网络监听
     */
    public void addReceiver() {
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    // 获取网络连接服务
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();// 获取活动网络连接信息
                    // A null result means no active network at all; otherwise the network may
                    // exist but be unavailable.
                    if (info == null || !info.isAvailable()) {//无网络
                        ToastUtils.shortShowStr(context, "当前网络不可用");
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on the Application itself, so it outlives any single activity
        // until unReceiver is called.
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * 取消网络监听
     */
    public void unReceiver() {
        // Android throws IllegalArgumentException if this receiver is not registered, so this
        // needs a prior addReceiver and must not run twice.
        mContext.unregisterReceiver(mReceiver);
    }


}
