/*
 * Shows the user's tasks in a pull-to-refresh grid split into three tabs, each keyed by a type
 * string "1", "2" or "3" and backed by its own list, next-page index and more-pages flag.
 * Selecting a tab goes through currentPage, which highlights it, drops every adapter and either
 * redisplays the cached list or fetches through getTaskList. getTaskList lets only one request run
 * at a time, records which tab asked in callType, and leaves the reply to mHandler, which appends
 * the page to that tab's list and advances its index until the server's count is reached. Tapping
 * an item opens one of two detail screens depending on its status. A result code of 100 from those
 * screens, or a "refresh2" broadcast, clears all three tabs and loads again.
 */
package com.selrarix.DCBShipper.fragment.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.task.ArriveOrderDetailActivity;
import com.selrarix.DCBShipper.activitys.task.IdentifyVehicleDetailActivity;
import com.selrarix.DCBShipper.adapter.CommonAdapter;
import com.selrarix.DCBShipper.adapter.ViewHolder;
import com.selrarix.DCBShipper.base.BaseFragment;
import com.selrarix.DCBShipper.bean.TaskInfoBean;
import com.selrarix.DCBShipper.bean.TaskResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.TaskDao;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshBase;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshGridView;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.UIUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TaskFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Root of the inflated task layout; every findViewById in this class goes through it, so it
	 * must be set before initTitle and initView run.
	 */
	private View view;
	
	/**
	 * Tab labels; each click sets type and calls currentPage with a zero-based page, e.g. tArrive
	 * gives type "3" and page 2.
	 */
	private TextView tAll, tCar, tArrive;
	
	/**
	 * Indicator views for the tabs; currentPage hides all three and shows only the one for the
	 * selected page.
	 */
	private View vAll, vCar, vArrive;
	
	private PullToRefreshGridView pull_list;
	
	/**
	 * Inner grid of pull_list; its adapter and item click listener are replaced each time a tab's
	 * adapter is rebuilt.
	 */
	private GridView gridMain;
	
	/**
	 * One adapter per tab, each created on demand by its display method and bound to that tab's
	 * list.
	 */
	private CommonAdapter<TaskInfoBean> allTaskAdapter, carTaskAdapter, arriveTaskAdapter;
	
	private TitleBarUtils titleBarUtils;
	
	/**
	 * Accumulated rows for the all tab; pages are appended in mHandler, and the list is cleared
	 * only by pull-down, a result code of 100 or the refresh broadcast.
	 */
	private List<TaskInfoBean> allList = new ArrayList<TaskInfoBean>();
	
	private List<TaskInfoBean> carList = new ArrayList<TaskInfoBean>();
	
	private List<TaskInfoBean> arrList = new ArrayList<TaskInfoBean>();
	
	private DialogProgress progress;
	
	Gson gson = new Gson();
	
	TaskDao dao = new TaskDao();
	
	/**
	 * Set when getTaskList starts a request and cleared when mHandler receives 500, 501 or 502;
	 * while set, further getTaskList calls do nothing, including those from tab switches and
	 * pulls.
	 */
	boolean isCalling;
	
	/**
	 * Per-tab flag for loading more; set false once a reply shows the list already holds the
	 * server's total count, and set true again when that tab is reset to page one.
	 */
	boolean isAllCanPull = true;
	boolean isCarCanPull = true;
	boolean isArrCanPull = true;
	
	/**
	 * Next page number to request for each tab, kept as a string because it is passed straight to
	 * the dao; starts at "1" and is incremented in mHandler only while more rows remain.
	 */
	String indexAll = "1";
	String indexCar = "1";
	String indexArr = "1";
	
	/**
	 * Page size sent with every request; the paging logic does not use it, since it compares the
	 * server count with the list size instead.
	 */
	String pageSize = "10";
	String type;//1为全部，2为待定车，3为待到达
	String callType;//请求中的列表类型
	
	/**
	 * Binds the views, configures the grid, opens the all tab and registers the broadcast
	 * receiver. It must run after view is inflated, and the tab views, pull_list and progress must
	 * all be bound before currentPage(0), which touches them and may call getTaskList.
	 */
	void initView() {
		tAll = (TextView)view.findViewById(R.id.tv_all);
		tCar = (TextView)view.findViewById(R.id.tv_car);
		tArrive = (TextView)view.findViewById(R.id.tv_arrive);
		vAll = view.findViewById(R.id.view_all);
		vCar = view.findViewById(R.id.view_car);
		vArrive = view.findViewById(R.id.view_arrive);
		pull_list = (PullToRefreshGridView)view.findViewById(R.id.pull_list);
		gridMain = pull_list.getRefreshableView();
		
		gridMain.setNumColumns(0);
		gridMain.setVerticalScrollBarEnabled(false);
		gridMain.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridMain.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridMain.setVerticalSpacing(UIUtils.dp2px(1));
		
		pull_list.setPullLoadEnabled(false);
		pull_list.setScrollLoadEnabled(true);
		// Created once; getTaskList calls progress.isShowing and show, so it must exist before the
		// first fetch triggered a few lines below.
		if(progress == null) {
			progress = new DialogProgress(getActivity(), R.style.DialogTheme);
		}
		// Starts on the all tab; type must be set before currentPage, because getTaskList sends it
		// and stores it as callType.
		type = "1";
		currentPage(0);
		
		pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			// Pull-down reloads only the visible tab from page one.
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Without a network nothing is reset or fetched; both refresh indicators are
				// completed so the spinner does not stay up.
				if (!Utils.isNetworkAvailable(getActivity())) {
					pull_list.onPullUpRefreshComplete();
					pull_list.onPullDownRefreshComplete();
					return;
				}
				// The list is cleared before fetching so the reply replaces the rows instead of
				// adding to them; the flag is set after the call, which is fine because the reply
				// is handled later through the handler.
				if(type.equals("1")) {
					indexAll = "1";
					allList.clear();
					getTaskList(indexAll);
					isAllCanPull = true;
					
				}else if(type.equals("2")) {
					indexCar = "1";
					carList.clear();
					getTaskList(indexCar);
					isCarCanPull = true;
				}else if(type.equals("3")) {
					indexArr = "1";
					arrList.clear();
					getTaskList(indexArr);
					isArrCanPull = true;
				}
				
			}

			// Pull-up fetches the next page of the visible tab using its saved index; once that
			// tab has no more rows, only the loading indicator is completed.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				if (!Utils.isNetworkAvailable(getActivity())) {
					pull_list.onPullUpRefreshComplete();
					pull_list.onPullDownRefreshComplete();
					return;
				}
				if (type.equals("1")) {
					if(isAllCanPull) {
						getTaskList(indexAll);
					}else {
						pull_list.onPullUpRefreshComplete();
					}
				}else if(type.equals("2")) {
					if(isCarCanPull) {
						getTaskList(indexCar);
					}else {
						pull_list.onPullUpRefreshComplete();
					}
				}else if(type.equals("3")) {
					if(isArrCanPull) {
						getTaskList(indexArr);
					}else {
						pull_list.onPullUpRefreshComplete();
					}
				}
				
			}
		});
		
		registerBoradcastReceiver();
	} 
	
	/**
	 * Wires the three tab labels to onClick; must follow initView, which assigns them.
	 */
	void setClick() {
		tAll.setOnClickListener(this);
		tCar.setOnClickListener(this);
		tArrive.setOnClickListener(this);
	}
	
	private void initTitle(){
		titleBarUtils = new TitleBarUtils(view);
		titleBarUtils.setMiddleTitleText("任务");
	}
	
	/**
	 * Inflates the task layout and runs setup in order: title, then views and the first load, then
	 * tab clicks.
	 */
	@Override
	protected View initSuccessView() {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_task, null);
		initTitle();
		initView();
		setClick();
		return view;
	}

	@Override
	protected void loadData(LoadingListener listener) {
		// Reports success at once with no data; the task fetch happens in initView through
		// currentPage and getTaskList.
		listener.onSuccess(null);
	}

	@Override
	protected void refreshSuccessView() {

	}
	
	@Override
	protected boolean isHideRadioGroup() {
		return false;
	}

	/**
	 * Maps each tab to its type string and zero-based page: all is "1" and 0, car is "2" and 1,
	 * arrive is "3" and 2. type is assigned first because currentPage fetches with it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_arrive:
			type = "3";
			currentPage(2);
			break;
		case R.id.tv_car:
			type = "2";
			currentPage(1);
			break;
		case R.id.tv_all:
			type = "1";
			currentPage(0);
			break;
		}
	}
	
	/**
	 * Puts all tabs in the unselected color and hides every indicator, then highlights page i. A
	 * non-empty cached list is redisplayed without a request; an empty one triggers a fetch of
	 * that tab's next index, which is "1" after any reset. Any i other than 0 to 2 leaves every
	 * tab unselected and loads nothing.
	 */
	void currentPage(int i) {
		System.out.println("==type=="+type);
		tAll.setTextColor(getResources().getColor(R.color.txt_gray_deep));
		tCar.setTextColor(getResources().getColor(R.color.txt_gray_deep));
		tArrive.setTextColor(getResources().getColor(R.color.txt_gray_deep));
		
		vAll.setVisibility(View.GONE);
		vCar.setVisibility(View.GONE);
		vArrive.setVisibility(View.GONE);
		
		// Nulling all adapters forces the display method below to build a new adapter and set it
		// on the grid; otherwise returning to a tab would call setData on an adapter the grid is
		// not showing.
		allTaskAdapter = null;
		arriveTaskAdapter = null;
		carTaskAdapter = null;
		
		switch (i) {
		case 0:
			tAll.setTextColor(getResources().getColor(R.color.tx_green));
			vAll.setVisibility(View.VISIBLE);
			if(allList.size() > 0) {
				displayAllTaskAdapter();
			}else {
				getTaskList(indexAll);
			}
			break;
		case 1:
			tCar.setTextColor(getResources().getColor(R.color.tx_green));
			vCar.setVisibility(View.VISIBLE);
			if(carList.size() > 0) {
				displayCarTaskAdapter();
			}else {
				getTaskList(indexCar);
			}
			break;
		case 2:
			tArrive.setTextColor(getResources().getColor(R.color.tx_green));
			vArrive.setVisibility(View.VISIBLE);
			if(arrList.size() > 0) {
				displayArriveTaskAdapter();
			}else {
				getTaskList(indexArr);
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * Builds the all tab adapter and its click listener when none exists, or else passes allList
	 * to the existing adapter. mHandler calls this after each page, so the first reply after a tab
	 * switch creates the adapter and later pages reuse it.
	 */
	private void displayAllTaskAdapter() {
		if(allTaskAdapter == null) {
			allTaskAdapter = new CommonAdapter<TaskInfoBean>(getActivity(),
					allList, R.layout.item_task) {
				@Override
				public void convert(ViewHolder helper, TaskInfoBean item, int position) {
					// Rows are read from allList by position rather than from item; car function
					// and company name are set to empty text when missing so a reused row view
					// does not keep another task's values.
					if (!StringUtils.isEmpty(allList.get(position).getCarFunc())) {
						helper.setText(R.id.tv_car_other, allList.get(position).getCarFunc());
					}else {
						helper.setText(R.id.tv_car_other, "");
					}
					
					if (!StringUtils.isEmpty(allList.get(position).getBoxcarLength())) {
						helper.setText(R.id.tv_car_lenght, Utils.subZeroAndDot((allList.get(position).getBoxcarLength())) + "米");
					}
					
					if (!StringUtils.isEmpty(allList.get(position).getCarClassifyName())) {
						helper.setText(R.id.tv_car_models, allList.get(position).getCarClassifyName());
					}
					
					showAddr((TextView) helper.getView(R.id.tv_start),
							(TextView) helper.getView(R.id.tv_end),
							allList.get(position));

					if (allList.get(position).getTaskStatus() != null) {
						// getStatusName both returns the label and recolors the status text; a
						// status outside "0" to "8" gives an empty label.
						helper.setText(R.id.tv_task_status,getStatusName(allList.get(position).getTaskStatus(), (TextView) helper.getView(R.id.tv_task_status)));
					}
					
					if (!StringUtils.isEmpty(allList.get(position).getCompanyName())) {
						helper.setText(R.id.tv_shipper, allList.get(position).getCompanyName());
					}else {
						helper.setText(R.id.tv_shipper, "");
					}

					// Row data is stored as tags on the lMain view under resource ids, and
					// onItemClick reads them back from the clicked item view, so this relies on
					// lMain being the item's root view.
					helper.getView(R.id.lMain).setTag(R.id.taskId, allList.get(position).getId());
					helper.getView(R.id.lMain).setTag(R.id.tatusId, allList.get(position).getTaskStatus());
					helper.getView(R.id.lMain).setTag(R.id.driverId, allList.get(position).getDriverId());
					helper.getView(R.id.lMain).setTag(R.id.offerType, allList.get(position).getOfferType());
					helper.getView(R.id.lMain).setTag(R.id.shipperLogo, allList.get(position).getShipperLogo());
					helper.getView(R.id.lMain).setTag(R.id.shipperAudit, allList.get(position).getShipperAudit());
				}
			};
			gridMain.setAdapter(allTaskAdapter);
			gridMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					String taskId = (String) view.getTag(R.id.taskId);
					String tatusId = (String) view.getTag(R.id.tatusId);
					String driverId = (String) view.getTag(R.id.driverId);
					String offerType = (String)view.getTag(R.id.offerType);
					String shipperLogo = (String)view.getTag(R.id.shipperLogo);
					String shipperAudit = (String)view.getTag(R.id.shipperAudit);

					// Statuses "2" to "8" open the order detail with task id, driver id and offer
					// type; "0", "1", null or any other value opens the vehicle identification
					// detail with task id, shipper logo and audit. Both use request code 100,
					// while onActivityResult reacts only to result code 100.
					if ("2".equals(tatusId) || "3".equals(tatusId)
							|| "4".equals(tatusId) || "5".equals(tatusId)
							|| "6".equals(tatusId)||"7".equals(tatusId)||"8".equals(tatusId)) {
						Intent intent = new Intent(getActivity(),
								ArriveOrderDetailActivity.class);
						intent.putExtra("taskId", taskId);
						intent.putExtra("driverId", driverId);
						intent.putExtra("offerType",offerType);
						startActivityForResult(intent,100);
					
					} else {
						Intent intent = new Intent(getActivity(),
								IdentifyVehicleDetailActivity.class);
						intent.putExtra("taskId", taskId);
						intent.putExtra("shipperLogo", shipperLogo);
						intent.putExtra("shipperAudit", shipperAudit);
						startActivityForResult(intent,100);
					}
				}
			});
		}else {
			// The adapter already exists, so only the list is handed over, e.g. after a second
			// page has been appended.
			allTaskAdapter.setData(allList);
		}
	}

	
	/**
	 * Same as displayAllTaskAdapter but bound to carList, with the same status-based routing on
	 * item click.
	 */
	private void displayCarTaskAdapter() {
		if(carTaskAdapter == null) {
			carTaskAdapter = new CommonAdapter<TaskInfoBean>(getActivity(),
					carList, R.layout.item_task) {
				@Override
				public void convert(ViewHolder helper, TaskInfoBean item, int position) {
					if (!StringUtils.isEmpty(carList.get(position).getCarFunc())) {
						helper.setText(R.id.tv_car_other, carList.get(position).getCarFunc());
					}else {
						helper.setText(R.id.tv_car_other, "");
					}
					
					if (!StringUtils.isEmpty(carList.get(position).getBoxcarLength())) {
						helper.setText(R.id.tv_car_lenght, Utils.subZeroAndDot((carList.get(position).getBoxcarLength())) + "米");
					}
					
					if (!StringUtils.isEmpty(carList.get(position).getCarClassifyName())) {
						helper.setText(R.id.tv_car_models, carList.get(position).getCarClassifyName());
					}
					
					showAddr((TextView) helper.getView(R.id.tv_start),
							(TextView) helper.getView(R.id.tv_end),
							carList.get(position));

					if (carList.get(position).getTaskStatus() != null) {
						helper.setText(R.id.tv_task_status,getStatusName(carList.get(position).getTaskStatus(), (TextView) helper.getView(R.id.tv_task_status)));
					}
					
					if (!StringUtils.isEmpty(carList.get(position).getCompanyName())) {
						helper.setText(R.id.tv_shipper, carList.get(position).getCompanyName());
					}else {
						helper.setText(R.id.tv_shipper, "");
					}

					helper.getView(R.id.lMain).setTag(R.id.taskId, carList.get(position).getId());
					helper.getView(R.id.lMain).setTag(R.id.tatusId, carList.get(position).getTaskStatus());
					helper.getView(R.id.lMain).setTag(R.id.driverId, carList.get(position).getDriverId());
					helper.getView(R.id.lMain).setTag(R.id.offerType, carList.get(position).getOfferType());
					helper.getView(R.id.lMain).setTag(R.id.shipperLogo, carList.get(position).getShipperLogo());
					helper.getView(R.id.lMain).setTag(R.id.shipperAudit, carList.get(position).getShipperAudit());

				}
			};
			gridMain.setAdapter(carTaskAdapter);
			gridMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					String taskId = (String) view.getTag(R.id.taskId);
					String tatusId = (String) view.getTag(R.id.tatusId);
					String driverId = (String) view.getTag(R.id.driverId);
					String offerType = (String)view.getTag(R.id.offerType);
					String shipperLogo = (String)view.getTag(R.id.shipperLogo);
					String shipperAudit = (String)view.getTag(R.id.shipperAudit);

					if ("2".equals(tatusId) || "3".equals(tatusId)
							|| "4".equals(tatusId) || "5".equals(tatusId)
							|| "6".equals(tatusId)||"7".equals(tatusId)||"8".equals(tatusId)) {
						Intent intent = new Intent(getActivity(),
								ArriveOrderDetailActivity.class);
						intent.putExtra("taskId", taskId);
						intent.putExtra("driverId", driverId);
						intent.putExtra("offerType",offerType);
						startActivityForResult(intent,100);
					} else {
						Intent intent = new Intent(getActivity(),
								IdentifyVehicleDetailActivity.class);
						intent.putExtra("taskId", taskId);
						intent.putExtra("shipperLogo", shipperLogo);
						intent.putExtra("shipperAudit", shipperAudit);
						startActivityForResult(intent,100);
					}
				}
			});
		}else {
			carTaskAdapter.setData(carList);
		}
	}

	
	/**
	 * Same as displayAllTaskAdapter but bound to arrList, with the same status-based routing on
	 * item click.
	 */
	private void displayArriveTaskAdapter() {
		if(arriveTaskAdapter == null) {
			arriveTaskAdapter = new CommonAdapter<TaskInfoBean>(getActivity(),
					arrList, R.layout.item_task) {
				@Override
				public void convert(ViewHolder helper, TaskInfoBean item, int position) {

					if (!StringUtils.isEmpty(arrList.get(position).getCarFunc())) {
						helper.setText(R.id.tv_car_other, arrList.get(position).getCarFunc());
					}else {
						helper.setText(R.id.tv_car_other, "");
					}
					
					if (!StringUtils.isEmpty(arrList.get(position).getBoxcarLength())) {
						helper.setText(R.id.tv_car_lenght, Utils.subZeroAndDot((arrList.get(position).getBoxcarLength())) + "米");
					}
					
					if (!StringUtils.isEmpty(arrList.get(position).getCarClassifyName())) {
						helper.setText(R.id.tv_car_models, arrList.get(position).getCarClassifyName());
					}
					
					showAddr((TextView) helper.getView(R.id.tv_start),
							(TextView) helper.getView(R.id.tv_end),
							arrList.get(position));

					if (arrList.get(position).getTaskStatus() != null) {
						helper.setText(R.id.tv_task_status,getStatusName(arrList.get(position).getTaskStatus(), (TextView) helper.getView(R.id.tv_task_status)));
					}
					
					if (!StringUtils.isEmpty(arrList.get(position).getCompanyName())) {
						helper.setText(R.id.tv_shipper, arrList.get(position).getCompanyName());
					}else {
						helper.setText(R.id.tv_shipper, "");
					}

					helper.getView(R.id.lMain).setTag(R.id.taskId, arrList.get(position).getId());
					helper.getView(R.id.lMain).setTag(R.id.tatusId, arrList.get(position).getTaskStatus());
					helper.getView(R.id.lMain).setTag(R.id.driverId, arrList.get(position).getDriverId());
					helper.getView(R.id.lMain).setTag(R.id.offerType, arrList.get(position).getOfferType());
					helper.getView(R.id.lMain).setTag(R.id.shipperLogo, arrList.get(position).getShipperLogo());
					helper.getView(R.id.lMain).setTag(R.id.shipperAudit, arrList.get(position).getShipperAudit());

				}
			};
			gridMain.setAdapter(arriveTaskAdapter);
			gridMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					String taskId = (String) view.getTag(R.id.taskId);
					String tatusId = (String) view.getTag(R.id.tatusId);
					String driverId = (String) view.getTag(R.id.driverId);
					String offerType = (String)view.getTag(R.id.offerType);
					String shipperLogo = (String)view.getTag(R.id.shipperLogo);
					String shipperAudit = (String)view.getTag(R.id.shipperAudit);

					if ("2".equals(tatusId) || "3".equals(tatusId)
							|| "4".equals(tatusId) || "5".equals(tatusId)
							|| "6".equals(tatusId)||"7".equals(tatusId)||"8".equals(tatusId)) {
						Intent intent = new Intent(getActivity(),
								ArriveOrderDetailActivity.class);
						intent.putExtra("taskId", taskId);
						intent.putExtra("offerType", offerType);
						intent.putExtra("driverId", driverId);
						startActivityForResult(intent,100);
				
					} else {
						Intent intent = new Intent(getActivity(),
								IdentifyVehicleDetailActivity.class);
						intent.putExtra("taskId", taskId);
						intent.putExtra("shipperLogo", shipperLogo);
						intent.putExtra("shipperAudit", shipperAudit);
						startActivityForResult(intent,100);
					}
				}
			});
		}else {
			arriveTaskAdapter.setData(arrList);
		}
	}
	
	/**
	 * Requests the visible tab at the given page index. It does nothing without a network or while
	 * another request is running, and no handler message follows in that case. callType records
	 * the tab that asked, so mHandler can tell whether the reply still matches the visible tab.
	 */
	void getTaskList(String index) {
		if(Utils.isNetworkAvailable(getActivity())) {
			if(!isCalling) {
				isCalling = true;
				callType = type;
				if(!progress.isShowing()) progress.show();
				// The user id comes from SesSharedReferences; the reply is expected on mHandler,
				// which handles what codes 500, 501 and 502.
				dao.getTaskList(SesSharedReferences.getUserId(getActivity()), type, index, pageSize, mHandler);
			}
		}
	}
	
	/**
	 * Bound to the looper of the thread that creates the fragment. Each handled code first
	 * dismisses the progress dialog, completes both refresh indicators and clears isCalling so the
	 * next request can start.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 500 carries the JSON body in msg.obj; 501 and 502 only end the request, leaving
			// lists and indexes unchanged.
			case 500:
				progress.dismiss();
				pull_list.onPullUpRefreshComplete();
				pull_list.onPullDownRefreshComplete();
				isCalling = false;
				if(!type.equals(callType)) {//请求中切换了标签：答复不属于当前标签，改取当前标签
					// Example: a fetch for "1" is running when the car tab is tapped;
					// currentPage(1) is ignored there because isCalling is set, so here type "2"
					// maps to page 1 and the car tab is loaded now. The reply for "1" is discarded
					// and indexAll is not advanced.
					currentPage(Integer.parseInt(type) - 1);
					break;
				}
				// The body is parsed into TaskResultBean, and rows are kept only when retCode
				// equals Constants.retCode_ok.
				TaskResultBean taskResultBean = gson.fromJson((String)msg.obj, TaskResultBean.class);
				if (taskResultBean != null&&taskResultBean.getRetCode().equals(Constants.retCode_ok)) {
					if(type.equals("1")) {
						// A non-empty page is appended, then the index advances while the server
						// count exceeds the rows held. Example: count "25" gives index 2 after 10
						// rows, 3 after 20, and after 25 rows isAllCanPull becomes false. A
						// missing or empty page changes neither index nor flag, but the tab is
						// still displayed.
						if(taskResultBean.getResult() != null && taskResultBean.getResult().getList().size() > 0) {
							allList.addAll(taskResultBean.getResult().getList());
							if(Integer.parseInt(taskResultBean.getResult().getCount()) > allList.size()) {
								indexAll = (Integer.parseInt(indexAll)+1)+"";
							}else {
								isAllCanPull = false;
							}
						}
						displayAllTaskAdapter();
					}else if(type.equals("2")) {
						// The car and arrive branches apply the same paging rule with their own
						// list, index and flag.
						if(taskResultBean.getResult() != null && taskResultBean.getResult().getList().size() > 0) {
							carList.addAll(taskResultBean.getResult().getList());
							if(Integer.parseInt(taskResultBean.getResult().getCount()) > carList.size()) {
								indexCar = (Integer.parseInt(indexCar)+1)+"";
							}else {
								isCarCanPull = false;
							}
						}
						displayCarTaskAdapter();
					}else if(type.equals("3")) {
						if(taskResultBean.getResult() != null && taskResultBean.getResult().getList().size() > 0) {
							arrList.addAll(taskResultBean.getResult().getList());
							if(Integer.parseInt(taskResultBean.getResult().getCount()) > arrList.size()) {
								indexArr = (Integer.parseInt(indexArr)+1)+"";
							}else {
								isArrCanPull = false;
							}
						}
						displayArriveTaskAdapter();
					}
				}
				break;
			case 501:
				progress.dismiss();
				pull_list.onPullUpRefreshComplete();
				pull_list.onPullDownRefreshComplete();
				isCalling = false;
				break;
			case 502:
				progress.dismiss();
				pull_list.onPullUpRefreshComplete();
				pull_list.onPullDownRefreshComplete();
				isCalling = false;
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 订单（车）状态
	 * 0待预约，1预约中，2已定车，3已到仓，4已启运，5已送达，6已完成，7已关闭，8已取消
	 */
	String getStatusName(String status, TextView textView) {
		// Returns the label for status "0" to "8" and sets the orange color only for those; any
		// other value returns an empty string and leaves the color unchanged. status must not be
		// null, which the callers check before calling.
		String temp = "";
			if (status.equals("0")) {
				textView.setTextColor(getResources().getColor(R.color.orange_ff9536));
				temp = "待预约";
			} else if (status.equals("1")) {
				textView.setTextColor(getResources().getColor(R.color.orange_ff9536));
				temp = "预约中";
			} else if (status.equals("2")) {
				textView.setTextColor(getResources().getColor(R.color.orange_ff9536));
				temp = "已定车";
			} else if (status.equals("3")) {
				textView.setTextColor(getResources().getColor(R.color.orange_ff9536));
				temp = "已到仓";
			} else if (status.equals("4")) {
				textView.setTextColor(getResources().getColor(R.color.orange_ff9536));
				temp = "已启运";
			} else if (status.equals("5")) {
				textView.setTextColor(getResources().getColor(R.color.orange_ff9536));
				temp = "已送达";
			} else if (status.equals("6")) {
				textView.setTextColor(getResources().getColor(R.color.orange_ff9536));
				temp = "已完成";
			} else if (status.equals("7")) {
				textView.setTextColor(getResources().getColor(R.color.orange_ff9536));
				temp = "已关闭";
			} else if (status.equals("8")) {
				textView.setTextColor(getResources().getColor(R.color.orange_ff9536));
				temp = "已取消";
			}
		
		return temp;
	}

	/**
	 * Only result code 100 matters, not the request code. It resets all three tabs to page one
	 * with empty lists, then fetches the visible tab directly, so the other tabs load again when
	 * they are next selected.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 100) {
			indexAll = "1";
			allList.clear();
			isAllCanPull = true;
			
			indexCar = "1";
			carList.clear();
			isCarCanPull = true;
			
			indexArr = "1";
			arrList.clear();
			isArrCanPull = true;
			
			if(type.equals("1")) {
				getTaskList(indexAll);
			}else if(type.equals("2")) {
				getTaskList(indexCar);
			}else if(type.equals("3")) {
				getTaskList(indexArr);
			}
		}
	}
	
	
	/**
	 * Builds the start and end text by joining province, city and district with no separator. For
	 * each end, the manual fields win if any of them is non-empty, otherwise the standard fields
	 * are used; both texts are blanked first so a reused row starts empty. Example: a manual city
	 * alone gives just that city as the start, even when all three standard fields are filled.
	 */
	void showAddr(TextView tv_start, TextView tv_end, TaskInfoBean taskInfoBean) {
		tv_start.setText("");
		tv_end.setText("");
		if (!StringUtils.isEmpty(taskInfoBean.getFromManualProvince()) || !StringUtils.isEmpty(taskInfoBean.getFromManualCity())
				|| !StringUtils.isEmpty(taskInfoBean.getFromManualDistrict())) {
			if (!StringUtils.isEmpty(taskInfoBean.getFromManualProvince())) {
				tv_start.setText(tv_start.getText().toString() + taskInfoBean.getFromManualProvince());
			}
			if (!StringUtils.isEmpty(taskInfoBean.getFromManualCity())) {
				tv_start.setText(tv_start.getText().toString() + taskInfoBean.getFromManualCity());
			}
			if (!StringUtils.isEmpty(taskInfoBean.getFromManualDistrict())) {
				tv_start.setText(tv_start.getText().toString() + taskInfoBean.getFromManualDistrict());
			}
		}else {
			if (!StringUtils.isEmpty(taskInfoBean.getFromProvince()) || !StringUtils.isEmpty(taskInfoBean.getFromCity())
					|| !StringUtils.isEmpty(taskInfoBean.getFromDistrict())) {
				if (!StringUtils.isEmpty(taskInfoBean.getFromProvince())) {
					tv_start.setText(tv_start.getText().toString() + taskInfoBean.getFromProvince());
				}
				if (!StringUtils.isEmpty(taskInfoBean.getFromCity())) {
					tv_start.setText(tv_start.getText().toString() + taskInfoBean.getFromCity());
				}
				if (!StringUtils.isEmpty(taskInfoBean.getFromDistrict())) {
					tv_start.setText(tv_start.getText().toString() +taskInfoBean.getFromDistrict());
				}
			}
		}
		
		if (!StringUtils.isEmpty(taskInfoBean.getToManualProvince()) || !StringUtils.isEmpty(taskInfoBean.getToManualCity())
				|| !StringUtils.isEmpty(taskInfoBean.getToManualDistrict())) {
			if (!StringUtils.isEmpty(taskInfoBean.getToManualProvince())) {
				tv_end.setText(tv_end.getText().toString() + taskInfoBean.getToManualProvince());
			}
			if (!StringUtils.isEmpty(taskInfoBean.getToManualCity())) {
				tv_end.setText(tv_end.getText().toString() + taskInfoBean.getToManualCity());
			}
			if (!StringUtils.isEmpty(taskInfoBean.getToManualDistrict())) {
				tv_end.setText(tv_end.getText().toString() + taskInfoBean.getToManualDistrict());
			}
		}else {
			if (!StringUtils.isEmpty(taskInfoBean.getToProvince()) || !StringUtils.isEmpty(taskInfoBean.getToCity())
					|| !StringUtils.isEmpty(taskInfoBean.getToDistrict())) {
				if (!StringUtils.isEmpty(taskInfoBean.getToProvince())) {
					tv_end.setText(tv_end.getText().toString() +taskInfoBean.getToProvince());
				}
				if (!StringUtils.isEmpty(taskInfoBean.getToCity())) {
					tv_end.setText(tv_end.getText().toString() +taskInfoBean.getToCity());
				}
				if (!StringUtils.isEmpty(taskInfoBean.getToDistrict())) {
					tv_end.setText(tv_end.getText().toString() +taskInfoBean.getToDistrict());
				}
			}
		}
	}
	
	
	/**
	 * Registers on the host activity for the "refresh2" action; called from initView and paired
	 * with unregisterReceiver in onDestroy.
	 */
	public void registerBoradcastReceiver(){
	    IntentFilter myIntentFilter = new IntentFilter();
	    myIntentFilter.addAction("refresh2");
	    getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override  
		public void onReceive(Context context, Intent intent) {  
		    String action = intent.getAction();  
		    // On "refresh2" all tabs are reset to page one and the view returns to the all tab,
		    // which then fetches because allList is now empty.
		    if(action.equals("refresh2")){
		    	indexAll = "1";
				allList.clear();
				isAllCanPull = true;
				
				indexCar = "1";
				carList.clear();
				isCarCanPull = true;
				
				indexArr = "1";
				arrList.clear();
				isArrCanPull = true;
				
				type = "1";
				currentPage(0);
		    }
		}  
	};
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    getActivity().unregisterReceiver(mBroadcastReceiver);  // 取消广播的注册
	}
}
