/*
 * Shows exception statistics for the current user over a day, week or month period (order count,
 * exception order count, exception rate and an amount), plus a link to a detail screen for the
 * same period. onCreateView inflates the layout, sets up the views, starts with type "day" and
 * fetches at once; each period tab click restyles the tabs, changes type and fetches again.
 * Requests go through CountsDao with mHandler as the callback, and the handler hides the progress
 * dialog, parses the JSON reply with Gson and fills the text views. The type field is shared
 * state: it is both the period requested and the period passed to the detail screen.
 */
package com.selrarix.DCBShipper.fragment.counts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.count.CountExcDetailActivity;
import com.selrarix.DCBShipper.base.BaseFragment;
import com.selrarix.DCBShipper.bean.ExceptionTaskInfoBean;
import com.selrarix.DCBShipper.bean.ExceptionTaskResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.CountsDao;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 异常统计Fragment
 */
public class CountsExcFragment extends BaseFragment {

    private RelativeLayout layout_total_order;
    private TextView tv_day, tv_week, tv_month;
    private View countDay, countWeek, countMonth;
    private View line_day, line_week, line_month;
    private TextView countTotalMoney;
    private TextView countFinishNum;
    private TextView countOffNum;
    private TextView finishRate;
    private TextView excDetial, eAll,eOrder,eRate;
    private View view;
    private DialogProgress progress;
    private Gson gson = new Gson();
    private CountsDao dao = new CountsDao();
    /**
     * Set before every getCounts call, and also sent to the detail screen as the "period" extra.
     */
    private String type; //  统计类型（day,week,month）
    /**
     * The pattern pads to exactly two decimals, e.g. 3 becomes "3.00" and 12.5 becomes "12.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");//最多小数点2位

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before setEventClick, because the click setup uses the view fields
        // that initView assigns.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_count_normal_exc, null);
        initView(view);
        setEventClick();
        return view;
    }

    /**
     * The base-class hooks below return null or do nothing; this fragment builds its view in
     * onCreateView and loads data through getCounts instead.
     */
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

    private void initView(View view) {
        // The progress dialog is created once and reused; getCounts relies on it being non-null,
        // which holds because initView runs before any fetch.
        if (progress == null) {
            progress = new DialogProgress(getActivity(), R.style.DialogTheme);
        }
        countDay = view.findViewById(R.id.count_day);
        countWeek = view.findViewById(R.id.count_week);
        countMonth = view.findViewById(R.id.count_month);
        countTotalMoney = (TextView) view.findViewById(R.id.countfragment_total_money);
        countFinishNum = (TextView) view.findViewById(R.id.countfragment_finish_order);
        countOffNum = (TextView) view.findViewById(R.id.countfragment_close_order);
        finishRate = (TextView) view.findViewById(R.id.countfragment_finish_rate);
        countTotalMoney.setText("0");
        layout_total_order = (RelativeLayout) view.findViewById(R.id.layout_total_order);
        // The total-order row is hidden and the remaining labels are renamed so the shared layout
        // reads as exception figures.
        layout_total_order.setVisibility(View.GONE);
        eAll= (TextView) view.findViewById(R.id.tv_countfragment_finish_order);
        eAll.setText( "总订单数" );
        eOrder= (TextView) view.findViewById(R.id.tv_close_order);
        eOrder.setText( "异常订单数" );
        eRate= (TextView) view.findViewById(R.id.tv_finish_rate);
        eRate.setText( "异常率" );
        excDetial = (TextView) view.findViewById(R.id.countfragment_check_detail);
        excDetial.setVisibility( View.VISIBLE );
        line_day = view.findViewById(R.id.view_all);
        line_week = view.findViewById(R.id.view_car);
        line_month = view.findViewById(R.id.view_arrive);
        tv_day = (TextView) view.findViewById(R.id.tv_day);
        tv_week = (TextView) view.findViewById(R.id.tv_week);
        tv_month = (TextView) view.findViewById(R.id.tv_month);
        // setEventClick, which runs after this, sets all three tab labels to the normal color, so
        // no tab is green until one is clicked.
        type = "day";
        getCounts();
    }

