/*
 * Runs a registration form: it inflates the layout, watches five required fields to enable the
 * register button, and sends four kinds of request through one LoginRegisteDao, each handing back
 * its reply to the shared dataHandler. Since every reply arrives as the same message codes, four
 * boolean flags record which request is pending, and dataHandler tests them in a fixed order to
 * choose how to parse the JSON. Tapping the code button runs a phone check whose success sends the
 * SMS code and then starts a 60-second countdown on mHandler. Tapping register first checks the
 * typed code, and only its success sends the registration. onDestroy stops the countdown.
 */
package com.selrarix.DCBShipper.activitys.RegisterLogin;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.activitys.user.WebViewActivity;
import com.selrarix.DCBShipper.bean.CommonResultBean;
import com.selrarix.DCBShipper.bean.RegisterResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.constants.Urls;
import com.selrarix.DCBShipper.dao.LoginRegisteDao;
import com.selrarix.DCBShipper.utils.MediaPlayUtils;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.selrarix.DCBShipper.view.XClearEditText;
import com.google.gson.Gson;

public class RegisterActivity extends BaseActivty implements View.OnClickListener {
    /**
     * One shared data access object; each of its four calls below is given dataHandler, so every
     * result is routed through the flag checks there.
     */
    LoginRegisteDao dao = new LoginRegisteDao();
    Gson gson = new Gson();
    /**
     * Used only to post updateThread; onDestroy removes that callback from it.
     */
    Handler handler = new Handler();
    // 标题条
    private TitleBarUtils titleBarUtils;
    /**
     * Root of the inflated layout; initTitle and initView look up their widgets in it, so both
     * must run after it is assigned.
     */
    View view;
    // 提示信息
    private DialogProgress progress;
    // 手机号、验证码、密码、昵称、推荐人手机号输入框
    private XClearEditText eMobile, eCode, ePwd1, ePwd2, eNickname, eRecommendMobile;
    // 获取验证码、注册按钮、用户协议
    private TextView gCode, tRegister, tAgreement;
    //是否正在注册
    private boolean isRegister;
    //是否正在发送验证码
    private boolean isSendValidatecode;
    //是否正在验证验证码
    private boolean isCheckValidatecode;
    //是否正在检查手机号码
    private boolean isCheckPhone;

    @Override
    protected View initSuccessView() {
        // The order matters: view must be set before initTitle and initView, and setClick needs
        // gCode, tRegister and tAgreement found by initView.
        view = LayoutInflater.from(this).inflate(R.layout.activity_updatewd, null);
        initTitle();
        initView();
        setClick();
        return view;
    }

    @Override
    protected void loadData(LoadingListener listener) {
        // Nothing is fetched before the form is shown; the listener is told of success at once
        // with a null result.
        listener.onSuccess(null);
    }

    @Override
    protected void refreshSuccessView() {

    }

