/*
 * Base for fragments hosted in MainActivity that wrap their content in a LoadingDiffStateView.
 * Subclasses supply loading, the success view and its refresh, and the state view calls back into
 * them. onCreateView first starts a sign-key request if the key is empty and the network is up,
 * without waiting for it. onResume shows or hides the activity's radio group based on
 * isHideRadioGroup.
 */
package com.selrarix.DCBShipper.base;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.GetSignKeyDao;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.UIUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.LoadingDiffStateView;
import com.selrarix.DCBShipper.view.LoadingListener;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        try {
            // If the host is not a MainActivity, or there is no host, the cast or the call throws,
            // and the empty catch skips the toggle.
            MainActivity activity = (MainActivity) getActivity();
            if (isHideRadioGroup()) {
                activity.setHideRadioGroup();
            } else {
                activity.setShowRadioGroup();
            }
        } catch (Exception e) {
        }
    }


    /**
     * 返回按加载状态切换的根视图
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //签名key没有的话，重新请求
        if (StringUtils.isEmpty(Constants.singkey) && Utils.isNetworkAvailable(getActivity())) {
            // The request is started without waiting for the result, so the view below is built
            // whether or not the key has arrived.
            GetSignKeyDao signKeyDao = new GetSignKeyDao();
            signKeyDao.getSignKey();
        }

        // Each of the three callbacks forwards to the subclass's abstract method.
        LoadingDiffStateView loadingDiffStateView = new LoadingDiffStateView(UIUtils.getContext()) {
            @Override
            protected void loadData(LoadingListener loadingListener) {
                BaseFragment.this.loadData(loadingListener);
            }

            @Override
            protected View initSuccessView() {
                return BaseFragment.this.initSuccessView();
            }

            @Override
            protected void refreshSuccessView() {
                BaseFragment.this.refreshSuccessView();
            }
        };

        return loadingDiffStateView.getRootView();
    }

    /**
     * 定义方法，子类强制重写，实现加载数据
     */
    protected abstract void loadData(LoadingListener loadingListener);

    /**
     * 定义方法，子类强制重写，返回成功状态视图
     *
     * @return 成功状态视图
     */
    protected abstract View initSuccessView();

    /**
     * 定义方法，子类强制重写，刷新成功状态视图
     */
    protected abstract void refreshSuccessView();

    /**
     * By default the radio group is hidden; subclasses return false to keep it visible.
     */
    protected boolean isHideRadioGroup() {
        return true;
    }

    /**
     * BACK前做的事
     */
    public boolean preGoBack() {
        // The default returns true and does nothing else; subclasses override this to change the
        // result.
        return true;
    }

    /**
     * GO前做的事
     */
    public boolean preGoForward() {
        return true;
    }
}
