/*
 * Shows a paged, pull-to-refresh list of shipments waiting for the shipper's evaluation, and opens
 * the evaluation screen for a tapped row. Pages are requested through TaskDao with mHandler as the
 * callback. The handler parses each JSON page, appends it to taskList, then either advances index
 * or clears isCallPull to stop further loading. taskList, index and isCallPull are shared by the
 * refresh listener, the handler and onActivityResult. A pull-down, or a return from the evaluation
 * screen with result code 100, clears the list and restarts from page 1.
 */
package com.selrarix.DCBShipper.activitys.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.activitys.task.AppraiseActivity;
import com.selrarix.DCBShipper.adapter.CommonAdapter;
import com.selrarix.DCBShipper.adapter.ViewHolder;
import com.selrarix.DCBShipper.bean.TaskNotAppraiseInfoBean;
import com.selrarix.DCBShipper.bean.TaskNotAppraiseResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.TaskDao;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshBase;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshGridView;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：待评价运单
 * <p/>
 */
public class TaskNoAppraiseActivity extends BaseActivty {

    /**
     * Root view inflated in initSuccessView; initTitle and initView look up their widgets inside
     * it, so it must be set before either runs.
     */
    private View view;
    TitleBarUtils titleBarUtils;
    private PullToRefreshGridView pull_list;
    private GridView gridMain;
    private CommonAdapter<TaskNotAppraiseInfoBean> adapter;
    /**
     * The adapter is built on this same list instance. Refreshes call clear() and the handler
     * calls addAll() rather than replacing the list, so the adapter and this screen keep one
     * shared copy.
     */
    private List<TaskNotAppraiseInfoBean> taskList = new ArrayList<TaskNotAppraiseInfoBean>();
    Gson gson = new Gson();
    TaskDao dao = new TaskDao();
    /**
     * Gates scroll-to-bottom loading. The handler sets it to false once the server's total count
     * is reached, and each full reload sets it back to true.
     */
    private boolean isCallPull = true;
    private DialogProgress progress;
    /**
     * 1-based page number, kept as a string because it is passed to the request as is. The handler
     * raises it by one after each page that leaves more rows on the server.
     */
    private String index = "1";
    /**
     * Rows requested per page. The end-of-list check compares the server's total against rows
     * loaded so far, not against this value.
     */
    private String pageSize = "10";


    @Override
    protected View initSuccessView() {
        // Inflated with a null parent, so the layout's root layout params are not applied until
        // the base class attaches the view.
        view = LayoutInflater.from(TaskNoAppraiseActivity.this).inflate(R.layout.activity_group, null);
        initTitle();
        initView();
        return view;
    }

    @Override
    protected void loadData(LoadingListener mLoadingListener) {
        // Reports success at once with no data, so the base class shows the success view; the real
        // fetch starts in refreshSuccessView.
        mLoadingListener.onSuccess(null);
    }

    @Override
    protected void refreshSuccessView() {
        // Requests the current page, which is page 1 on first display.
        getTaskList(index);
    }

