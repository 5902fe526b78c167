/*
 * Fetches and shows the user's task statistics for a day, week or month period. onCreateView
 * inflates the layout and calls initView, which binds the views, sets type to "day" and starts the
 * first fetch; setEventClick then wires the three period tabs. Each tab click recolours the
 * labels, shows its own underline, stores the new type and fetches again. getCounts shows the
 * shared progress dialog and hands mHandler to CountsDao. mHandler closes that dialog and fills
 * the total amount, the order counts and the finish rate from the JSON reply.
 */
package com.selrarix.DCBShipper.fragment.counts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.base.BaseFragment;
import com.selrarix.DCBShipper.bean.SuccessTaskInfoBean;
import com.selrarix.DCBShipper.bean.SuccessTaskResultBean;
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
 * 普通用户可见
 *
 */
public class CountsNormalFragment extends BaseFragment {

    private View view;
    private View countMonth;
    private TextView countTotalMoney;
    private TextView countOrderNum;
    private TextView countFinishNum;
    private TextView countOffNum;
    private TextView finishRate;
    private View countWeek;
    private View countDay;
    private View line_day;
    private View line_month;
    private View line_week;
    private TextView tv_day;
    private TextView tv_month;
    private TextView tv_week;
    private DialogProgress progress;
    private Gson gson = new Gson();
    private CountsDao dao = new CountsDao();
    /**
     * Holds "day", "week" or "month"; getCounts reads it when it sends the request, so it must be
     * set before each fetch.
     */
    private String type;
    /**
     * Two fixed decimals for the money total, e.g. 1234.5 becomes "1234.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_count_normal_exc, null);
        initView(view);
        setEventClick();
        return view;
    }

    private void initView(View view) {
        // One dialog is kept for the fragment's lifetime and reused by every fetch and by the
        // handler.
        if(progress ==null){
            progress = new DialogProgress(getActivity(),R.style.DialogTheme);
        }
        countDay = view.findViewById(R.id.count_day);
        countWeek = view.findViewById(R.id.count_week);
        countMonth = view.findViewById(R.id.count_month);

        countTotalMoney = (TextView) view.findViewById(R.id.countfragment_total_money);
        countOrderNum = (TextView) view.findViewById(R.id.countfragment_total_order);
        countFinishNum = (TextView) view.findViewById(R.id.countfragment_finish_order);
        countOffNum = (TextView) view.findViewById(R.id.countfragment_close_order);
        finishRate = (TextView) view.findViewById(R.id.countfragment_finish_rate);

        line_day = view.findViewById(R.id.view_all);
        line_week = view.findViewById(R.id.view_car);
        line_month = view.findViewById(R.id.view_arrive);

        tv_day = (TextView) view.findViewById(R.id.tv_day);
        tv_week = (TextView) view.findViewById(R.id.tv_week);
        tv_month = (TextView) view.findViewById(R.id.tv_month);
        // The first fetch asks for daily figures, yet setEventClick leaves all three labels in the
        // plain colour until a tab is tapped.
        type = "day";

        // Runs before setEventClick; it only needs progress, type and mHandler, which already
        // exist at this point.
        getCounts();
    }

    private void setEventClick() {
        // No label starts out highlighted; only a click turns one green.
        tv_day.setTextColor(getResources().getColor(R.color.count_tv_color));
        tv_week.setTextColor(getResources().getColor(R.color.count_tv_color));
        tv_month.setTextColor(getResources().getColor(R.color.count_tv_color));

        // The three listeners differ only in which label turns green, which underline shows and
        // which type is sent.
        countDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_day.setTextColor(getResources().getColor(R.color.tx_green));
                tv_week.setTextColor(getResources().getColor(R.color.count_tv_color));
                tv_month.setTextColor(getResources().getColor(R.color.count_tv_color));
                line_day.setVisibility(View.VISIBLE);
                line_week.setVisibility(View.GONE);
                line_month.setVisibility(View.GONE);
                type = "day";
                getCounts();
            }
        });

        countWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_week.setTextColor(getResources().getColor(R.color.tx_green));
                tv_day.setTextColor(getResources().getColor(R.color.count_tv_color));
                tv_month.setTextColor(getResources().getColor(R.color.count_tv_color));
                line_day.setVisibility(View.GONE);
                line_week.setVisibility(View.VISIBLE);
                line_month.setVisibility(View.GONE);
                type = "week";
                getCounts();
            }
        });

        countMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_month.setTextColor(getResources().getColor(R.color.tx_green));
                tv_day.setTextColor(getResources().getColor(R.color.count_tv_color));
                tv_week.setTextColor(getResources().getColor(R.color.count_tv_color));
                line_day.setVisibility(View.GONE);
                line_week.setVisibility(View.GONE);
                line_month.setVisibility(View.VISIBLE);
                type = "month";
                getCounts();
            }
        });
    }

    @Override
    protected View initSuccessView() {
        return null;
    }

    @Override
    protected void refreshSuccessView() {

    }

    @Override
    protected void loadData(LoadingListener listener) {

    }

    @Override
    protected boolean isHideRadioGroup() {
        return false;
    }

    void getCounts(){
        // Without a network nothing happens: no dialog, no message, and the previous figures stay
        // on screen.
        if(Utils.isNetworkAvailable(getActivity())){
            // Skips show while an earlier request still holds the dialog open.
            if(!progress.isShowing()){
                progress.show();
            }
            // The handler below expects the reply as message code 500, with the JSON text in
            // msg.obj.
            dao.getSuccessCounts(SesSharedReferences.getUserId(getActivity()),type,mHandler);
        }
    }

    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Dismisses for every message code, so codes other than 500 also close the dialog,
            // though they change nothing else.
            progress.dismiss();
            switch (msg.what){
                case 500:
                    SuccessTaskResultBean successTaskResultBean = gson.fromJson((String) msg.obj,SuccessTaskResultBean.class);
                    if(successTaskResultBean!=null&&successTaskResultBean.getRetCode().equals(Constants.retCode_ok)
                        ){
                        if(successTaskResultBean.getResult()!=null){
                            SuccessTaskInfoBean successTaskInfoBean = successTaskResultBean.getResult();
                            try{
                                // Any parse failure, such as a non-numeric amount, shows "0.00"
                                // instead.
                                countTotalMoney.setText(df.format(Double.parseDouble(successTaskInfoBean.getAmountMoney())));
                            }catch (Exception e){
                                countTotalMoney.setText(df.format(0));
                            }

                            // The counts are shown exactly as the server's strings, with no
                            // formatting.
                            countOrderNum.setText(successTaskInfoBean.getTaskCount());
                            countFinishNum.setText(successTaskInfoBean.getFinishCount());
                            countOffNum.setText(successTaskInfoBean.getCloseCount());
                            // The ratio is shifted two places and cut toward zero: "0.8567" gives
                            // 85.67, then 85, shown as "85%".
                            finishRate.setText(new BigDecimal(successTaskInfoBean.getSuccessRatio()).movePointRight(2).intValue()+"%");
                        }else{
                            // The same notice appears when the result is missing and when the
                            // return code is not OK; the old figures stay on screen.
                            ToastUtils.shortShowStr(getActivity(),"暂无统计数据");
                        }
                    }else{
                        ToastUtils.shortShowStr(getActivity(),"暂无统计数据");
                    }
                    break;
            }
        }
    };

    /**
     * 供外部调用，刷新统计数据
     */
    public void refreshFragment(){
       // Refetches for whichever period type was last selected.
       getCounts();
    }

}
