/*
 * Collects a feedback title and body and sends them for the current user. The right-hand text in
 * the title bar triggers sendFeelBack. sendFeelBack checks both fields and the network, shows the
 * dialog, and passes the two texts with the user id to UserDao.addFeelBack. mHandler receives the
 * reply and closes the dialog. On a retCode equal to Constants.retCode_ok it shows a success toast
 * and finishes; otherwise it shows a failure toast and the form stays open.
 */
package com.selrarix.DCBShipper.activitys.user;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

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
import com.google.gson.Gson;

/**
 * 意见反馈
 *
 */
public class FeelBackActivity extends BaseActivty {

    /**
     * Bound in initView; sendFeelBack reads both fields only when submit is tapped.
     */
    private EditText iTxTitle, iTxSugest;

    TitleBarUtils titleBarUtils;
    View view;
    UserDao dao = new UserDao();
    Gson gson = new Gson();
    private DialogProgress progress;

    /**
     * Needs view already inflated; initSuccessView inflates it first, then calls initTitle and
     * this method.
     */
    private void initView() {
        if (progress == null) {
            progress = new DialogProgress(this, R.style.DialogTheme);
        }
        iTxSugest = (EditText) view.findViewById(R.id.iTxSugest);
        iTxTitle = (EditText) view.findViewById(R.id.iTxTitle);
    }

    private void initTitle() {
        titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("意见反馈");
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarUtils.setRightText("提交");
        titleBarUtils.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFeelBack();
            }
        });
    }

    @Override
    protected View initSuccessView() {
        view = LayoutInflater.from(this).inflate(R.layout.activity_feelback, null);
        initTitle();
        initView();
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

    void sendFeelBack() {
        // The checks run in order, title first. For example, if both fields are blank, only the
        // title prompt appears. StringUtils.isEmpty decides what counts as blank.
        if (StringUtils.isEmpty(iTxTitle.getText().toString())) {
            ToastUtils.shortShowStr(this, "请输入标题");
        } else if (StringUtils.isEmpty(iTxSugest.getText().toString())) {
            ToastUtils.shortShowStr(this, "请输入具体意见");
        } else if (Utils.isNetworkAvailable(this)) {
            // The guard keeps the dialog from being shown twice when submit is tapped repeatedly.
            if (!progress.isShowing()) {
                progress.show();
            }
            dao.addFeelBack(SesSharedReferences.getUserId(this),
                    iTxTitle.getText().toString(),
                    iTxSugest.getText().toString(), mHandler);
        }
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            CommonResultBean commonResultBean;
            switch (msg.what) {
                case 500:
                    progress.dismiss();
                    // Only code 500 carries a body to parse. A null bean, or any other retCode,
                    // leads to the failure toast.
                    commonResultBean = gson.fromJson((String) msg.obj, CommonResultBean.class);
                    if (commonResultBean != null
                            && commonResultBean.getRetCode().equals(
                            Constants.retCode_ok)) {
                        ToastUtils.shortShowStr(FeelBackActivity.this, "提交意见反馈成功");
                        // finish() runs only after a success, so a failed submit keeps the typed
                        // text for another try.
                        finish();
                    } else {
                        ToastUtils.shortShowStr(FeelBackActivity.this, "提交意见反馈失败");
                    }
                    break;
                // Codes 501 and 502 close the dialog without any toast, and the form stays open.
                case 501:
                    progress.dismiss();
                    break;
                case 502:
                    progress.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

}