    /**
     * Posted with zero delay after a code is sent; it disables the code button and schedules the
     * first countdown tick one second later.
     */
    Runnable updateThread = new Runnable() {

        @Override
        public void run() {
            gCode.setEnabled(false);
            mHandler.sendEmptyMessageDelayed(TIME_COUNT_DOWN, 1000);

        }
    };
    // 网络请求结果：500 成功，501、502 请求未成功
    Handler dataHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // For 500 only the first raised flag is handled, in the order register, send code,
            // check code, check phone, and that flag is cleared before its reply is parsed. In a
            // chain, a successful phone check calls getCode, which raises isSendValidatecode, so
            // the next 500 falls into the send branch.
            switch (msg.what) {
                case 500:
                    progress.dismiss();
                    if (isRegister) {
                        isRegister = false;
                        RegisterResultBean registerResultBean = gson.fromJson((String) msg.obj, RegisterResultBean.class);
                        // On success a sound plays, a toast confirms, and the screen closes;
                        // otherwise the server's message is shown and the form stays.
                        if (registerResultBean.getRetCode().equals(Constants.retCode_ok)) {
                            new MediaPlayUtils().play(context, R.raw.register);
                            ToastUtils.shortShowStr(RegisterActivity.this, "注册成功");
                            finish();
                        } else {
                            ToastUtils.shortShowStr(RegisterActivity.this, registerResultBean.getMessage());
                        }
                    } else if (isSendValidatecode) {
                        //发送验证码结果
                        isSendValidatecode = false;
                        CommonResultBean commonResultBean = gson.fromJson((String) msg.obj, CommonResultBean.class);
                        if (commonResultBean.getRetCode().equals(Constants.retCode_ok)) {
                            ToastUtils.shortShowStr(RegisterActivity.this, "验证码发送成功");
                            // Starts the countdown only when the server reports the code as sent.
                            handler.postDelayed(updateThread, 0);
                        } else {
                            ToastUtils.shortShowStr(RegisterActivity.this, commonResultBean.getMessage());
                        }
                    } else if (isCheckValidatecode) {
                        //测试验证码结果
                        isCheckValidatecode = false;
                        CommonResultBean commonResultBean = gson.fromJson((String) msg.obj, CommonResultBean.class);
                        if (commonResultBean.getRetCode().equals(Constants.retCode_ok)) {
                            // Registration is sent only after the server accepts the code;
                            // register raises isRegister, so its reply takes the first branch.
                            register();
                        } else {
                            ToastUtils.shortShowStr(RegisterActivity.this, commonResultBean.getMessage());
                        }

                    } else if (isCheckPhone) {
                        //检查手机号码可用性
                        isCheckPhone = false;
                        CommonResultBean commonResultBean = gson.fromJson((String) msg.obj, CommonResultBean.class);
                        if (commonResultBean.getRetCode().equals(Constants.retCode_ok)) {
                            getCode();
                        } else {
                            ToastUtils.shortShowStr(RegisterActivity.this, commonResultBean.getMessage());
                        }
                    }
                    break;
                // On 501 or 502 the dialog closes and every flag is cleared, which ends any chain
                // in progress; no message is shown to the user.
                case 501:
                    progress.dismiss();
                    isRegister = isSendValidatecode = isCheckValidatecode = isCheckPhone = false;
                    break;
                case 502:
                    progress.dismiss();
                    isRegister = isSendValidatecode = isCheckValidatecode = isCheckPhone = false;
                    break;
                default:
                    break;
            }

        }

    };
    /**
     * Id of the only message mHandler handles.
     */
    private final int TIME_COUNT_DOWN = 4;
    /**
     * Seconds left before the code button is enabled again; reset to 60 once the countdown ends.
     */
    private int totalTime = 60;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            switch (msg.what) {
                case TIME_COUNT_DOWN:
                    // Trace from 60: the first tick leaves 59 and shows "(59)s", the 59th tick
                    // shows 1, and the 60th reaches 0, restores the label and enables the button
                    // about sixty seconds after updateThread ran.
                    totalTime--;
                    if (totalTime <= 0) {
                        gCode.setText("获取短信验证码");
                        gCode.setEnabled(true);
                        gCode.setTextColor(getResources().getColor(R.color.tx_green));
                        totalTime = 60;
                    } else {
                        gCode.setText("已发送(" + totalTime + ")s");
                        gCode.setEnabled(false);
                        gCode.setTextColor(getResources().getColor(R.color.tx_green));
                        // Each tick schedules the next, so the countdown stops itself at zero and
                        // needs no outside cancel except on destroy.
                        mHandler.sendEmptyMessageDelayed(TIME_COUNT_DOWN, 1000);
                    }
                    break;


                default:
                    break;
            }
        }

    };

    /**
     * The dialog is created once; the null check keeps a repeat call from replacing it.
     */
    void initView() {
        if (progress == null) {
            progress = new DialogProgress(this, R.style.DialogTheme);
        }
        eMobile = (XClearEditText) view.findViewById(R.id.edt_mobile);
        eCode = (XClearEditText) view.findViewById(R.id.edt_code);
        ePwd1 = (XClearEditText) view.findViewById(R.id.edt_pwd_1);
        ePwd2 = (XClearEditText) view.findViewById(R.id.edt_pwd_2);
        eNickname = (XClearEditText) view.findViewById(R.id.edt_nickname);
        eRecommendMobile = (XClearEditText) view.findViewById(R.id.edt_recommend_mobile);

        gCode = (TextView) view.findViewById(R.id.get_code);
        tRegister = (TextView) view.findViewById(R.id.tv_register);
        tAgreement = (TextView) view.findViewById(R.id.tv_agreement);

        // The referrer field gets no watcher, so the register button's state never depends on it,
        // and it may be left blank.
        eMobile.addTextChangedListener(textWatcher);
        eCode.addTextChangedListener(textWatcher);
        ePwd1.addTextChangedListener(textWatcher);
        ePwd2.addTextChangedListener(textWatcher);
        eNickname.addTextChangedListener(textWatcher);

    }

    /**
     * 给控件设置监听器
     */
    void setClick() {
        // The activity itself dispatches all three clicks in onClick by view id.
        gCode.setOnClickListener(this);
        tRegister.setOnClickListener(this);
        tAgreement.setOnClickListener(this);
    }

    private void initTitle() {
        titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("注册");
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        // The back arrow just closes the screen; a countdown in progress is stopped by onDestroy.
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Every edit in a watched field reruns the enable check on the register button.
            isCanClick();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                // 提交注册
                if (!ePwd1.getText().toString().equals(ePwd2.getText().toString())) {
                    //密码不一致
                    ToastUtils.shortShowStr(this, "两次输入的密码不一致");
                } else {
                    // Reached only when both password fields match; the code check runs first, and
                    // registration follows only from its success.
                    checkValidatecode();
                }
                break;
            case R.id.tv_agreement:
                // 用户注册协议
                Intent intent_appliction = new Intent(RegisterActivity.this, WebViewActivity.class);
                // The agreement page is opened in WebViewActivity, which receives the URL and
                // title as extras.
                intent_appliction.putExtra("url", Urls.SHIPPER_REGISTER);
                intent_appliction.putExtra("title", "用户协议");
                startActivity(intent_appliction);
                break;
            //获取验证码之前需要测试手机号是否可用
            case R.id.get_code:
                //发送短信验证码
                if (!StringUtils.isEmpty(eMobile.getText().toString())) {
                    if (StringUtils.isValid(Constants.phoneExpress, eMobile.getText().toString())) {
                        checkPhone(eMobile.getText().toString());
                    } else {
                        ToastUtils.shortShowStr(this, "手机号码格式错误");
                    }

                } else {
                    ToastUtils.shortShowStr(this, "请输入手机号码");
                }
                break;
            default:
                break;
        }
    }



    /**
     * 发送验证码
     */
    private void getCode() {
        // Called from the phone check branch of dataHandler after the number is accepted.
        sendValidatecode();
    }

    /**
     * 注册
     */
    void register() {
        // Without a network nothing happens: no flag is raised, no dialog is shown and no toast
        // appears. The other three request methods work the same way.
        if (Utils.isNetworkAvailable(this)) {
            isRegister = true;
            if (!progress.isShowing()) {
                progress.show();
            }
            // The password is read from the second field, which equals the first by the check in
            // onClick; the fourth argument is passed as an empty string.
            dao.Register(eMobile.getText().toString(), ePwd2.getText().toString(), eNickname.getText().toString(), "", eRecommendMobile.getText().toString(), dataHandler);
        }
    }

    /**
     * 发送验证码
     */
    void sendValidatecode() {
        if (Utils.isNetworkAvailable(this)) {
            isSendValidatecode = true;
            if (!progress.isShowing()) {
                progress.show();
            }
            // The literal "2" is passed as is; checkValidatecode passes "1" in the same position.
            dao.sendValidatecode(eMobile.getText().toString(), "2", dataHandler);
        }
    }

    /**
     * 测试验证码
     */
    void checkValidatecode() {
        if (Utils.isNetworkAvailable(this)) {
            isCheckValidatecode = true;
            if (!progress.isShowing()) {
                progress.show();
            }
            dao.checkValidatecode(eMobile.getText().toString(), eCode.getText().toString(), "1", dataHandler);
        }
    }

    /**
     * 检查手机可用性
     */
    void checkPhone(String  phone) {
        if (Utils.isNetworkAvailable(this)) {
            isCheckPhone = true;
            if (!progress.isShowing()) {
                progress.show();
            }
            dao.checkPhone(phone, dataHandler);
        }
    }

    //判断是否可以点击
    void isCanClick() {
        //有空按钮不可点击
        if (StringUtils.isEmpty(eMobile.getText().toString()) || StringUtils.isEmpty(eCode.getText().toString()) || StringUtils.isEmpty(ePwd1.getText().toString()) || StringUtils.isEmpty(ePwd2.getText().toString()) || StringUtils.isEmpty(eNickname.getText().toString())) {
            // The button stays gray and disabled while any of the five required fields is empty.
            tRegister.setBackgroundResource(R.drawable.common_corner_bg_gray);
            tRegister.setEnabled(false);
        } else {
            tRegister.setBackgroundResource(R.drawable.common_login_selector);
            tRegister.setEnabled(true);
        }
    }


    @Override
    public void readTheStorage() {

    }

    @Override
    protected void onDestroy() {
        // 停止倒计时
        handler.removeCallbacks(updateThread);
        // Removing both the posted runnable and any queued tick keeps gCode from being touched
        // after the activity is destroyed.
        mHandler.removeMessages(TIME_COUNT_DOWN);
        super.onDestroy();
    }
}
