/*
 * Shows a paged, pull-to-refresh list of exception statistics for one period, which arrives in the
 * launching Intent as "period". Requests go through CountsDao.getCountDetail with the user id,
 * period, page index and page size. Replies come back to mHandler as message codes 500, 501 or
 * 502. A successful reply is appended to eList, and the next page number or the end-of-data flag
 * is worked out from the server's total. displayExcAdapter then binds eList to the single-column
 * grid; pull-down restarts from page one and pull-up asks for the next page until the total is
 * reached.
 */
package com.selrarix.DCBShipper.activitys.count;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.adapter.CommonAdapter;
import com.selrarix.DCBShipper.adapter.ViewHolder;
import com.selrarix.DCBShipper.bean.CountExcDetailInfo2Bean;
import com.selrarix.DCBShipper.bean.CountExcDetailInfoBean;
import com.selrarix.DCBShipper.bean.CountExcDetailResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.CountsDao;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshBase;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshGridView;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.UIUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CountExcDetailActivity extends BaseActivty{

	private TitleBarUtils titleBarUtils;
	private PullToRefreshGridView pull_list;
	private GridView gridMain;
	private DialogProgress progress;
	/**
	 * Every row loaded so far, across all pages; appended to on each successful reply and cleared
	 * only by pull-down.
	 */
	private List<CountExcDetailInfoBean> eList = new ArrayList<CountExcDetailInfoBean>();
	private Gson gson = new Gson();
	private CountsDao dao = new CountsDao();
	/**
	 * Page number sent with the next request, kept as a string and passed straight to the DAO;
	 * moved forward by the handler from the server's current page.
	 */
	private String index = "1";//// 页码
	/**
	 * Rows asked for per page.
	 */
	private String pageCount = "20";
	private String period;
	/**
	 * Stays true while the server reports more rows than eList holds; once false, pull-up only
	 * ends the refresh without sending a request.
	 */
	private boolean isCallPull = true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_count_exc_detail);
		
		init();
		initTitle();
		setEventClick();
	}
	
	/**
	 * This screen sets its layout directly in onCreate, and the BaseActivty hooks below do nothing
	 * here.
	 */
	@Override
	protected View initSuccessView() {
		return null;
	}

	@Override
	public void readTheStorage() {
		
	}

	@Override
	protected void refreshSuccessView() {
		
	}

	@Override
	protected void loadData(LoadingListener loadinglistener) {
		
	}
	
	private void init() {
		// The dialog must exist before the first getCountsDetail call at the end of init, which
		// calls isShowing and show on it.
		if (null == progress) {
			progress = new DialogProgress(this,R.style.DialogTheme);
		}
		
		pull_list = (PullToRefreshGridView) findViewById(R.id.pull_list);
		
		gridMain = pull_list.getRefreshableView();
        
        // One stretched column with 1dp gaps and a transparent selector makes the grid look and
        // act like a plain list.
        gridMain.setNumColumns(1);
        gridMain.setVerticalSpacing(UIUtils.dp2px(1));
        gridMain.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridMain.setSelector(new ColorDrawable(Color.TRANSPARENT));
        
        pull_list.setPullLoadEnabled(false);
		pull_list.setScrollLoadEnabled(true);
		pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Restart from page one and drop old rows so the reply replaces the list instead
				// of adding to it; isCallPull is reset so pull-up works again after the end was
				// reached.
				index = "1";
				eList.clear();
				getCountsDetail();
				isCallPull = true;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				if (isCallPull) {
					getCountsDetail();
				} else {
					pull_list.onPullUpRefreshComplete();
				}
			}
		});
		
		// Created here because initTitle and setEventClick, called after init in onCreate, use it.
		titleBarUtils = new TitleBarUtils(CountExcDetailActivity.this);
		Intent intent = getIntent();
		// Period filter for every request; it is null if the Intent has no such extra, and it is
		// passed to the DAO as is.
		period = intent.getStringExtra("period");
        getCountsDetail();
	}
	
	private void initTitle() {
		
		titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
		titleBarUtils.setMiddleTitleText("异常统计明细");
	}
	
	private void setEventClick() {
        
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	////异常统计明细
	void getCountsDetail(){
		// With no network nothing is sent and no message reaches mHandler, so the progress dialog
		// is not shown either.
		if(Utils.isNetworkAvailable(CountExcDetailActivity.this)){
			if(!progress.isShowing()){
				progress.show();
			}
			dao.getCountDetail(SesSharedReferences.getUserId(CountExcDetailActivity.this), period, index, pageCount, mHandler);
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 500:// 请求成功
				// Each branch hides the dialog and ends both refresh directions, since the request
				// may have come from either gesture or from init.
				progress.dismiss();
				pull_list.onPullUpRefreshComplete();
				pull_list.onPullDownRefreshComplete();
				CountExcDetailResultBean countExcDetailResultBean = gson.fromJson((String) msg.obj,
						CountExcDetailResultBean.class);
				if (countExcDetailResultBean != null
						&& countExcDetailResultBean.getRetCode().equals(Constants.retCode_ok)
						&& countExcDetailResultBean.getResult() != null
						&& countExcDetailResultBean.getResult().getList()!= null 
						&& countExcDetailResultBean.getResult().getList().size() > 0) {
					CountExcDetailInfo2Bean countExcDetailInfo2Bean = countExcDetailResultBean.getResult();

					eList.addAll(countExcDetailInfo2Bean.getList());

					// Worked example with 20 per page and a server count of 45: after page 1, 45 >
					// 20 so index becomes 2; after page 3 eList holds 45, the test fails and
					// isCallPull turns false, ending further loads.
					if ((Integer.parseInt(countExcDetailInfo2Bean.getCount()) > eList
							.size())) {
						index = (Integer.parseInt(countExcDetailInfo2Bean
								.getCurrentpage()) + 1) + "";

					} else {
						isCallPull = false; 
					}

					displayExcAdapter();
				}else{
					// An OK reply with an empty or missing list, or any other retCode, gets the
					// same message as code 501.
					ToastUtils.shortShowStr(CountExcDetailActivity.this, "暂无统计详情记录");
				}
				break;
			case 501:// 暂无统计详情记录
				progress.dismiss();
				pull_list.onPullUpRefreshComplete();
				pull_list.onPullDownRefreshComplete();
				ToastUtils.shortShowStr(CountExcDetailActivity.this, "暂无统计详情记录");
				break;

			case 502:// 服务器访问失败
				progress.dismiss();
				pull_list.onPullUpRefreshComplete();
				pull_list.onPullDownRefreshComplete();
				ToastUtils.shortShowStr(CountExcDetailActivity.this, "服务器访问失败");
				break;

			default:
				break;
			}

		}
	};
	
	private CommonAdapter<CountExcDetailInfoBean> adapter;
	/**
	 * Money is shown with two decimals, so "12.5" becomes "¥12.50".
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	
	/**
	 * Builds the adapter over eList on the first successful reply; later calls pass eList to
	 * setData.
	 */
	private void displayExcAdapter() {
		if (null == adapter) {
			adapter = new CommonAdapter<CountExcDetailInfoBean>(CountExcDetailActivity.this,eList,R.layout.item_exc) {

				@Override
				public void convert(ViewHolder helper, CountExcDetailInfoBean item,
						final int position) {
					
					// Rows are read from eList by position, and a null field leaves that TextView
					// as it was.
					if (null != eList.get(position).getTaskTime()) {
						helper.setText(R.id.tv_date, eList.get(position).getTaskTime());
					}
					if (null != eList.get(position).getDriverName()) {
						helper.setText(R.id.tv_name, eList.get(position).getDriverName());
					}
					if (null != eList.get(position).getExceptionDesc()) {
						helper.setText(R.id.tv_why, eList.get(position).getExceptionDesc());
					}
					if (null != eList.get(position).getAmountMoney()) {
						// A non-numeric amount is ignored and the money field is left unchanged.
						try{
							helper.setText(R.id.tv_money, "¥"+df.format(Double.parseDouble(eList.get(position).getAmountMoney())));
						}catch(Exception e){
							
						}
					}
				}

			};

			gridMain.setAdapter(adapter);
		} else {
			adapter.setData(eList);
		}

	}

}
