/*
 * Runs the login screen, with phone and password fields, links to registration and password reset,
 * and a title-bar menu for the about and help pages. A phone number in a valid format sends a
 * login request together with a generated AES key and the push registration ID. mHandler takes the
 * reply, stores the user's id, name, tokens and phone, then requests the shipper authentication
 * status through the same handler. The isLogin and isAuth flags tell these two replies apart.
 * After a successful login the screen sends broadcasts and closes, and the back key asks for
 * confirmation before leaving the app.
 */
package com.selrarix.DCBShipper.activitys.RegisterLogin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.activitys.user.WebViewActivity;
import com.selrarix.DCBShipper.bean.LoginResultBean;
import com.selrarix.DCBShipper.bean.ShipperAuthResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.constants.Urls;
import com.selrarix.DCBShipper.dao.LoginRegisteDao;
import com.selrarix.DCBShipper.dao.TaskBaseInfoDao;
import com.selrarix.DCBShipper.dao.UserDao;
import com.selrarix.DCBShipper.interfaces.DialogCallBack;
import com.selrarix.DCBShipper.params.pushDevice;
import com.selrarix.DCBShipper.utils.LogUtils;
import com.selrarix.DCBShipper.utils.ProduceKey;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.selrarix.DCBShipper.view.MorePop;
import com.google.gson.Gson;

/**
 * 登录
 */

public class LoginAcitvity extends BaseActivty implements View.OnClickListener{
    /**
     * Read from the launching intent's "isMustLogin" extra, false if absent; when true, the
     * "goUser" broadcast is skipped after login.
     */
    boolean isMustLogin;
    private boolean isAuth= false;;
    private EditText eName,ePwd;
    private TextView tLogin,tForgetPwd,tRegister;
	//数据部分
    LoginRegisteDao dao = new LoginRegisteDao();
    Gson gson = new Gson();
    //View 部分
    View view;
    TitleBarUtils titleBarUtils;
    private DialogProgress progress;
    /**
     * Set while a login request is pending, so mHandler parses the next 500 reply as a login
     * result.
     */
    private boolean isLogin;
    private View more;
    /**
     * Created on first use in showPop and reused after that.
     */
    private PopupWindow mSelectorWindow;
    private MorePop morePop;
    @Override
    protected View initSuccessView() {
        view = LayoutInflater.from(this).inflate(R.layout.activity_login,null);
        initTitle();
        initView();
        setClick();
        return view;
    }

    @Override
    protected void loadData(LoadingListener loadingListener) {
        loadingListener.onSuccess(null);
    }

    @Override
    protected void refreshSuccessView() {

    }

    @Override
    public void readTheStorage() {

    }

    void initView(){
        if (progress == null) {
            progress = new DialogProgress(this, R.style.DialogTheme);
        }
        eName = (EditText)view.findViewById(R.id.edt_name);
        ePwd = (EditText)view.findViewById(R.id.edt_pwd);

        tLogin = (TextView)view.findViewById(R.id.tv_login);
        tForgetPwd = (TextView)view.findViewById(R.id.tv_forget_pwd);
        tRegister = (TextView)view.findViewById(R.id.tv_register);
        // The last stored phone is prefilled. The text watcher is added afterwards, so this
        // prefill alone does not run isCanClick.
        String cache_phone = SesSharedReferences.getUserPhone(this);
        if(!TextUtils.isEmpty(cache_phone)){
            eName.setText(cache_phone);
        }
        isMustLogin = getIntent().getBooleanExtra("isMustLogin",false);
        // Anchor for the more-menu popup, taken from the title bar's right text view.
        more = (TextView)view.findViewById(R.id.title_right_textview);

        ePwd.addTextChangedListener(textWatcher);
        eName.addTextChangedListener(textWatcher);
    }

    void setClick(){
        tLogin.setOnClickListener(this);
        tForgetPwd.setOnClickListener(this);
        tRegister.setOnClickListener(this);
    }

