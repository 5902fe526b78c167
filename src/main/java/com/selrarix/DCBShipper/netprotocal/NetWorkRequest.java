/*
 * Base class for the app's HTTP calls over xUtils. Each request method wraps its call in a
 * Runnable and passes it to send, which first checks the token's age and may start a refresh.
 * While a refresh request is outstanding, other requests wait in the shared static waiting list.
 * When the refresh's ListenerCallback gets any answer, it clears the flag and runs that list, so
 * those requests are built at that moment and read whatever token is stored then. Results go
 * either to a Handler as one message or to a LoadingListener.
 */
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
import java.util.ArrayList;
import java.util.List;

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
    /** 刷新token进行中，及等它答复的请求 */
    private static boolean refreshing;
    /**
     * Requests held back by send. Only the callback of the refresh request empties this list.
     */
    private static final List<Runnable> waiting = new ArrayList<>();

    /** POST json，结果发给 handler */
    protected void postRequestLoadData(final String url, final String json, final Handler handler) {
        send(url, new Runnable() {
            @Override
            public void run() {
                x.http().post(jsonParams(url, json), new HandlerCallback(handler, 500));
            }
        });
    }

    /** POST json，结果回调 listener */
    protected void postRequestLoadData(final String url, final String json, final LoadingListener listener) {
        send(url, new Runnable() {
            @Override
            public void run() {
                // Only this overload can mark a callback as the refresh one, so only a refresh
                // POST sent here releases the queued requests.
                x.http().post(jsonParams(url, json), new ListenerCallback(listener, url.equals(Urls.REFRESH_TOKEN_URL)));
            }
        });
    }

    /** GET，结果回调 listener */
    protected void getRequestLoadData(final String url, final LoadingListener listener) throws IOException {
        send(url, new Runnable() {
            @Override
            public void run() {
                x.http().get(params(url), new ListenerCallback(listener, false));
            }
        });
    }

    /** 上传文件：表单 json 放在 form，文件放在 file，完成后发 503 */
    protected void upload(final String formJson, final File file, final Handler handler) {
        send(Urls.UPLOAD_FILE_URL, new Runnable() {
            @Override
            public void run() {
                RequestParams params = params(Urls.UPLOAD_FILE_URL);
                // Multipart, so the form JSON and the file travel as separate parts.
                params.setMultipart(true);
                params.addBodyParameter("form", formJson);
                params.addBodyParameter("file", file);
                x.http().post(params, new HandlerCallback(handler, 503));
            }
        });
    }

    /** token 过期先刷新；刷新答复前的请求排队，答复后带新 token 发出 */
    private void send(String url, Runnable request) {
        // The refresh call itself skips checkToken and the queue. It sets refreshing so that later
        // calls wait for its reply.
        if (url.equals(Urls.REFRESH_TOKEN_URL)) {
            refreshing = true;
        } else {
            // The flag is read after checkToken, so a refresh that checkToken starts through send
            // holds this request back too.
            checkToken();
            if (refreshing) {
                waiting.add(request);
                return;
            }
        }
        request.run();
    }

    private RequestParams jsonParams(String url, String json) {
        RequestParams params = params(url);
        // Sent with a JSON content type and the raw string as the body; the json text is not
        // checked here.
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        return params;
    }

    /** 带 userId、token 请求头 */
    private RequestParams params(String url) {
        RequestParams params = new RequestParams(url);
        // Read for every request, so a request built after a refresh carries the token stored at
        // that moment.
        String userId = SesSharedReferences.getUserId(x.app());
        String token = SesSharedReferences.getToken(x.app());
        // A null value leaves the header out instead of sending an empty one.
        if (userId != null) {
            params.addHeader("userId", userId);
        }
        if (token != null) {
            params.addHeader("token", token);
        }
        return params;
    }

    /**
     * Compares Constants.tokenTime, read as a millisecond timestamp string, with TOKEN_LIFE. If
     * the token is still within that life, the refresh counter resets. Otherwise it starts a
     * refresh through UserDao, but only while refreshTokenCount is below MAX_REFRESH and not for
     * the same tokenTime again within 10 seconds.
     */
    private void checkToken() {
        long now = System.currentTimeMillis();
        // With tokenTime 1000 and TOKEN_LIFE 5000, now 6000 passes because the bound is inclusive,
        // while 6001 goes on to the refresh checks.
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
            // Only plain 500 requests turn an empty body into 501. An upload (503) passes an empty
            // result through under 503.
            if (what == 500 && StringUtils.isEmpty(result)) {
                HandlerMessageUtils.sendSucMsg(handler, 501);
            } else {
                HandlerMessageUtils.sendSucMsg(handler, what, result);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            LogUtils.e("请求失败：" + ex);
            // Errors and cancels both map to 502, so the receiver cannot tell them apart.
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
        private final boolean refresh;

        ListenerCallback(LoadingListener listener, boolean refresh) {
            this.listener = listener;
            this.refresh = refresh;
        }

        @Override
        public void onSuccess(String result) {
            // A body that StringUtils.isEmpty accepts goes to onEmpty and never to onSuccess.
            if (StringUtils.isEmpty(result)) {
                listener.onEmpty();
            } else {
                listener.onSuccess(result);
            }
            // Runs after the listener on every outcome, so a refresh reply releases the queue even
            // when the refresh failed.
            replied();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // isOnCallback marks an exception thrown inside this callback's own success handling.
            // That case is only logged, so the listener does not also get onFailure for it.
            if (isOnCallback) {
                LogUtils.e("回调出错：" + ex);
            } else {
                // Throwables that are not Exceptions, such as Errors, are wrapped so that
                // onFailure always receives an Exception.
                listener.onFailure(ex instanceof Exception ? (Exception) ex : new Exception(ex));
            }
            replied();
        }

        @Override
        public void onCancelled(CancelledException cex) {
            listener.onFailure(cex);
            replied();
        }

        @Override
        public void onFinished() {
        }

        /** 刷新token已答复（或失败）：发出排队的请求，带上新 token */
        private void replied() {
            if (refresh) {
                // Cleared before draining, so new calls through send go out at once instead of
                // joining the queue.
                refreshing = false;
                // The list is copied and cleared first, so anything added to waiting while these
                // requests run does not disturb the iteration.
                List<Runnable> requests = new ArrayList<>(waiting);
                waiting.clear();
                for (Runnable request : requests) {
                    // These run directly rather than through send, so they skip checkToken and are
                    // never queued again.
                    request.run();
                }
            }
        }
    }
}