    /**
     * Each tab handler shows only its own underline, colors only its own label green, sets type
     * and fetches again.
     */
    private void setEventClick() {

        tv_day.setTextColor(getResources().getColor(R.color.count_tv_color));
        tv_week.setTextColor(getResources().getColor(R.color.count_tv_color));
        tv_month.setTextColor(getResources().getColor(R.color.count_tv_color));
        countDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                line_day.setVisibility(View.VISIBLE);
                line_week.setVisibility(View.GONE);
                line_month.setVisibility(View.GONE);
                tv_day.setTextColor(getResources().getColor(R.color.tx_green));
                tv_week.setTextColor(getResources().getColor(R.color.count_tv_color));
                tv_month.setTextColor(getResources().getColor(R.color.count_tv_color));
                type = "day";
                getCounts();
            }
        });
        countWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                line_day.setVisibility(View.GONE);
                line_week.setVisibility(View.VISIBLE);
                line_month.setVisibility(View.GONE);
                tv_week.setTextColor(getResources().getColor(R.color.tx_green));
                tv_day.setTextColor(getResources().getColor(R.color.count_tv_color));
                tv_month.setTextColor(getResources().getColor(R.color.count_tv_color));
                type = "week";
                getCounts();
            }
        });
        countMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                line_day.setVisibility(View.GONE);
                line_week.setVisibility(View.GONE);
                line_month.setVisibility(View.VISIBLE);
                tv_month.setTextColor(getResources().getColor(R.color.tx_green));
                tv_day.setTextColor(getResources().getColor(R.color.count_tv_color));
                tv_week.setTextColor(getResources().getColor(R.color.count_tv_color));
                type = "month";
                getCounts();
            }
        });
        excDetial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExcDeailActivity();
            }
        });
    }

    private void gotoExcDeailActivity() {
        Intent intent = new Intent(getActivity(), CountExcDetailActivity.class);
        intent.putExtra("period",type );
        startActivity(intent);
    }

    // 获取统计数据
    void getCounts() {
        if (Utils.isNetworkAvailable(getActivity())) {
            if (!progress.isShowing()) {
                progress.show();
            }
            // The user id comes from shared preferences; the reply arrives later as a message to
            // mHandler.
            dao.getExceptionCounts(SesSharedReferences.getUserId(getActivity()), type, mHandler);
        }
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Dismissed for every message before its code is checked, so any code other than 500
            // just closes the spinner.
            progress.dismiss();
            switch (msg.what) {
                case 500:
                    // For code 500 the message object carries the raw JSON reply as a String.
                    String result = (String) msg.obj;
                    ExceptionTaskResultBean bean = gson.fromJson(result,
                            ExceptionTaskResultBean.class);
                    // A missing bean, a retCode different from Constants.retCode_ok or a missing
                    // result all end with the "no data" toast and leave the previous figures on
                    // screen.
                    if (bean == null || !bean.getRetCode().equals(Constants.retCode_ok)
                            || bean.getResult() == null) {
                        ToastUtils.shortShowStr(getActivity(), "暂无统计数据");
                        return;
                    }
                    ExceptionTaskInfoBean countData = bean.getResult();
                    // A null or non-numeric amount makes the parse throw, and the catch shows
                    // "0.00" instead.
                    try{
                        countTotalMoney.setText(df.format(Double.parseDouble( countData.getAmountMoney()))); //总运费
                    }catch (Exception e){
                        countTotalMoney.setText(df.format(0));
                    }
                    countFinishNum.setText(countData.getTaskCount()); //总订单数
                    countOffNum.setText( countData.getExceptionCount() ); // 异常订单数
                    // The ratio is a fraction moved two places and truncated, not rounded: "0.125"
                    // becomes 12.5, then 12, shown as "12%".
                    finishRate.setText( new BigDecimal( countData.getExceptionRatio() ).movePointRight(2).intValue() + "%" ); // 异常率

                    break;
            }
        }

    };
    /**
     * Fetches again with whatever period type is currently selected.
     */
    public void refreshFragment(){
        getCounts();
    }

}
