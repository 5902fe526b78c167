/*
 * Shows the user's wallet balance and score, fetched from the server, and leads to the withdrawal
 * and bank card screens. refreshSuccessView calls getScoreAndMoney, which shows the progress
 * dialog and passes mHandler to UserDao with the stored user id. handleMessage shows the balance
 * with two decimals and the score, and keeps the raw balance in maxMoney. maxMoney is handed to
 * the withdrawal screen as its limit. When that screen returns result code 100, the balance is
 * fetched again.
 */
package com.selrarix.DCBShipper.activitys.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.bean.ScoreAndMoneyResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.UserDao;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.google.gson.Gson;

import java.text.DecimalFormat;

public class UserWalletActivity extends BaseActivty implements View.OnClickListener{

    private View view;
    private TextView tMoney,tIntegralNum;
    private RelativeLayout lWithdrawals,lBankCard,lIntegral;
    TitleBarUtils titleBarUtils;
    private DialogProgress progress;

    Gson gson =new Gson();
    UserDao dao = new UserDao();
    /**
     * Fixed two-decimal pattern: a balance of 12.5 displays as 12.50, and 3 as 3.00.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Last balance received from the server. It stays 0 until a successful reply, so opening
     * withdrawals before then passes 0 as the limit.
     */
    private double maxMoney;

    @Override
    protected View initSuccessView() {
        view = LayoutInflater.from(this).inflate(R.layout.activity_owner_wallet,null);
        initTitle();
        initView();
        setClick();
        return view;
    }

    @Override
    protected void loadData(LoadingListener loadingListener) {
        // Nothing to preload; the data request is made in refreshSuccessView.
        loadingListener.onSuccess(null);
    }

    @Override
    protected void refreshSuccessView() {
        getScoreAndMoney();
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

        tMoney = (TextView)view.findViewById(R.id.tv_money);
        tIntegralNum = (TextView)view.findViewById(R.id.tv_integral_num);

        lWithdrawals = (RelativeLayout)view.findViewById(R.id.layout_withdrawals);
        lBankCard = (RelativeLayout)view.findViewById(R.id.layout_bank_card);
        lIntegral = (RelativeLayout)view.findViewById(R.id.layout_integral);


    }

    void setClick(){
        lWithdrawals.setOnClickListener(this);
        lBankCard.setOnClickListener(this);
        lIntegral.setOnClickListener(this);
    }

    private void initTitle() {
        titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("我的钱包");
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The withdrawal screen is opened for a result with request code 100 and receives the
        // current balance. The bank card list is opened with the isWallte flag set to true.
        switch (view.getId()){
            case R.id.layout_withdrawals:
                Intent intent_withdrawals  = new Intent(this,UserWithdrawalsActivity.class);
                intent_withdrawals.putExtra("maxMoney",maxMoney);
                startActivityForResult(intent_withdrawals, 100);
                break;
            case R.id.layout_bank_card:
                Intent intent_card  = new Intent(this,UserBankCardListActivity.class);
                intent_card.putExtra("isWallte",true);
                startActivity(intent_card);
                break;
        }
    }

    /**
     * 获取积分和调车宝币
     */
    void getScoreAndMoney(){
        // With no network there is no request and no feedback; the values already shown remain.
        if (Utils.isNetworkAvailable(this)) {
            if (!progress.isShowing()) {
                progress.show();
            }
            dao.getScoreMoney(SesSharedReferences.getUserId(this), mHandler);
        }
    }

    /**
     * 处理数据
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 500://成功
                    progress.dismiss();
                    // A reply must decode to a bean carrying the ok retCode; otherwise the failure
                    // toast is shown.
                    ScoreAndMoneyResultBean scoreAndMoneyResultBean = gson.fromJson((String)msg.obj,
                            ScoreAndMoneyResultBean.class);
                    if (scoreAndMoneyResultBean != null &&
                            scoreAndMoneyResultBean.getRetCode().equals(Constants.retCode_ok)) {
                        // The balance arrives as a string and is shown with two decimals, while
                        // maxMoney keeps the unrounded value. Example: 7.456 displays as 7.46
                        // (DecimalFormat rounds half-even by default), but maxMoney holds 7.456.
                        tMoney.setText(df.format(Double.parseDouble(scoreAndMoneyResultBean.getResult().getDcbb())));
                        tIntegralNum.setText(scoreAndMoneyResultBean.getResult().getScore()+"分");
                        maxMoney = Double.valueOf(scoreAndMoneyResultBean.getResult().getDcbb());
                    } else{
                        ToastUtils.shortShowStr(UserWalletActivity.this, "获取积分和调车宝币失败");
                    }
                    break;
                // Failure codes only close the dialog and leave the shown values unchanged.
                case 501://失败
                    progress.dismiss();
                    break;

                case 502://失败
                    progress.dismiss();
                    break;
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. UserWithdrawalsActivity sets 100 after a successful
        // withdrawal, which triggers a fresh balance fetch here.
        if (resultCode == 100){
            getScoreAndMoney();
        }
    }
}
