/*
 * Main screen with four tabs chosen through a RadioGroup. Each checked button maps to a
 * FragmentFactory index, and showTab hides the current fragment and shows or adds the chosen one
 * inside main_container. On creation it starts fetching base data when Constants.baseInfo is
 * empty, and opens the login screen when the user id or token is missing. It also listens for the
 * "goUser" broadcast to switch to the mine tab. Back presses are offered to the current fragment
 * first.
 */
package com.selrarix.DCBShipper.activitys;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioGroup;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.RegisterLogin.LoginAcitvity;
import com.selrarix.DCBShipper.base.BaseFragment;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.TaskBaseInfoDao;
import com.selrarix.DCBShipper.factory.FragmentFactory;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.view.LoadingListener;

/**
 * 主界面：首页、运单、统计、我的四个标签页
 */
public class MainActivity extends BaseActivty {

    private RadioGroup radioGroup;
    private BaseFragment currentFragment;
    // 基础数据由 TaskBaseInfoDao 存入 Constants.baseInfo，这里不需处理结果
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the loading view set by BaseActivty with this layout, so the base class's
        // loading hooks go unused here.
        setContentView(R.layout.activity_main);
        radioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_home:
                        showTab(FragmentFactory.FRAGMENT_HOME);
                        break;
                    case R.id.rb_task:
                        showTab(FragmentFactory.FRAGMENT_TASK);
                        break;
                    case R.id.rb_counts:
                        showTab(FragmentFactory.FRAGMENT_Counts);
                        break;
                    case R.id.rb_mine:
                        showTab(FragmentFactory.FRAGMENT_MINE);
                        break;
                }
            }
        });
        // Called after the listener is set, so this change runs showTab for the home tab.
        radioGroup.check(R.id.rb_home);
        // mBroadcastReceiver is set by a field initializer, so it already exists here; it is
        // unregistered in onDestroy.
        registerReceiver(mBroadcastReceiver, new IntentFilter("goUser"));

        if (Constants.baseInfo == null) {
            new TaskBaseInfoDao().getTaskBaseInfo(mHandler);
        }
        // 未登录时打开登录界面
        if (StringUtils.isEmpty(SesSharedReferences.getUserId(this))
                || StringUtils.isEmpty(SesSharedReferences.getToken(this))) {
            // Either value missing counts as logged out. This activity stays below the login
            // screen rather than finishing.
            Intent intent = new Intent(this, LoginAcitvity.class);
            intent.putExtra("isMustLogin", true);
            startActivity(intent);
        }
    }

    /**
     * 切换标签页：每页只添加一次，之后隐藏/显示
     */
    private void showTab(int index) {
        BaseFragment fragment = FragmentFactory.getFragment(index);
        // Selecting the tab that is already showing does nothing.
        if (fragment == currentFragment) {
            return;
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Null only on the first call, before any tab has been shown.
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        // Each fragment is added once and afterwards only hidden and shown, so its views and state
        // survive tab switches.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.main_container, fragment);
        }
        // Allowing state loss avoids an exception if this runs after the state was saved.
        // Executing pending transactions right away keeps isAdded accurate for the next switch.
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
        currentFragment = fragment;
    }

    /**
     * GONE also frees the space the tab bar takes; setShowRadioGroup gives it back.
     */
    public void setHideRadioGroup() {
        radioGroup.setVisibility(View.GONE);
    }

    public void setShowRadioGroup() {
        radioGroup.setVisibility(View.VISIBLE);
    }

    /**
     * 非强制登录成功后显示“我的”
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("goUser".equals(intent.getAction())) {
                radioGroup.check(R.id.rb_mine);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // A fragment that returns false from preGoBack has handled the press itself. Otherwise, or
        // when no fragment is shown, the activity finishes.
        if (currentFragment != null && !currentFragment.preGoBack()) {
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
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
    public void readTheStorage() {
    }
}
