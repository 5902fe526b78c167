/*
 * Runs the password-reset screen: the user enters a phone number and asks for an SMS code, then
 * enters that code and a new password twice. Both buttons start requests through LoginRegisteDao,
 * and every reply comes back to dataHandler. Four boolean flags, each set just before its request,
 * tell dataHandler which reply it is parsing. A registered phone leads to sending the code, and a
 * confirmed code leads to the password change. A second handler, mHandler, runs a sixty-second
 * countdown on the get-code button after a code is sent.
 */
package com.selrarix.DCBShipper.activitys.RegisterLogin;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.bean.CommonResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.LoginRegisteDao;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.google.gson.Gson;

/**
 * 忘记密码
 */

public class ForgetPwdActivity extends BaseActivty implements View.OnClickListener{

    /**
     * Mobile number, SMS code, new password and its repeat; textWatcher watches all four.
     */
    private EditText eMobile,eCode,ePwd1,ePwd2;
    private TextView tGetCode,tOK;
    //数据部分
    private LoginRegisteDao dao = new LoginRegisteDao();
    private Gson gson = new Gson();
    Handler handler = new Handler();
    /**
     * Posted once a code has been sent successfully. It locks the get-code button and schedules
     * the first countdown tick one second later, so the first label shown is 59 seconds.
     */
    Runnable updateThread = new Runnable(){
        public void run() {
            tGetCode.setEnabled(false);
            //1s后开始倒计时
            mHandler.sendEmptyMessageDelayed(TIME_COUNT_DOWN,1000);
        }
    };
    //请求类型
    private boolean isSendValidatecode,isCheckValidatecode,isCheckPhone,isForgetPasswd;

    //View 部分
    private View view;
    private TitleBarUtils titleBarUtils;
    private DialogProgress progress;
    @Override
    protected View initSuccessView() {
        // Reuses the activity_register layout, so every id looked up in initView must exist in
        // that layout.
        view = LayoutInflater.from(this).inflate(R.layout.activity_register,null);
        // Order matters here: setClick needs tGetCode and tOK, which initView assigns, so initView
        // must run first.
        initTitle();
        initView();
        setClick();
        return view;
    }

    @Override
    protected void loadData(LoadingListener loadingListener) {
        // There is nothing to fetch, so the loading state ends at once with a null result.
        loadingListener.onSuccess(null);
    }

    @Override
    protected void refreshSuccessView() {

    }

    @Override
    public void readTheStorage() {

    }

    @Override
    protected void onDestroy() {
        //停止倒计时
        handler.removeCallbacks(updateThread);
        // Both the start runnable and any queued tick are removed, so no countdown step touches
        // the views after the screen is gone.
        mHandler.removeMessages(TIME_COUNT_DOWN);
        super.onDestroy();
    }

    void initView(){
        // The dialog is built only once, and every request method relies on it being non-null.
        if (progress == null) {
            progress = new DialogProgress(this, R.style.DialogTheme);
        }
        eMobile = (EditText)view.findViewById(R.id.edt_mobile);
        eCode = (EditText)view.findViewById(R.id.edt_code);
        ePwd1 = (EditText)view.findViewById(R.id.edt_pwd1);
        ePwd2 = (EditText)view.findViewById(R.id.edt_pwd2);

        // Any edit in any of the four fields re-runs isCanClick.
        eMobile.addTextChangedListener(textWatcher);
        eCode.addTextChangedListener(textWatcher);
        ePwd1.addTextChangedListener(textWatcher);
        ePwd2.addTextChangedListener(textWatcher);

        tGetCode = (TextView)view.findViewById(R.id.get_code);
        tOK = (TextView)view.findViewById(R.id.tv_ok);

    }

    void setClick(){
        tGetCode.setOnClickListener(this);
        tOK.setOnClickListener(this);
    }

