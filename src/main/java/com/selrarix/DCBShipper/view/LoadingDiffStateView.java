/*
 * Base class for a view that fills a FrameLayout container according to the load state: loaded,
 * empty or error. Construction inflates the container and at once calls the subclass's loadData
 * with itself as listener. The subclass then reports onSuccess, onEmpty or onFailure, and each of
 * these adds the matching view to the container.
 */
package com.selrarix.DCBShipper.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.utils.LogUtils;

public abstract class LoadingDiffStateView implements LoadingListener {

    protected Context mContext;
    /**
     * 根view，fragment显示的view直接添加在根容器里
     */
    protected FrameLayout mRootView;
    /**
     * 显示错误布局
     */
    private View mFailView;

    public LoadingDiffStateView(Context context) {
        mContext = context;
        mRootView = loadContainer(mContext);

        loadData(this);
    }

    public FrameLayout getRootView() {
        return mRootView;
    }

    /**
     * 加载容器
     */
    private FrameLayout loadContainer(Context context) {
        return (FrameLayout) View.inflate(context, R.layout.common_container, null);
    }

    protected abstract void loadData(LoadingListener listener);


    protected abstract View initSuccessView();

    protected abstract void refreshSuccessView();

    @Override
    public void onSuccess(String json) {
        if (mFailView != null) {
            mFailView.setVisibility(View.GONE);
        }
        // The success content is built only once loading succeeds, and refreshSuccessView then
        // fills it.
        View view = initSuccessView();
        mRootView.addView(view);

        refreshSuccessView();
    }


    @Override
    public void onFailure(Exception e) {
        // Drops the previous error view so that repeated failures do not stack error layouts.
        if (mFailView != null) {
            mRootView.removeView(mFailView);
        }
        mFailView = View.inflate(mContext, R.layout.loading_error, null);
        Button retryBtn = (Button) mFailView.findViewById(R.id.error_btn_retry);
        retryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry runs loading again with this same listener, so the result arrives back in
                // these callbacks.
                loadData(LoadingDiffStateView.this);
            }
        });
        mRootView.addView(mFailView);
        LogUtils.d(e.toString());

    }

    @Override
    public void onEmpty() {
        if (mFailView != null) {
            mFailView.setVisibility(View.GONE);
        }
        View emptyView = View.inflate(mContext, R.layout.loading_empty, null);
        mRootView.addView(emptyView);
    }
}