    private void initTitle() {
        titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("登录");
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setRightText("更多");
        titleBarUtils.setRightTextListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPop();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_login:
                // Only the phone format is checked before login(); the password is not checked
                // here.
                if(!StringUtils.isValid(Constants.phoneExpress,eName.getText().toString())){
                    ToastUtils.shortShowStr(this,"手机号码格式错误");
                }else{
                    login();
                }
                break;
            case R.id.tv_register:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_forget_pwd:
                Intent intent_pwd = new Intent(this, ForgetPwdActivity.class);
                startActivity(intent_pwd);
                break;
        }
    }

    /**
     * 发送登录 的消息
     */
    private void login(){
        if(Utils.isNetworkAvailable(this)){
            isLogin = true;
            // If key generation throws, the stack trace is printed and login goes ahead with a
            // null key.
            String key = null;
            try {
                key = ProduceKey.genAESStringkey();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!progress.isShowing()) {
                progress.show();
            }
            // The push registration ID is wrapped in a pushDevice and sent with the credentials in
            // the login request.
            String rid = JPushInterface.getRegistrationID(context);
            pushDevice device = new pushDevice();
            device.setRegistrationId(rid);
            dao.Login(eName.getText().toString(),ePwd.getText().toString(),key,device,mHandler);
        }
    }
    /**
     * Handles both the login and the authentication replies. Codes 501 and 502 only close the
     * dialog and leave the flags as they are. Code 500 carries a JSON string in msg.obj, parsed as
     * a login result while isLogin is set, otherwise as an authentication result while isAuth is
     * set.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 501:
                    progress.dismiss();
                    break;
                case 502:
                    progress.dismiss();
                    break;
                case 500:
                    progress.dismiss();
                    if(isLogin){
                        // Cleared before getShipperAudit, so the authentication reply, which comes
                        // back to this same handler, falls through to the isAuth branch.
                        isLogin = false;
                        LoginResultBean loginResultBean = gson.fromJson((String)msg.obj,LoginResultBean.class);
                        if(loginResultBean.getRetCode().equals(Constants.retCode_ok)){
                            //当前时间
                            Constants.tokenTime = StringUtils.getNowTime();
                            LogUtils.e("XConstants_tokenTime",Constants.tokenTime);
                            // The user id must be stored before getShipperAudit runs, because that
                            // method reads it back from SesSharedReferences for its request.
                            SesSharedReferences.setUserId(LoginAcitvity.this, loginResultBean.getResult().getUserId());
                            SesSharedReferences.setUserName(LoginAcitvity.this, loginResultBean.getResult().getNickName());
                            SesSharedReferences.setToken(LoginAcitvity.this, loginResultBean.getResult().getToken());
                            SesSharedReferences.setRefreshToken(LoginAcitvity.this, loginResultBean.getResult().getRefreshToken());
                            SesSharedReferences.setUserPhone(LoginAcitvity.this,loginResultBean.getResult().getMobilePhone());

                            getShipperAudit();
                            // 基础数据由 TaskBaseInfoDao 存入 Constants.baseInfo；mHandler 只解析登录和认证结果
                            new TaskBaseInfoDao().getTaskBaseInfo(new Handler());
                            // "goUser" is broadcast only when login was not required; "refresh" is
                            // broadcast in both cases.
                            if(!isMustLogin){
                                Intent mIntent = new Intent("goUser");
                                sendBroadcast(mIntent);
                            }

                            Intent mIntent = new Intent("refresh");
                            sendBroadcast(mIntent);

                            progress.dismiss();
                            // The screen closes without waiting for the authentication reply; the
                            // isAuth branch runs when that reply is delivered.
                            finish();


                        }else {
                            ToastUtils.shortShowStr(LoginAcitvity.this,loginResultBean.getMessage());
                        }
                    }else if(isAuth){
                        isAuth = false;
                        ShipperAuthResultBean shipperAuthResultBean = gson.fromJson((String)msg.obj,ShipperAuthResultBean.class);
                        // The null checks on the bean and its result mean an empty reply, or one
                        // without a result, leaves the stored status unchanged.
                        if(shipperAuthResultBean != null){
                            if(shipperAuthResultBean.getRetCode().equals(Constants.retCode_ok)){
                                if (shipperAuthResultBean.getResult() != null) {
                                    String status = shipperAuthResultBean.getResult().getStatus();
                                    SesSharedReferences.setUserRenzheng(LoginAcitvity.this,status);

                                }

                            }
                        }

                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true and replaced by a confirmation dialog; other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("退出");
            builder.setMessage("确定退出吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming brings up the home screen in a new task, then ends the process
                    // with System.exit(0).
                    Intent exit = new Intent(Intent.ACTION_MAIN);
                    exit.addCategory(Intent.CATEGORY_HOME);
                    exit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(exit);
                    System.exit(0);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    private void showPop() {
        // The popup and its callback are built on the first tap; later taps just show the same
        // window under the more view again.
        if (mSelectorWindow == null) {
            morePop = new MorePop();
            mSelectorWindow = morePop.creatSearchPop(LoginAcitvity.this,
                    R.mipmap.fenlei_gengduo_ditu_2x, new String[] { "关于应用",
                            "使用帮助" }, null, true, new DialogCallBack() {

                        @Override
                        public void opType(int type) {
                            // Type 1 opens Urls.SHIPPER_APP and type 2 opens Urls.SHIPPER_HELP in
                            // WebViewActivity, each with its page title; any other type does
                            // nothing.
                            switch (type) {
                                case 1:
                                    mSelectorWindow.dismiss();
                                    Intent intent_appliction = new Intent(LoginAcitvity.this, WebViewActivity.class);
                                    intent_appliction.putExtra("url", Urls.SHIPPER_APP);
                                    intent_appliction.putExtra("title", "关于应用");
                                    startActivity(intent_appliction);
                                    break;
                                case 2:
                                    mSelectorWindow.dismiss();
                                    Intent intent_help = new Intent(LoginAcitvity.this, WebViewActivity.class);
                                    intent_help.putExtra("url", Urls.SHIPPER_HELP);
                                    intent_help.putExtra("title", "使用帮助");
                                    startActivity(intent_help);
                                    break;
                            }
                        }

                    });
            mSelectorWindow.showAsDropDown(more);
        } else {
            mSelectorWindow.showAsDropDown(more);
        }
    }
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            isCanClick();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * 判断登录按钮是否可以点击
     */
    void isCanClick(){
        // Login is enabled only when both fields are non-empty, with the background switched to
        // match.
        if(StringUtils.isEmpty(eName.getText().toString()) || StringUtils.isEmpty(ePwd.getText().toString())){
            tLogin.setBackgroundResource(R.drawable.common_corner_bg_gray);
            tLogin.setEnabled(false);
        }else {
            tLogin.setBackgroundResource(R.drawable.common_login_selector);
            tLogin.setEnabled(true);
        }
    }

    /**
     * 获取商家认证信息
     */
    void getShipperAudit(){
        // Without a network this does nothing, so isAuth stays false and no status is saved.
        if(Utils.isNetworkAvailable(this)){
            LogUtils.e("获取认证信息");
            isAuth = true;
            if (!progress.isShowing()) {
                progress.show();
            }
            // Uses the user id that the login branch stored just before.
            new UserDao().getShipperAuthInfo(SesSharedReferences.getUserId(this),mHandler);

        }
    }


}
