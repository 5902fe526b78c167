/*
 * Shows a form for adjusting the extra charges on one task, identified by the "taskId" intent
 * extra: four price fields plus a recall reason picked from a bottom popup. Two text watchers run
 * on every edit of each price field. One recomputes a signed total and the other enables or
 * disables the confirm button. Confirming checks how the recall price and the recall reason
 * combine, then sends every value through TaskDao, which reports back to mHandler; a successful
 * reply sets result code 200 and closes the screen. initSuccessView must inflate the layout before
 * initTitle and initView, since both look up their views in it.
 */
package com.selrarix.DCBShipper.activitys.task;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.bean.CommonResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.TaskDao;
import com.selrarix.DCBShipper.interfaces.PopCallBack;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.selrarix.DCBShipper.view.PopowindowSexSelectors;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.DecimalFormat;

public class AdjustPriceActivity extends BaseActivty {
    private EditText eHighSpeedPrice;
    private EditText eUnloadingPrice;
    private EditText eComeBackPrice;
    private EditText eRecallPrice;
    private TextView tOK;
    private TextView sAllPrice;
    private TextView sRecall;
    private DialogProgress progress;
    private View view;
    private TitleBarUtils titleBarUtils;
    /**
     * Read from the launching intent and sent unchanged with each update request; a missing extra
     * leaves it null.
     */
    String taskId;
    /**
     * Selected recall reason; null until a choice is made in the popup, and checked both when
     * enabling the confirm button and when validating.
     */
    String reCall;
    Gson gson = new Gson();
    TaskDao dao = new TaskDao();
    /**
     * Built on first use and then reused, so the reason list and callback are set up only once.
     */
    PopowindowSexSelectors popowindowRecallSelectors;

    @Override
    protected void refreshSuccessView() {

    }


