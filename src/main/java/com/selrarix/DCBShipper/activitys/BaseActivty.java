/*
 * Base for the app's activities. onCreate registers the activity with BaseApplication and makes a
 * LoadingDiffStateView the content view; that view's three hooks forward to the subclass's
 * abstract loadData, initSuccessView and refreshSuccessView. onDestroy drops the activity from
 * BaseApplication.activitys again. The static context field tracks the last activity created or
 * resumed. A read-storage helper checks the permission, requests it, and calls readTheStorage once
 * the request is granted.
 */
package com.selrarix.DCBShipper.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.selrarix.DCBShipper.base.BaseApplication;
import com.selrarix.DCBShipper.view.LoadingDiffStateView;
import com.selrarix.DCBShipper.view.LoadingListener;

/**
 * Activity 基类：按加载状态切换根视图（同 BaseFragment），context 为当前界面，读存储权限
 */
public abstract class BaseActivty extends Activity {

    /** 当前界面 */
    public static Context context;
    /**
     * Request code checked in onRequestPermissionsResult to pick out the storage request.
     */
    private static final int REQUEST_READ_STORAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also set in onResume, so the static field points at whichever activity was last created
        // or brought back to the front.
        context = this;
        BaseApplication.getInstance().addActivity(this);
        // An anonymous subclass, so the view's loading hooks reach the subclass's implementations
        // through BaseActivty.this.
        LoadingDiffStateView loadingDiffStateView = new LoadingDiffStateView(this) {
            @Override
            protected void loadData(LoadingListener loadingListener) {
                BaseActivty.this.loadData(loadingListener);
            }

            @Override
            protected View initSuccessView() {
                return BaseActivty.this.initSuccessView();
            }

            @Override
            protected void refreshSuccessView() {
                BaseActivty.this.refreshSuccessView();
            }
        };
        setContentView(loadingDiffStateView.getRootView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        context = this;
    }

    @Override
    protected void onDestroy() {
        // A null list is skipped, and only this instance is removed.
        if (BaseApplication.activitys != null) {
            BaseApplication.activitys.remove(this);
        }
        super.onDestroy();
    }

    /** 返回成功状态视图 */
    protected abstract View initSuccessView();

    /** 加载数据 */
    protected abstract void loadData(LoadingListener loadingListener);

    /** 刷新成功状态视图 */
    protected abstract void refreshSuccessView();

    /** 获得读存储权限后执行 */
    public abstract void readTheStorage();

    /**
     * Below Android 6.0 (API 23) permissions are granted at install, so the check passes without
     * asking.
     */
    public boolean weHavePermissionToReadStorage() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestReadStoragePermissionFirst() {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so grantResults[0] is its result. An empty array or a
        // denial leaves readTheStorage uncalled.
        if (requestCode == REQUEST_READ_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            readTheStorage();
        }
    }
}
