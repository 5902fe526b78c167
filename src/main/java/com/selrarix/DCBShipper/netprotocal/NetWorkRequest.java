package com.selrarix.DCBShipper.netprotocal;

import android.os.Handler;

import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.constants.Urls;
import com.selrarix.DCBShipper.dao.UserDao;
import com.selrarix.DCBShipper.utils.HandlerMessageUtils;
import com.selrarix.DCBShipper.utils.LogUtils;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.view.LoadingListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.IOException;

/**
 * 网络请求基类（xUtils3）：
 * Handler 消息 500 成功(obj=返回json) 501 无数据 502 失败 503 上传完成(obj=返回json)，每个请求只发一条；
 * LoadingListener 回调在主线程。
 */
public class NetWorkRequest {

    /** 最多连续刷新token次数 */
    private static final int MAX_REFRESH = 3;
    /** 上次为哪个token时间发出刷新、何时发出：同一token 10 秒内只刷新一次 */
    private static String refreshFor;
    private static long refreshAt;

    /** POST json，结果发给 handler */
    protected void postRequestLoadData(String url, String json, Handler handler) {
        x.http().post(jsonParams(url, json), new HandlerCallback(handler, 500));
    }

    /** POST json，结果回调 listener */
    protected void postRequestLoadData(String url, String json, LoadingListener listener) {
        x.http().post(jsonParams(url, json), new ListenerCallback(listener));
    }

    /** GET，结果回调 listener */
    protected void getRequestLoadData(String url, LoadingListener listener) throws IOException {
        x.http().get(params(url), new ListenerCallback(listener));
    }

    /** 上传文件：表单 json 放在 form，文件放在 file，完成后发 503 */
    protected void upload(String formJson, File file, final Handler handler) {
        RequestParams params = params(Urls.UPLOAD_FILE_URL);
        params.setMultipart(true);
        params.addBodyParameter("form", formJson);
        params.addBodyParameter("file", file);
        x.http().post(params, new HandlerCallback(handler, 503));
    }

    private RequestParams jsonParams(String url, String json) {
        RequestParams params = params(url);
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        return params;
    }

    /** 带 userId、token 请求头；token 过期先刷新 */
    private RequestParams params(String url) {
        if (!url.equals(Urls.REFRESH_TOKEN_URL)) {
            checkToken();
        }
        RequestParams params = new RequestParams(url);
        String userId = SesSharedReferences.getUserId(x.app());
        String token = SesSharedReferences.getToken(x.app());
        if (userId != null) {
            params.addHeader("userId", userId);
        }
        if (token != null) {
            params.addHeader("token", token);
        }
        return params;
    }

    private void checkToken() {
        long now = System.currentTimeMillis();
        if (now - Long.parseLong(Constants.tokenTime) <= Constants.TOKEN_LIFE) {
            Constants.refreshTokenCount = 0;
        } else if (Constants.refreshTokenCount < MAX_REFRESH
                && !(Constants.tokenTime.equals(refreshFor) && now - refreshAt < 10000)) {
            refreshFor = Constants.tokenTime;
            refreshAt = now;
            new UserDao().refresh();
        }
    }

    /** 把 xUtils 回调转成一条 Handler 消息：成功 what（空答复 501），失败 502 */
    private static class HandlerCallback implements Callback.CommonCallback<String> {
        private final Handler handler;
        private final int what;

        HandlerCallback(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public void onSuccess(String result) {
            if (what == 500 && StringUtils.isEmpty(result)) {
                HandlerMessageUtils.sendSucMsg(handler, 501);
            } else {
                HandlerMessageUtils.sendSucMsg(handler, what, result);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            LogUtils.e("请求失败：" + ex);
            HandlerMessageUtils.sendSucMsg(handler, 502);
        }

        @Override
        public void onCancelled(CancelledException cex) {
            HandlerMessageUtils.sendSucMsg(handler, 502);
        }

        @Override
        public void onFinished() {
        }
    }

    /** 把 xUtils 回调转给 LoadingListener（主线程） */
    private static class ListenerCallback implements Callback.CommonCallback<String> {
        private final LoadingListener listener;

        ListenerCallback(LoadingListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(String result) {
            if (StringUtils.isEmpty(result)) {
                listener.onEmpty();
            } else {
                listener.onSuccess(result);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (isOnCallback) {
                LogUtils.e("回调出错：" + ex);
            } else {
                listener.onFailure(ex instanceof Exception ? (Exception) ex : new Exception(ex));
            }
        }

        @Override
        public void onCancelled(CancelledException cex) {
            listener.onFailure(cex);
        }

        @Override
        public void onFinished() {
        }
    }
}
