/*
 * Builds the settings screen, a list of rows that open the message list, feedback form, web pages
 * or the login screen, plus a voice on/off checkbox stored in SesSharedReferences. initSuccessView
 * inflates the layout and then sets up the title bar, looks up the views and wires every row to
 * the activity's own onClick. Two rows start network calls, a version check through UserDao and a
 * logout through LoginRegisteDao, and both post their replies to the same mHandler. The
 * isGetAppVersion flag is the only thing that tells the handler which of the two requests a reply
 * belongs to.
 */
package com.selrarix.DCBShipper.activitys.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.activitys.RegisterLogin.LoginAcitvity;
import com.selrarix.DCBShipper.activitys.message.MessageListActivity;
import com.selrarix.DCBShipper.bean.CommonResultBean;
import com.selrarix.DCBShipper.bean.GetAppVersionResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.constants.Urls;
import com.selrarix.DCBShipper.dao.LoginRegisteDao;
import com.selrarix.DCBShipper.dao.UserDao;
import com.selrarix.DCBShipper.interfaces.DialogCallBack;
import com.selrarix.DCBShipper.utils.DialogHelper;
import com.selrarix.DCBShipper.utils.FileLoadUtils;
import com.selrarix.DCBShipper.utils.LogUtils;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.google.gson.Gson;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivty implements View.OnClickListener {
    private RelativeLayout lMsg, lFeelback, lClause, lRules, lAbout, lUpdate;
    private TextView tExist;
    /**
     * Single spinner shared by the version check and logout; it is built once in initView and
     * dismissed by mHandler on each reply code it handles.
     */
    private DialogProgress progress;
    private Dialog lDialog;
    TitleBarUtils titleBarUtils;
    View view;
    private CheckBox voicePlay;
    LoginRegisteDao dao = new LoginRegisteDao();
    Gson gson = new Gson();
    private FileLoadUtils fileLoadUtils;
    /**
     * True while a version query is the request in flight; mHandler reads it to choose between
     * parsing GetAppVersionResultBean and CommonResultBean.
     */
    private boolean isGetAppVersion;

    @Override
    protected View initSuccessView() {
        // The view must be inflated first because initTitle and initView look their children up in
        // it, and setClick must come after initView because it uses the fields initView fills.
        view = LayoutInflater.from(this).inflate(R.layout.activity_setting, null);
        initTitle();
        initView();
        setClick();
        return view;
    }

    @Override
    protected void loadData(LoadingListener listener) {

        // This screen fetches nothing up front, so the listener is told of success at once with a
        // null result.
        listener.onSuccess(null);
    }

    @Override
    protected void refreshSuccessView() {

    }

    @Override
    public void readTheStorage() {

    }

    /**
     * Created in initView and used only for the version query, while dao for logout is created
     * with the field.
     */
    UserDao userDao;

    /**
     * 初始化view
     */
    void initView() {
        // The null check keeps one DialogProgress per activity even if initView runs again.
        if (progress == null) {
            progress = new DialogProgress(this, R.style.DialogTheme);
        }
        lMsg = (RelativeLayout) view.findViewById(R.id.layout_msg);
        lFeelback = (RelativeLayout) view.findViewById(R.id.layout_feelback);
        lClause = (RelativeLayout) view.findViewById(R.id.layout_clause);
        lRules = (RelativeLayout) view.findViewById(R.id.layout_rules);
        lAbout = (RelativeLayout) view.findViewById(R.id.layout_about);
        lUpdate = (RelativeLayout) view.findViewById(R.id.layout_update);
        tExist = (TextView) view.findViewById(R.id.tv_exist);
        userDao = new UserDao();
        fileLoadUtils = new FileLoadUtils(this);
        voicePlay = (CheckBox) view.findViewById(R.id.layout_btn_msg);
        // A stored value of 1 means voice is on; any other value shows the box unchecked.
        if (SesSharedReferences.getIsVoicePlay(this) == 1) {
            voicePlay.setChecked(true);
        } else {
            voicePlay.setChecked(false);
        }
    }

    /**
     * 设置头
     */
    private void initTitle() {
        titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("设置");
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 点击事件
     */
    void setClick() {
        lMsg.setOnClickListener(this);
        lFeelback.setOnClickListener(this);
        lClause.setOnClickListener(this);
        lRules.setOnClickListener(this);
        lAbout.setOnClickListener(this);
        lUpdate.setOnClickListener(this);
        tExist.setOnClickListener(this);
        // The checkbox shares the activity listener, so onClick decides its final checked state
        // from the stored preference.
        voicePlay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_msg://消息
                Intent intent_msg = new Intent(this, MessageListActivity.class);
                startActivity(intent_msg);
                break;
            case R.id.layout_btn_msg://语音
                // CompoundButton toggles itself before the listener runs, so the code overwrites
                // the check state from storage; for example with 1 stored the box ends unchecked
                // and 2 is saved, and with 2 stored it ends checked and 1 is saved.
                if (SesSharedReferences.getIsVoicePlay(this) == 1) {
                    LogUtils.e("有声音，关闭声音");
                    voicePlay.setChecked(false);
                    SesSharedReferences.setIsVoicePlay(this, 2);
                } else {
                    LogUtils.e("没有声音，开启声音");
                    voicePlay.setChecked(true);
                    SesSharedReferences.setIsVoicePlay(this, 1);
                }
                break;
            case R.id.layout_feelback://意见反馈页面
                Intent intent_feelback = new Intent(this, FeelBackActivity.class);
                startActivity(intent_feelback);
                break;
            case R.id.layout_clause://服务条款
                // The three web-page rows differ only in the "url" and "title" extras handed to
                // WebViewActivity.
                Intent intent_clause = new Intent(this, WebViewActivity.class);
                intent_clause.putExtra("url", Urls.SHIPPER_SERVER);
                intent_clause.putExtra("title", "服务条款");
                startActivity(intent_clause);
                break;
            case R.id.layout_rules://货主守则
                Intent intent_rules = new Intent(this, WebViewActivity.class);
                intent_rules.putExtra("url", Urls.SHIPPER_RULE);
                LogUtils.e("路径：" + Urls.SHIPPER_RULE);
                intent_rules.putExtra("title", "货主守则");
                startActivity(intent_rules);
                break;
            case R.id.layout_about://关于
                Intent intent_about = new Intent(this, WebViewActivity.class);
                intent_about.putExtra("url", Urls.SHIPPER_ABOUT_US);
                intent_about.putExtra("title", "关于我们");
                startActivity(intent_about);
                break;
            case R.id.layout_update://更新
                // No local state changes here; the result arrives later in mHandler.
                getAppVersion();
                break;
            case R.id.tv_exist://退出
                showCustomMessage();
                break;
        }
    }

    /**
     * 退出时，弹框提示
     */
    private void showCustomMessage() {
        lDialog = DialogHelper.creatDialog(this, "是否退出登录？", "确定", "取消",
                new DialogCallBack() {
                    @Override
                    public void opType(int opType) {
                        // opType 1 only closes the dialog; opType 2 closes it and then starts the
                        // logout request.
                        switch (opType) {
                            case 1:
                                lDialog.dismiss();

                                break;
                            case 2:

                                lDialog.dismiss();
                                loginOut();
                                break;
                        }
                    }
                });
        lDialog.show();
    }

    void loginOut() {
        // Without a network the method returns silently: no spinner, no request and no message.
        if (Utils.isNetworkAvailable(this)) {
            // 清除未完成的版本查询标记，避免退出结果被当作版本信息处理
            isGetAppVersion = false;
            if (!progress.isShowing()) {
                progress.show();
            }
            dao.loginOut(SesSharedReferences.getUserId(this), mHandler);
        }
    }

    /**
     * 获取新版本
     */
    void getAppVersion() {
        if (Utils.isNetworkAvailable(this)) {
            // The flag is set before the request so the reply reaching mHandler is parsed as
            // version info.
            isGetAppVersion = true;
            if (!progress.isShowing()) {
                progress.show();
            }
            userDao.getAppVersion(mHandler);
        }

    }

    /**
     * 接受信息
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 500:// 成功
                    progress.dismiss();
                    // The flag is cleared before parsing so a later logout reply is not taken for
                    // version info.
                    if (isGetAppVersion) {
                        isGetAppVersion = false;
                        GetAppVersionResultBean appVersionResultBean = gson.fromJson((String) msg.obj, GetAppVersionResultBean.class);

                        // A null bean or a retCode other than Constants.retCode_ok gives the same
                        // "not found" toast as a missing result.
                        if (appVersionResultBean != null && appVersionResultBean.getRetCode().equals(Constants.retCode_ok)) {
                            if (appVersionResultBean.getResult() != null) {
                                //判断服务器版本号是否大于应用版本号
                                if (!StringUtils.isEmpty(appVersionResultBean.getResult().getVersionNo()) && Integer.parseInt(appVersionResultBean.getResult().getVersionNo()) > Utils.getVersionNumber(SettingActivity.this)) {
                                    fileLoadUtils.showCustomMessage(appVersionResultBean.getResult().getDloadUrl());
                                } else {
                                    ToastUtils.shortShowStr(SettingActivity.this, "已经是最新版本");
                                }
                            } else {
                                ToastUtils.shortShowStr(SettingActivity.this, "未查询到版本信息");
                            }
                        } else {
                            ToastUtils.shortShowStr(SettingActivity.this, "未查询到版本信息");
                        }
                    } else {
                        // Any success reply while the flag is false is treated as the logout
                        // result.
                        CommonResultBean commonResultBean = gson.fromJson((String) msg.obj, CommonResultBean.class);
                        if (commonResultBean != null && commonResultBean.getRetCode().equals(Constants.retCode_ok)) {
                            // Stored preferences are cleared before the login screen opens, and
                            // this screen is finished so back does not return to it.
                            SesSharedReferences.cleanShare(SettingActivity.this);
                            SesSharedReferences.cleanShare(SettingActivity.this);
                            Intent mIntent = new Intent(SettingActivity.this, LoginAcitvity.class);
                            startActivity(mIntent);
                            finish();
                            finish();
                        } else {
                            // On failure the session stays as it was and the user remains on this
                            // screen.
                            ToastUtils.shortShowStr(SettingActivity.this, "退出登录失败");
                        }
                    }
                    break;

                case 501:
                    progress.dismiss();
                    break;
                case 502:
                    progress.dismiss();
                    break;
            }
        }
    };

}