    void initView() {
        if (progress == null) {
            progress = new DialogProgress(this, R.style.DialogTheme);
        }
        pull_list = (PullToRefreshGridView) view.findViewById(R.id.pull_list);
        gridMain = pull_list.getRefreshableView();
        // A single stretched column makes the grid behave as a plain vertical list.
        gridMain.setNumColumns(1);
        gridMain.setVerticalScrollBarEnabled(false);//隐藏滚动条
        gridMain.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        //黑色点击效果设置为透明的
        gridMain.setSelector(new ColorDrawable(Color.TRANSPARENT));
        //能否手动上拉加载
        pull_list.setPullLoadEnabled(false);
        //能否允许滚动到底自动加载
        pull_list.setScrollLoadEnabled(true);
        // Pull-up by hand is disabled above, so onPullUpToRefresh is only reached through
        // scroll-to-bottom loading.
        pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Full reload: reset to page 1 and empty the list before requesting, so the
                // handler's addAll starts from nothing.
                index = "1";
                taskList.clear();
                //刷新
                getTaskList(index);
                isCallPull = true;

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // After the last page, isCallPull is false, so reaching the bottom sends no
                // further request.
                if (isCallPull) {
                    getTaskList(index);
                }
            }
        });
    }

    private void initTitle() {
        titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("待评价运单");
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Creates the adapter and click listener only on the first successful page. Later pages only
     * hand the same list back through setData.
     */
    private void displayTaskAdapter() {
        if (adapter == null) {
            adapter = new CommonAdapter<TaskNotAppraiseInfoBean>(this, taskList, R.layout.item_task_no_appraise) {
                @Override
                public void convert(ViewHolder helper, TaskNotAppraiseInfoBean item, final int position) {
                    //复用的行先清空，空字段不留上一条的内容
                    helper.setText(R.id.tv_car_other, "").setText(R.id.tv_taskNo, "").setText(R.id.tv_car_lenght, "").setText(R.id.tv_car_models, "")
                            .setText(R.id.tv_start, "").setText(R.id.tv_end, "").setText(R.id.tv_shipper, "");
                    // Every field is null-checked or empty-checked before use. A missing value
                    // leaves the blank set just above, instead of text left over from a recycled
                    // row.
                    if (taskList.get(position).getTaskFunc() != null) {
                        helper.setText(R.id.tv_car_other, taskList.get(position).getTaskFunc());
                    }
                    if (taskList.get(position).getTaskNo() != null) {
                        helper.setText(R.id.tv_taskNo, taskList.get(position).getTaskNo());
                    }

                    if (taskList.get(position).getBoxcarLength() != null) {
                        // Length is formatted by Utils.subZeroAndDot and then given the meter
                        // suffix "米".
                        helper.setText(R.id.tv_car_lenght, Utils.subZeroAndDot(taskList.get(position).getBoxcarLength()) + "米");

                    }
                    if (taskList.get(position).getCarClassifyName() != null) {
                        helper.setText(R.id.tv_car_models, taskList.get(position).getCarClassifyName());
                    }
                    //起点地址
                    if ((StringUtils.isEmpty(taskList.get(position).getFromManualProvince())
                            && StringUtils.isEmpty(taskList.get(position).getFromManualCity()) &&
                            StringUtils.isEmpty(taskList.get(position).getFromManualDistrict()))
                            && StringUtils.isEmpty(taskList.get(position).getFromManualDetailAddr())) {

                    // Start address: the manually entered fields win whenever any of them is
                    // non-empty; otherwise the standard fields are used. Each later non-empty part
                    // overwrites the text with a longer join, so the last non-empty part decides
                    // how much is shown. Example: province P and city C with no district or detail
                    // gives "PC".
                    if (!StringUtils.isEmpty(taskList.get(position).getFromProvince()) || !StringUtils.isEmpty(taskList.get(position).getFromCity()) || !StringUtils.isEmpty(taskList.get(position).getFromDistrict()) ||
                            !StringUtils.isEmpty(taskList.get(position).getFromDetailAddr())) {
                        //省
                        if (!StringUtils.isEmpty(taskList.get(position).getFromProvince())) {
                            helper.setText(R.id.tv_start, taskList.get(position).getFromProvince());
                        }
                        //市
                        if (!StringUtils.isEmpty(taskList.get(position).getFromCity())) {
                            helper.setText(R.id.tv_start, taskList.get(position).getFromProvince() + taskList.get(position).getFromCity());
                        }
                        //区
                        if (!StringUtils.isEmpty(taskList.get(position).getFromDistrict())) {
                            helper.setText(R.id.tv_start, taskList.get(position).getFromProvince() + taskList.get(position).getFromCity() + taskList.get(position).getFromDistrict() );
                        }
                        //详细地址
                        if (!StringUtils.isEmpty(taskList.get(position).getFromDetailAddr())) {
                            helper.setText(R.id.tv_start, taskList.get(position).getFromProvince() + taskList.get(position).getFromCity() +
                                    taskList.get(position).getFromDistrict()+ taskList.get(position).getFromDetailAddr());
                        }
                    }
                    } else {
                        //手动录入的省
                        if (!StringUtils.isEmpty(taskList.get(position).getFromManualProvince())) {
                            // Manual branch: the same overwrite-with-longer-join order as the
                            // standard fields above.
                            helper.setText(R.id.tv_start, taskList.get(position).getFromManualProvince());
                        }
                        //手动录入的市
                        if (!StringUtils.isEmpty(taskList.get(position).getFromManualCity())) {
                            helper.setText(R.id.tv_start,
                                    taskList.get(position).getFromManualProvince() + taskList.get(position).getFromManualCity());
                        }
                        //手动录入的区
                        if (!StringUtils.isEmpty(taskList.get(position).getFromManualDistrict())) {
                            helper.setText(R.id.tv_start, taskList.get(position).getFromManualProvince() + taskList.get(position).getFromManualCity() + taskList.get(position).getFromManualDistrict());

                        }
                        //手动录入详细地址
                        if (!StringUtils.isEmpty(taskList.get(position).getFromManualDetailAddr())) {
                            helper.setText(R.id.tv_start, taskList.get(position).getFromManualProvince() + taskList.get(position).getFromManualCity() +
                                    taskList.get(position).getFromManualDistrict() + taskList.get(position).getFromManualDetailAddr());
                        }
                    }

                    //终点地址
                    if ((StringUtils.isEmpty(taskList.get(position).getToManualProvince())
                            && StringUtils.isEmpty(taskList.get(position).getToManualCity())
                            && StringUtils.isEmpty(taskList.get(position).getToManualDistrict())
                            && StringUtils.isEmpty(taskList.get(position).getToManualDetailAddr()))) {
                        // End address follows the same rule as the start: manual fields override
                        // the standard fields, and each later non-empty part extends the shown
                        // text.
                        if (!StringUtils.isEmpty(taskList.get(position).getToProvince()) || !StringUtils.isEmpty(taskList.get(position).getToCity()) || !StringUtils.isEmpty(taskList.get(position).getToDistrict()) ||
                            !StringUtils.isEmpty(taskList.get(position).getToDetailAddr())) {
                            //省
                            if (!StringUtils.isEmpty(taskList.get(position).getToProvince())) {
                                helper.setText(R.id.tv_end, taskList.get(position).getToProvince());
                            }
                            //市
                            if (!StringUtils.isEmpty(taskList.get(position).getToCity())) {
                                helper.setText(R.id.tv_end, taskList.get(position).getToProvince() + taskList.get(position).getToCity());
                            }
                            //区
                            if (!StringUtils.isEmpty(taskList.get(position).getToDistrict())) {
                                helper.setText(R.id.tv_end, taskList.get(position).getToProvince() + taskList.get(position).getToCity() + taskList.get(position).getToDistrict());
                            }
                            //详细地址
                            if (!StringUtils.isEmpty(taskList.get(position).getToDetailAddr())) {
                                helper.setText(R.id.tv_end, taskList.get(position).getToProvince() + taskList.get(position).getToCity() + taskList.get(position).getToDistrict() + taskList.get(position).getToDetailAddr());
                            }
                        }

                    } else {
                        //手动录入的省
                        if (!StringUtils.isEmpty(taskList.get(position).getToManualProvince())) {
                            // Manual end address, built by the same progressive overwrite.
                            helper.setText(R.id.tv_end, taskList.get(position).getToManualProvince());
                        }
                        //手动录入的市
                        if (!StringUtils.isEmpty(taskList.get(position).getToManualCity())) {
                            helper.setText(R.id.tv_end, taskList.get(position).getToManualProvince() + taskList.get(position).getToManualCity());
                        }
                        //手动录入的区
                        if (!StringUtils.isEmpty(taskList.get(position).getToManualDistrict())) {
                            helper.setText(R.id.tv_end, taskList.get(position).getToManualProvince() + taskList.get(position).getToManualCity() + taskList.get(position).getToManualDistrict());
                        }
                        //手动录入的详细地址
                        if (!StringUtils.isEmpty(taskList.get(position).getToManualDetailAddr())) {
                            helper.setText(R.id.tv_end, taskList.get(position).getToManualProvince() + taskList.get(position).getToManualCity() + taskList.get(position).getToManualDistrict() + taskList.get(position).getToManualDetailAddr());
                        }
                    }

                    // Company name goes into the shipper field. When it is null, the blank set at
                    // the top of convert remains.
                    if (taskList.get(position).getCompanyName() != null) {
                        helper.setText(R.id.tv_shipper, taskList.get(position).getCompanyName());
                    }

                    // Task and driver ids are stored as tags on lMain. The click listener reads
                    // them back from the row view it receives, so lMain must be that row view for
                    // the ids to be found.
                    helper.getView(R.id.lMain).setTag(R.id.taskId, taskList.get(position).getTaskId());
                    helper.getView(R.id.lMain).setTag(R.id.driverId, taskList.get(position).getDriverId());

                }
            };
            // The adapter is attached once, since this branch only runs while adapter is null.
            gridMain.setAdapter(adapter);
            gridMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //跳转到评价页面
                    String taskId = (String) view.getTag(R.id.taskId);
                    // Both tags are cast to String, so the ids stored in convert must be String
                    // values.
                    String driverId = (String) view.getTag(R.id.driverId);
                    Intent intent_appraise = new Intent(TaskNoAppraiseActivity.this, AppraiseActivity.class);
                    intent_appraise.putExtra("TaskId", taskId);
                    intent_appraise.putExtra("driverId", driverId);
                    // Request code 100. onActivityResult reacts to result code 100 and does not
                    // check the request code.
                    startActivityForResult(intent_appraise, 100);
                }
            });

        } else {
            // Hands the same taskList back to the adapter after a page has been appended.
            adapter.setData(taskList);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on that thread and may touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 501 and 502 only end the progress dialog and both refresh indicators,
                // leaving the list and paging state unchanged.
                case 501:
                    progress.dismiss();
                    pull_list.onPullUpRefreshComplete();
                    pull_list.onPullDownRefreshComplete();
                    break;
                case 502:
                    progress.dismiss();
                    pull_list.onPullUpRefreshComplete();
                    pull_list.onPullDownRefreshComplete();
                    break;
                case 500:
                    progress.dismiss();
                    pull_list.onPullUpRefreshComplete();
                    pull_list.onPullDownRefreshComplete();
                    // A 500 message carries the response body as a String in msg.obj, parsed here
                    // into the result bean.
                    TaskNotAppraiseResultBean taskNotAppraiseResultBean = gson.fromJson((String) msg.obj, TaskNotAppraiseResultBean.class);
                    if (taskNotAppraiseResultBean != null) {
                        // Any other retCode drops the page with no change to index, isCallPull or
                        // the list.
                        if (taskNotAppraiseResultBean.getRetCode().equals(Constants.retCode_ok)) {
                            // A missing result or list ends handling before rendering, so the grid
                            // keeps its previous rows.
                            if (taskNotAppraiseResultBean.getResult() == null || taskNotAppraiseResultBean.getResult().getList() == null) {
                                break;
                            }
                            taskList.addAll(taskNotAppraiseResultBean.getResult().getList());
                            // count is the server's total and must be numeric, or parseInt throws.
                            // Example with 23 rows and pageSize 10: after page 1, 10 < 23 so index
                            // becomes 2; after page 2, 20 < 23 so index becomes 3; after page 3,
                            // 23 is not greater than 23, so isCallPull becomes false.
                            if (Integer.parseInt(taskNotAppraiseResultBean.getResult().getCount()) > taskList.size()) {
                                //没到底
                                index = (Integer.parseInt(index) + 1) + "";
                            } else {
                                //到底
                                isCallPull = false;
                            }
                            // The adapter is built or refreshed only after a successful page has
                            // been appended.
                            displayTaskAdapter();
                        }
                    }
                    break;
            }
        }
    };

    /*********
     * 网络请求待评价运单接口
     */
    void getTaskList(String index) {
        // The parameter shadows the field index. With no network, no request is sent and no
        // message reaches mHandler.
        if (Utils.isNetworkAvailable(this)) {
            // The user id comes from shared preferences, and every request uses the fixed
            // pageSize.
            dao.taskNotAppraise(SesSharedReferences.getUserId(this), index, pageSize, mHandler);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 from the evaluation screen triggers the same full reload as a pull-down:
        // page 1, an emptied list, and paging re-enabled.
        if (resultCode == 100) {
            //更新界面
            index = "1";
            taskList.clear();
            //刷新
            getTaskList(index);
            isCallPull = true;
        }

    }

    /**
     * Empty override; this screen does nothing in readTheStorage.
     */
    @Override
    public void readTheStorage() {

    }
}
