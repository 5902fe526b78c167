/*
 * Collects a withdrawal amount and a bank card, checks them, and sends the request to the server.
 * The limit comes from the maxMoney extra set by the wallet screen, and the card comes back from
 * UserBankCardListActivity through onActivityResult. The text watcher and the card result both
 * call isCanClick, which enables the confirm button only when a bank name and an amount are
 * present. shipperDrawMoney validates the input and calls UserDao with mHandler. A successful
 * reply sets result code 100 and finishes so the caller can refresh.
 */
package com.selrarix.DCBShipper.activitys.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.bean.CommonResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.UserDao;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.selrarix.DCBShipper.view.XClearEditText;
import com.google.gson.Gson;

import java.text.DecimalFormat;

public class UserWithdrawalsActivity extends BaseActivty implements View.OnClickListener{

    private View view;
    private RelativeLayout lBankCard;
    TitleBarUtils titleBarUtils;
    private XClearEditText eMoney;
    private TextView tOK;
    private TextView tBankCard;

    private DialogProgress progress;

    UserDao dao = new UserDao();
    Gson gson = new Gson();
    /**
     * Two-decimal format used for the limit in both the hint and the over-limit toast.
     */
    DecimalFormat df=new   DecimalFormat("0.00");

    /**
     * Limit passed in by the caller. It defaults to 0 when the extra is missing, in which case any
     * positive amount is refused.
     */
    private double maxMoney;

    /**
     * bankName controls whether the button is enabled, while cardId is what the request sends;
     * both are set together from the card list result.
     */
    String bankName,money;
    String cardId;

    @Override
    protected View initSuccessView() {
        view = LayoutInflater.from(this).inflate(R.layout.activity_owner_withdrawals,null);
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

    /**
     * 需要重写该空方法
     */
    @Override
    public void readTheStorage() {

    }

    void initView(){
        if(progress == null)
            progress = new DialogProgress(this, R.style.DialogTheme);

        lBankCard = (RelativeLayout)view.findViewById(R.id.layout_bank_card);
        eMoney = (XClearEditText)view.findViewById(R.id.edit_money);
        tOK = (TextView)view.findViewById(R.id.tv_ok);
        tBankCard = (TextView)view.findViewById(R.id.tv_bank_card);

        // Example: a maxMoney of 120.5 gives the hint 本次最多提现120.50元.
        maxMoney = getIntent().getDoubleExtra("maxMoney",0);
        eMoney.setHint("本次最多提现" + df.format(maxMoney) + "元");
        // Each edit re-evaluates whether the confirm button is enabled.
        eMoney.addTextChangedListener(textWatcher);
    }

    private void initTitle() {
        titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("提现申请");
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    void setClick(){
        tOK.setOnClickListener(this);
        lBankCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_ok:
                shipperDrawMoney();
                break;
            case R.id.layout_bank_card:
                Intent intent =new Intent(this,UserBankCardListActivity.class);
                // Request code 100 is matched together with result code 100 in onActivityResult.
                startActivityForResult(intent,100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // Both codes must be 100; any other combination leaves the current card selection
        // unchanged.
        if (resultcode == 100 &&
                requestcode == 100){
            bankName =data.getStringExtra("bankName");
            tBankCard.setText(bankName);
            // The blue text colour marks that a card has been chosen.
            tBankCard.setTextColor(getResources().getColor(R.color.blue_3f80c3));
            cardId = data.getStringExtra("cardId");
            // Needed here because choosing a card does not fire the text watcher.
            isCanClick();
        }

    }

    void shipperDrawMoney(){
        // Checks run in order and stop at the first failure: card, empty amount, leading minus,
        // format pattern, then the limit.
        if (StringUtils.isEmpty(cardId)){
            ToastUtils.shortShowStr(this,"请选择");
        }else if(StringUtils.isEmpty(eMoney.getText().toString())){
            ToastUtils.shortShowStr(this, "请输入提款金额");
        }else if(eMoney.getText().toString().startsWith("-")){
            ToastUtils.shortShowStr(this, "提款金额不能为负数");
        } else if (!StringUtils.isValid(Constants.moneyExpress, eMoney.getText().toString())) {
            ToastUtils.shortShowStr(this, "提款金额格式错误");
        } else{
            money = eMoney.getText().toString();
            // An amount equal to the limit is allowed: with maxMoney 50, entering 50 is sent,
            // while 50.01 shows the limit toast. The amount is sent as the typed string.
            if (Double.valueOf(money) > maxMoney){
                ToastUtils.shortShowStr(this, "本次最多提现" + df.format(maxMoney) + "元");
            } else{
                // With no network the request is skipped silently and the input stays as typed.
                if (Utils.isNetworkAvailable(this)) {
                    if (!progress.isShowing()) {
                        progress.show();
                    }
                    dao.drawMoney(SesSharedReferences.getUserId(this), cardId, money, mHandler);
                }
            }

        }
    }

    void isCanClick(){
        // Checks bankName and whether the amount text is present, but not the amount's value;
        // shipperDrawMoney does the full validation.
        if (StringUtils.isEmpty(bankName) ||
                StringUtils.isEmpty(eMoney.getText().toString())){
            tOK.setBackgroundResource(R.drawable.common_corner_bg_gray);
            tOK.setEnabled(false);
        } else{
            tOK.setBackgroundResource(R.drawable.common_login_selector);
            tOK.setEnabled(true);
        }
    }

    // 文字输入之后改变
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Runs on every change, so clearing the field disables the button at once.
            isCanClick();

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

    };

    /**
     * 处理数据
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 500://成功
                    progress.dismiss();
                    CommonResultBean commonResultBean = gson.fromJson((String) msg.obj,CommonResultBean.class);
                    // setResult(100) comes before finish so UserWalletActivity sees that code in
                    // onActivityResult and fetches the balance again.
                    if(commonResultBean!=null && commonResultBean.getRetCode().equals(Constants.retCode_ok)){
                        setResult(100);
                        finish();
                        ToastUtils.shortShowStr(UserWithdrawalsActivity.this,"提现成功");
                    }else{
                        ToastUtils.shortShowStr(UserWithdrawalsActivity.this,"提现失败");
                    }
                    break;
                // Failure codes only close the dialog, leaving the input in place for another try.
                case 501://失败
                    progress.dismiss();
                    break;

                case 502://失败
                    progress.dismiss();
                    break;
            }

        }
    };

}
