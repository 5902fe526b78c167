/*
 * Shows the page at the "url" extra under a title bar that shows the "title" extra, all built in
 * initSuccessView. loadData reports success at once with no data.
 */
package com.selrarix.DCBShipper.activitys.user;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.view.LoadingListener;

/**
 * 网页：extras url、title
 */
public class WebViewActivity extends BaseActivty {
    private View view;
    private WebView webView;

    @Override
    protected View initSuccessView() {
        // Inflated without a parent; the returned view is what the base class's loading view gets
        // from initSuccessView.
        view = LayoutInflater.from(this).inflate(R.layout.activity_webview, null);
        TitleBarUtils titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText(getIntent().getStringExtra("title"));
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) view.findViewById(R.id.webview);
        // With a WebViewClient set, links open inside this WebView instead of an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        return view;
    }

    @Override
    protected void loadData(LoadingListener loadingListener) {
        // There is nothing to fetch first, so success is reported at once with no data.
        loadingListener.onSuccess(null);
    }

    @Override
    protected void refreshSuccessView() {
    }

    @Override
    public void readTheStorage() {
    }
}