    /**
     * Needs view to be inflated already. Each price field gets two watchers: allPriceTextWatcher
     * is registered first, so the total is refreshed before the button state on every edit.
     */
    void initView() {
        if (progress == null) {
            progress = new DialogProgress(this, R.style.DialogTheme);
        }
        eHighSpeedPrice = (EditText) view
                .findViewById(R.id.edit_high_speed_price);
        eUnloadingPrice = (EditText) view
                .findViewById(R.id.edit_unloading_price);
        eComeBackPrice = (EditText) view.findViewById(R.id.edit_come_back_price);
        eRecallPrice = (EditText) view.findViewById(R.id.edit_recall_price);
        eHighSpeedPrice.addTextChangedListener(allPriceTextWatcher);
        eUnloadingPrice.addTextChangedListener(allPriceTextWatcher);
        eComeBackPrice.addTextChangedListener(allPriceTextWatcher);
        eRecallPrice.addTextChangedListener(allPriceTextWatcher);
        sAllPrice = (TextView) view
                .findViewById(R.id.show_all_price);
        tOK = (TextView) view.findViewById(R.id.tv_ok);

        sRecall = (TextView) view.findViewById(R.id.show_recall);
        sRecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReCallSelector();
            }
        });
        tOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatePrice();
            }
        });
        taskId = getIntent().getStringExtra("taskId");

        eHighSpeedPrice.addTextChangedListener(textWatcher);
        eUnloadingPrice.addTextChangedListener(textWatcher);
        eComeBackPrice.addTextChangedListener(textWatcher);
        eRecallPrice.addTextChangedListener(textWatcher);
    }


    private void initTitle() {
        titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("费用调整");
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
    protected View initSuccessView() {
        view = LayoutInflater.from(this).inflate(R.layout.activity_adjust_price, null);
        initTitle();
        initView();
        return view;
    }

    @Override
    protected void loadData(LoadingListener listener) {
        // There is nothing to fetch, so success is reported at once and the base class goes
        // straight to the form.
        listener.onSuccess(null);
    }

    @Override
    public void readTheStorage() {

    }

    /**
     * Each selection overwrites reCall; the popup has no empty entry, so once a reason is chosen
     * it cannot be cleared here.
     */
    private void showReCallSelector() {
        if (popowindowRecallSelectors == null) {
            popowindowRecallSelectors = new PopowindowSexSelectors(this, new String[]{"发错货", "客户订单取消", "产品故障"}, new PopCallBack() {
                @Override
                public void getSelect(String string) {
                    reCall = string;
                    sRecall.setText(reCall);
                    // Choosing a reason alone is enough to enable the confirm button, so its state
                    // is recomputed here.
                    isCanClick();
                }
            });
        }
        popowindowRecallSelectors.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Empty fields become "0" before checking, but non-empty text, including a leading minus, is
     * sent exactly as typed.
     */
    void UpdatePrice() {
        String sHighSpeedPrice = "";
        if (StringUtils.isEmpty(eHighSpeedPrice.getText().toString())) {
            sHighSpeedPrice = "0";
        } else {
            sHighSpeedPrice = eHighSpeedPrice.getText().toString();
        }
        String sUnloadingPrice = "";
        if (StringUtils.isEmpty(eUnloadingPrice.getText().toString())) {
            sUnloadingPrice = "0";
        } else {
            sUnloadingPrice = eUnloadingPrice.getText().toString();
        }
        String sComeBackPrice = "";
        if (StringUtils.isEmpty(eComeBackPrice.getText().toString())) {
            sComeBackPrice = "0";
        } else {
            sComeBackPrice = eComeBackPrice.getText().toString();
        }

        String sRecallPrice = "";
        if (StringUtils.isEmpty(eRecallPrice.getText().toString())) {
            sRecallPrice = "0";
        } else {
            sRecallPrice = eRecallPrice.getText().toString();
        }

        // Checks run in a fixed order and only the first failing one shows a message: all four
        // amounts count as zero, then a recall amount without a reason, then a reason without a
        // recall amount. For example, with only the recall field set to "20" and no reason chosen,
        // the second message appears and nothing is sent.
        if (Utils.subZeroAndDot(sHighSpeedPrice).equals("0") && Utils.subZeroAndDot(sUnloadingPrice).equals("0") && Utils.subZeroAndDot(sComeBackPrice).equals("0") && Utils.subZeroAndDot(sRecallPrice).equals("0")) {
            ToastUtils.shortShowStr(this, "请输入费用");
        } else if (!Utils.subZeroAndDot(sRecallPrice).equals("0") && StringUtils.isEmpty(reCall)) {
            ToastUtils.shortShowStr(this, "请选择原单召回原因");
        } else if (Utils.subZeroAndDot(sRecallPrice).equals("0") && !StringUtils.isEmpty(reCall)) {
            ToastUtils.shortShowStr(this, "请输入原单召回费用");
        } else {
            // With no network nothing happens: no progress dialog, no message and no request.
            if (Utils.isNetworkAvailable(this)) {
                // Guard keeps a second tap from calling show on an already visible dialog; the
                // request is still sent again.
                if (!progress.isShowing()) {
                    progress.show();
                }
                // The reply arrives through mHandler, which also dismisses the progress dialog in
                // every case it handles.
                dao.taskUpdatePrice(SesSharedReferences.getUserId(this), taskId, sHighSpeedPrice, sUnloadingPrice, sComeBackPrice, sRecallPrice, reCall, mHandler);
            }
        }

    }

    /**
     * The button is disabled only when all four fields are empty and no reason is chosen; typing
     * just "-" in one field is enough to enable it, and real validation is left to UpdatePrice.
     */
    void isCanClick() {
        if (StringUtils.isEmpty(reCall) && StringUtils.isEmpty(eHighSpeedPrice.getText().toString()) && StringUtils.isEmpty(eUnloadingPrice.getText().toString()) && StringUtils.isEmpty(eComeBackPrice.getText().toString()) && StringUtils.isEmpty(eRecallPrice.getText().toString())) {
            tOK.setBackgroundResource(R.drawable.common_corner_bg_gray);
            tOK.setEnabled(false);
        } else {
            tOK.setBackgroundResource(R.drawable.common_login_selector);
            tOK.setEnabled(true);
        }
    }

    // 500: response received; 501 and 502: request failed
    Handler mHandler = new Handler() {
        // Every branch dismisses the progress dialog before reporting, so the form becomes usable
        // again after any outcome.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 500:
                    progress.dismiss();
                    CommonResultBean commonResultBean = null;
                    try {
                        commonResultBean = gson.fromJson((String) msg.obj, CommonResultBean.class);
                    } catch (JsonSyntaxException e) {
                        // 答复不是 json：按失败处理
                    }
                    // commonResultBean stays null when the body is not valid JSON, which falls
                    // through to the failure message.
                    if (commonResultBean != null && Constants.retCode_ok.equals(commonResultBean.getRetCode())) {
                        // Result code 200 lets the launching screen tell that the price was
                        // changed before this screen closes.
                        setResult(200);
                        finish();
                    } else {
                        ToastUtils.shortShowStr(AdjustPriceActivity.this, "调整价格失败");
                    }
                    break;
                case 501:
                    progress.dismiss();
                    ToastUtils.shortShowStr(AdjustPriceActivity.this, "调整价格失败");
                    break;
                case 502:
                    progress.dismiss();
                    ToastUtils.shortShowStr(AdjustPriceActivity.this, "调整价格失败");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Rebuilds the total from all four fields on every change rather than adjusting it by the
     * edited field, so the result never depends on which field changed or in what order.
     */
    TextWatcher allPriceTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Double allPrice=0.0;
            if (!StringUtils.isEmpty(eHighSpeedPrice.getText().toString())) {
                String highSpeedPrice = eHighSpeedPrice.getText().toString();
                try {
                    // A leading minus subtracts the rest of the text, and a lone "-" counts as 0,
                    // so starting to type a negative number does not raise a format message.
                    // Example: "12.5", "-3", empty and "-" give 12.5 - 3 + 0 - 0 = 9.5.
                    if (highSpeedPrice.startsWith("-") && highSpeedPrice.length() > 0) {
                        highSpeedPrice = highSpeedPrice.substring(1, highSpeedPrice.length());
                        if (StringUtils.isEmpty(highSpeedPrice)) {
                            highSpeedPrice = "0";
                        }
                        System.out.println("==highSpeedPrice==" + highSpeedPrice);
                        allPrice = allPrice - Double.parseDouble(highSpeedPrice);
                    } else {
                        allPrice = allPrice + Double.parseDouble(highSpeedPrice);
                    }
                } catch (Exception e) {
                    ToastUtils.shortShowStr(AdjustPriceActivity.this, "价格格式错误");
                }
            }
            // Same signed handling as the first field; each field is parsed independently.
            if (!StringUtils.isEmpty(eUnloadingPrice.getText().toString())) {
                String unloadingPrice = eUnloadingPrice.getText().toString();
                try {
                    if (unloadingPrice.startsWith("-") && unloadingPrice.length() > 0) {
                        unloadingPrice = unloadingPrice.substring(1, unloadingPrice.length());
                        if (StringUtils.isEmpty(unloadingPrice)) {
                            unloadingPrice = "0";
                        }
                        System.out.println("==unloadingPrice==" + unloadingPrice);
                        allPrice = allPrice - Double.parseDouble(unloadingPrice);
                    } else {
                        allPrice = allPrice + Double.parseDouble(unloadingPrice);
                    }
                } catch (Exception e) {
                    ToastUtils.shortShowStr(AdjustPriceActivity.this, "价格格式错误");
                }
            }
            if (!StringUtils.isEmpty(eComeBackPrice.getText().toString())) {
                String comeBackPrice = eComeBackPrice.getText().toString();
                try {
                    if (comeBackPrice.startsWith("-") && comeBackPrice.length() > 0) {
                        comeBackPrice = comeBackPrice.substring(1, comeBackPrice.length());
                        if (StringUtils.isEmpty(comeBackPrice)) {
                            comeBackPrice = "0";
                        }
                        System.out.println("==comeBackPrice==" + comeBackPrice);
                        allPrice = allPrice - Double.parseDouble(comeBackPrice);
                    } else {
                        allPrice = allPrice + Double.parseDouble(comeBackPrice);
                    }
                } catch (Exception e) {
                    ToastUtils.shortShowStr(AdjustPriceActivity.this, "价格格式错误");
                }
            }
            // The recall amount counts toward the total whether or not a reason has been chosen.
            if (!StringUtils.isEmpty(eRecallPrice.getText().toString())) {
                String recallPrice = eRecallPrice.getText().toString();
                try {
                    if (recallPrice.startsWith("-") && recallPrice.length() > 0) {
                        recallPrice = recallPrice.substring(1, recallPrice.length());
                        if (StringUtils.isEmpty(recallPrice)) {
                            recallPrice = "0";
                        }
                        System.out.println("==recallPrice==" + recallPrice);
                        allPrice = allPrice - Double.parseDouble(recallPrice);
                    } else {
                        allPrice = allPrice + Double.parseDouble(recallPrice);
                    }
                } catch (Exception e) {
                    ToastUtils.shortShowStr(AdjustPriceActivity.this, "价格格式错误");
                }
            }
            // DecimalFormat with "0.00" always shows two decimals, so the 9.5 above is displayed
            // as "9.50" and an empty form shows "0.00".
            DecimalFormat df = new DecimalFormat("0.00");
            sAllPrice.setText(""+df.format(allPrice));
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Only keeps the confirm button in step with the fields; the total is handled by
     * allPriceTextWatcher.
     */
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
}