    private void initTitle() {
        titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("忘记密码");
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_ok:
                // Only the equality of the two password fields is checked here. A match starts
                // code verification, and the password change waits for that check to succeed.
                if(!ePwd1.getText().toString().equals(ePwd2.getText().toString())){
                    ToastUtils.shortShowStr(this,"两次输入的密码不一致");
                }else {
                    checkValidatecode();
                }
                break;
            case R.id.get_code:
                // An empty number and a bad format each get their own toast. Only a number
                // matching Constants.phoneExpress goes on to the registration check, and the code
                // itself is sent only after that check replies.
                if(!StringUtils.isEmpty(eMobile.getText().toString())){
                    if(!StringUtils.isValid(Constants.phoneExpress,eMobile.getText().toString())) {
                        ToastUtils.shortShowStr(this, "手机号码格式错误");
                    }else{

                         checkPhone(eMobile.getText().toString());

                    }
                }else {
                    ToastUtils.shortShowStr(this,"请输入手机号码");
                }
                break;
        }
    }
    private void getCode(){
        sendValidatecode();
    }

    /**
     * 发送验证码
     */
    void sendValidatecode(){
        // With no network the method does nothing: no flag is set and no dialog is shown. The
        // other request methods below behave the same way.
        if(Utils.isNetworkAvailable(this)){
            isSendValidatecode = true;
            if (!progress.isShowing()) {
                progress.show();
            }
            dao.sendValidatecode(eMobile.getText().toString(),"2",dataHandler);
        }
    }
    /**
     * 验证验证码
     */
    void checkValidatecode(){
        if(Utils.isNetworkAvailable(this)){
            isCheckValidatecode = true;
            if (!progress.isShowing()) {
                progress.show();
            }
            dao.checkValidatecode(eMobile.getText().toString(),eCode.getText().toString(),"1",dataHandler);
        }
    }
    /**
     * 验证手机号码
     */
    void checkPhone(String phone){
        if(Utils.isNetworkAvailable(this)){
            isCheckPhone = true;
            if (!progress.isShowing()) {
                progress.show();
            }
            dao.checkPhone(phone,dataHandler);
        }
    }
    /**
     * 忘记密码
     */
    void forgetPasswd(){
        if(Utils.isNetworkAvailable(this)){
            isForgetPasswd = true;
            if (!progress.isShowing()) {
                progress.show();
            }
            // Sends ePwd2, which the click handler has already compared with ePwd1.
            dao.forgetPasswd(eMobile.getText().toString(),ePwd2.getText().toString(),dataHandler);
        }
    }
    /**
     * Routes the replies from all four requests. Codes 501 and 502 end the request without parsing
     * and clear every flag. Code 500 carries a JSON string in msg.obj, and the first set flag,
     * checked in the order send, check code, check phone, change password, decides how it is
     * parsed. Each branch clears its own flag before acting, so a follow-up request it starts is
     * routed by its own flag.
     */
    Handler dataHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 501:
                    progress.dismiss();
                    isSendValidatecode = isCheckValidatecode = isCheckPhone = isForgetPasswd = false;
                    break;
                case 502:
                    progress.dismiss();
                    isSendValidatecode = isCheckValidatecode = isCheckPhone = isForgetPasswd = false;
                    break;
                case 500:
                    progress.dismiss();
                    if(isSendValidatecode){
                        isSendValidatecode = false;
                        CommonResultBean commonResultBean = gson.fromJson((String)msg.obj,CommonResultBean.class);
                        if(commonResultBean.getRetCode().equals(Constants.retCode_ok)){
                             ToastUtils.shortShowStr(ForgetPwdActivity.this, "验证码发送成功");
                            // The countdown starts only after a successful send; a failure shows
                            // the server message and leaves the button as it was.
                            handler.postDelayed(updateThread, 0);
                        }else {
                            ToastUtils.shortShowStr(ForgetPwdActivity.this,commonResultBean.getMessage());
                        }

                    }else if(isCheckValidatecode){
                        isCheckValidatecode = false;
                        CommonResultBean commonResultBean = gson.fromJson((String)msg.obj,CommonResultBean.class);
                        if(commonResultBean.getRetCode().equals(Constants.retCode_ok)){
                            // Chains into the password change, whose reply comes back to this
                            // handler under isForgetPasswd.
                            forgetPasswd();
                        }else {
                            ToastUtils.shortShowStr(ForgetPwdActivity.this,commonResultBean.getMessage());
                        }
                    }else if(isCheckPhone){
                        isCheckPhone = false;
                       CommonResultBean commonResultBean = gson.fromJson((String)msg.obj,CommonResultBean.class);
                        // Here success means retCode equals Constants.phone_register, not
                        // retCode_ok, so only a registered number gets a code.
                        if(commonResultBean.getRetCode().equals(Constants.phone_register)){
                            getCode();
                        }else {
                            ToastUtils.shortShowStr(ForgetPwdActivity.this,"此号码未注册过调车宝账号");
                        }
                    }else if(isForgetPasswd){
                        isForgetPasswd = false;
                        CommonResultBean commonResultBean = gson.fromJson((String)msg.obj,CommonResultBean.class);
                        if(commonResultBean.getRetCode().equals(Constants.retCode_ok)){
                            ToastUtils.shortShowStr(ForgetPwdActivity.this,"修改密码成功");
                            // Closes the screen once the password change succeeds.
                            finish();
                        }else {
                            ToastUtils.shortShowStr(ForgetPwdActivity.this,commonResultBean.getMessage());
                        }
                    }
                    progress.dismiss();
                    break;
            }
        }
    };
    /**
     * Must stay a compile-time constant because mHandler uses it as a case label.
     */
    private final int TIME_COUNT_DOWN = 4;  //倒计时
    /**
     * Starts at 60 and is reset to 60 when it reaches zero, ready for the next send.
     */
    private int totalTime = 60;       //初始秒数
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what){
                case TIME_COUNT_DOWN:
                    // Each tick lowers the count by one. Ticks 1 to 59 show 59 down to 1 and
                    // schedule the next tick. Tick 60 reaches 0, restores the label and re-enables
                    // the button, about sixty seconds after the code was sent.
                    totalTime--;
                    if(totalTime <= 0){
                        tGetCode.setText("获取短信验证码");
                        tGetCode.setEnabled(true);
                        tGetCode.setTextColor(getResources().getColor(R.color.tx_green));
                        totalTime=60;
                    }else{
                        tGetCode.setText("已发送(" + totalTime + ")s");
                        tGetCode.setEnabled(false);
                        tGetCode.setTextColor(getResources().getColor(R.color.tx_green));
                        //1s后继续倒计时
                        mHandler.sendEmptyMessageDelayed(TIME_COUNT_DOWN,1000);
                    }
                    break;
                default:
                    break;
            }
        };
    };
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
     * 判断确定按钮是否可以点击
     */
    void isCanClick(){
        // The OK button is enabled only when all four fields are non-empty, and its background
        // switches between the gray and the login drawable to match.
        if(StringUtils.isEmpty(eMobile.getText().toString()) || StringUtils.isEmpty(eCode.getText().toString()) || StringUtils.isEmpty(ePwd1.getText().toString()) || StringUtils.isEmpty(ePwd2.getText().toString())){
            tOK.setBackgroundResource(R.drawable.common_corner_bg_gray);
            tOK.setEnabled(false);
        }else {
            tOK.setBackgroundResource(R.drawable.common_login_selector);
            tOK.setEnabled(true);
        }
    }
}
