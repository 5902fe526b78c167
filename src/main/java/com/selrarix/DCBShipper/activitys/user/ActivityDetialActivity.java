/*
 * Shows the detail page of one activity item. The base class calls initSuccessView, which inflates
 * the layout and sets up the title bar before initView binds the widgets. If the intent has a
 * non-empty "activityId" extra, initView asks UserDao for that item and names mHandler as the
 * reply target. mHandler parses the JSON reply into ActivityDetailResultBean and fills in the
 * title, the publish date, the HTML body in the WebView and the banner image. loadData reports
 * success right away with no data, so all of the page content comes through the handler.
 */
package com.selrarix.DCBShipper.activitys.user;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.UserDao;
import com.selrarix.DCBShipper.params.ActivityDetailResultBean;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.google.gson.Gson;

import org.xutils.x;

public class ActivityDetialActivity extends BaseActivty {
    private WebView webview_content;
    private TextView tv_title;
    private TextView tv_date;
    private View view;
    /**
     * Sends the detail request; its reply comes back as a Message to mHandler, not as a return
     * value.
     */
    private UserDao userDao = new UserDao();
    private TitleBarUtils titleBarUtils;
    private Gson gson = new Gson();
    /**
     * Loading dialog, created lazily in initView; the handler dismisses it for message codes 500,
     * 501 and 502.
     */
    private DialogProgress progress;
    private ImageView img_activity;

    /**
     * Must run after view is inflated, because every lookup goes through view.findViewById;
     * initSuccessView calls it in that order.
     */
    void initView() {
        if (progress == null) {
            progress = new DialogProgress(this, R.style.DialogTheme);
        }
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        webview_content = (WebView) view.findViewById(R.id.webview_content);
        img_activity = (ImageView) view.findViewById(R.id.img_activity);
        // With no activityId extra, or with no network, no request is made and the page stays
        // blank.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("activityId"))) {
            getActivityDetail(getIntent().getStringExtra("activityId"));
        }
        // JavaScript is enabled so that scripts inside the loaded HTML body can run.
        webview_content.getSettings().setJavaScriptEnabled(true);
        webview_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load any link the page navigates to itself,
                // instead of handing it to another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

        });
        // The openFileChooser overloads carry no @Override; the WebView reaches them by signature
        // when the page has a file input, and each overload ends in the two-argument version.
        webview_content.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                // 不提供选择文件：告知网页未选文件
                uploadMsg.onReceiveValue(null);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                // The capture and accept-type arguments are dropped; only the callback is passed
                // on.
                openFileChooser(uploadMsg, "");
            }
        });
    }

    private void initTitle() {
        titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("活动详情");
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View initSuccessView() {
        // Inflated with a null parent, so the base class decides where the returned view is
        // attached.
        view = LayoutInflater.from(this).inflate(R.layout.activity_activity_detail, null);
        initTitle();
        initView();
        return view;
    }

    @Override
    protected void loadData(LoadingListener loadingListener) {
        // No preloading: onSuccess(null) lets the base class show the success view at once.
        loadingListener.onSuccess(null);
    }

    @Override
    protected void refreshSuccessView() {

    }

    @Override
    public void readTheStorage() {

    }


    /**
     * If the network check fails, the method returns without a request and without a toast.
     */
    void getActivityDetail(String activityId) {
        if (Utils.isNetworkAvailable(this)) {
            userDao.getActivityDetail(activityId, mHandler);
        }
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            ActivityDetailResultBean activityDetailResultBean;
            switch (msg.what) {
                case 500:
                    progress.dismiss();
                    // msg.obj is read as the raw JSON string. Gson returns null for a null or
                    // empty string, and that case falls to the else branch.
                    activityDetailResultBean = gson.fromJson((String) msg.obj, ActivityDetailResultBean.class);
                    // All three checks must pass: a parsed bean, a retCode equal to
                    // Constants.retCode_ok, and a non-null result. Otherwise a toast is shown and
                    // the widgets keep their current content.
                    if (activityDetailResultBean != null
                            && activityDetailResultBean.getRetCode().equals(
                            Constants.retCode_ok)
                            && activityDetailResultBean.getResult() != null) {
                        tv_title.setText(activityDetailResultBean.getResult().getTitle());
                        tv_date.setText(activityDetailResultBean.getResult().getPublishDate());
                        // The body is HTML text loaded from a string as utf-8 with a null base
                        // URL, not fetched from an address.
                        webview_content.loadDataWithBaseURL(null, activityDetailResultBean.getResult().getContent(), "text/html", "utf-8", null);
                        // xUtils loads the image URL into img_activity.
                        x.image().bind(img_activity, activityDetailResultBean.getResult().getImage());
                    } else {
                        ToastUtils.shortShowStr(ActivityDetialActivity.this, "暂无任务详情");
                    }
                    break;
                // Codes 501 and 502 only close the dialog; the user sees no message.
                case 501:
                    progress.dismiss();
                    break;
                case 502:
                    progress.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
}
