/*
 * Statistics tab that switches between a normal-statistics and an exception-statistics child
 * fragment, placed in the activity's iMainContainer through the activity's fragment manager.
 * Tapping a header label recolors both labels, swaps the header background and calls
 * setTabSelection, which hides whichever children exist and then adds or shows the chosen one.
 * Children are created lazily and kept in fields, so switching tabs keeps their state. A receiver
 * registered while the view is built and unregistered in onDestroy listens for the refresh action
 * and asks each existing child to refresh.
 */
package com.selrarix.DCBShipper.fragment.counts;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.base.BaseFragment;
import com.selrarix.DCBShipper.view.LoadingListener;

/**
 * 统计Fragment
 */
public class CountsFragment extends BaseFragment {
    private TextView normalView, excView;
    private View view;
    private View topView;
    /**
     * Null until its tab is first selected; the null checks in hideFragments and in the receiver
     * depend on this.
     */
    private CountsNormalFragment normalFragment;
    private CountsExcFragment excFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_count, null);
        initView(view);
        setEventClick();
        // Opens on the normal tab; the labels keep their layout colors because the click handlers
        // are not run here.
        setTabSelection(0);
        return view;
    }

    private void initView(View view) {
        topView = view.findViewById(R.id.taskfragment_count_ll);
        normalView = (TextView) view.findViewById(R.id.count_normal);
        excView = (TextView) view.findViewById(R.id.count_exc);
        registerBoradcastReceiver();
    }

    private void setEventClick() {
        normalView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalView.setTextColor(getResources().getColor( R.color.tx_green ));
                excView.setTextColor(getResources().getColor( R.color.white ));
                topView.setBackgroundResource(R.mipmap.tongji_zhengchangtongji);
                CountsFragment.this.setTabSelection(0);
            }
        } );
        excView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalView.setTextColor(getResources().getColor( R.color.white ));
                excView.setTextColor(getResources().getColor( R.color.tx_green ));
                topView.setBackgroundResource(R.mipmap.tongji_yichangtongji);
                CountsFragment.this.setTabSelection(1);
            }
        });
    }

    @Override
    protected View initSuccessView() {
        return null;
    }

    @Override
    protected void loadData(LoadingListener loadingListener) {

    }

    @Override
    protected void refreshSuccessView() {

    }

    @Override
    protected boolean isHideRadioGroup() {
        return false;
    }

    /**
     * For example, selecting 1 the first time hides the normal child, creates the exception child
     * and adds it; selecting 0 afterwards hides both and shows the existing normal child without
     * adding it again. Values other than 0 or 1 only hide both.
     */
    private void setTabSelection(int i) {
        FragmentManager fm = getActivity().getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideFragments(ft);
        switch (i) {
            case 0:
                if (normalFragment == null) {
                    normalFragment = new CountsNormalFragment();
                    ft.add(R.id.iMainContainer, normalFragment);
                } else {
                    ft.show(normalFragment);
                }
                break;
            case 1:
                if (excFragment == null) {
                    excFragment = new CountsExcFragment();
                    ft.add(R.id.iMainContainer, excFragment);
                } else {
                    ft.show(excFragment);
                }
                break;
        }
        // Commits even after the activity has saved its state, at the cost that this change can be
        // lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction ft) {
        if (normalFragment != null) {
            ft.hide( normalFragment );
        }
        if (excFragment != null) {
            ft.hide( excFragment );
        }
    }
    /**
     * 监听refresh广播，刷新统计数据
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refresh");
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Runs for each matching broadcast; children that have not been created yet are skipped.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            if (action.equals("refresh")) {
                if (normalFragment != null){
                    normalFragment.refreshFragment();
                }
                if (excFragment != null){
                    excFragment.refreshFragment();
                }
            }


        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView; without it the activity would keep delivering
        // broadcasts to this destroyed fragment.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

}
