/*
 * Shows the user's driver groups in a pull-to-refresh list. When a group is tapped, it loads that
 * group's drivers and shows them in a list nested inside the tapped row. Both requests go through
 * UserDao to a single shared Handler. Each handled reply arrives as message 500 carrying a JSON
 * string, and the isGroup and isList flags, set just before each request, decide whether it is
 * parsed as the group list or as a driver list. Check state passes between the group adapter and
 * the driver adapter through callbacks. The confirm button returns an empty choose_driver extra
 * with RESULT_OK.
 */
package com.selrarix.DCBShipper.activitys.shipper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.adapter.DriverAttentionAdapter;
import com.selrarix.DCBShipper.adapter.DriverGroupAttentionAdapter;
import com.selrarix.DCBShipper.bean.BusTypeBean;
import com.selrarix.DCBShipper.bean.DriverGroupBean;
import com.selrarix.DCBShipper.bean.DriverGroupResultBean;
import com.selrarix.DCBShipper.bean.DriverInfoBean;
import com.selrarix.DCBShipper.bean.DriverInfoResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.TaskBaseInfoDao;
import com.selrarix.DCBShipper.dao.UserDao;
import com.selrarix.DCBShipper.interfaces.ChooseDriverCallBack;
import com.selrarix.DCBShipper.interfaces.ChooseDriverGroupCallBack;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshListView;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.selrarix.DCBShipper.view.MyListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 已关注的司机
 */
public class DriverAttentionActivity extends BaseActivty {
    private TitleBarUtils titleBarUtils;
    private PullToRefreshListView driverGroupListView;
    private MyListView driverListListview;
    private LinearLayout choose;
    private ArrayList<DriverGroupBean> groupList;
    private ArrayList<DriverInfoBean> driverList;
    private UserDao dao;
    private Gson gson;
    private DriverGroupAttentionAdapter groupAdapter;
    private DriverAttentionAdapter listAdapter;
    /**
     * Each flag is set when its request is sent and cleared when its reply is handled. isGroup is
     * tested first, so if both are pending, the next 500 message is treated as the group reply.
     */
    private boolean isGroup = false, isList = false;
    /**
     * Id of the last tapped group, passed on to getDriverList.
     */
    private String groupId;
    private CheckBox check_group;
    private StringBuffer driverIds;
    private String driverId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_attention);
        init();
        initView();
        initTitle();
        setEventClick();
        getData();
    }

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

    private void init() {
        titleBarUtils = new TitleBarUtils(this);
        groupList = new ArrayList<>();
        driverList = new ArrayList<>();
        dao = new UserDao();
        gson = new Gson();

    }

    private void initView() {
        driverGroupListView = (PullToRefreshListView) findViewById(R.id.driver_group);
        // Checking or unchecking a group sets the same state on every driver in the currently
        // loaded driver list and redraws it. It relies on listAdapter, which is created on the
        // first group tap.
        groupAdapter = new DriverGroupAttentionAdapter(DriverAttentionActivity.this, new ChooseDriverGroupCallBack() {
            @Override
            public void callBack(boolean isCheck) {
                for (int i = 0; i < driverList.size(); i++) {
                    driverList.get(i).setCheck(isCheck);
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
        driverGroupListView.getRefreshableView().setAdapter(groupAdapter);

    }

    private void initTitle() {

        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setMiddleTitleText("已关注的司机");
        titleBarUtils.setRightText(getResources().getString(R.string.sure));

    }


    private void setEventClick() {
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        titleBarUtils.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The extra carries an empty string. The caller gets only RESULT_OK and this blank
                // value.
                intent.putExtra("choose_driver", "");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }


    private void getData() {


        // Base info, which holds the car class list that showCarType searches, is fetched only
        // when Constants has no cached copy. Its reply goes to the same handler.
        if (Constants.baseInfo == null) {
            TaskBaseInfoDao dao = new TaskBaseInfoDao();
            dao.getTaskBaseInfo(handler);
        }

        getGroupData();


    }


    private void getGroupData() {
        // The flag is set before sending, so the handler parses the next reply as groups.
        isGroup = true;
        dao.getGroupList(SesSharedReferences.getUserId(this), handler);
    }




    private void displayGroupAdapter() {
        groupAdapter.setData(groupList);
        //得到Listview
        driverGroupListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                showOrHitItemView(position);
                driverListListview = (MyListView) view.findViewById(R.id.listview);
                // Each tap binds a new driver adapter to the nested list of the tapped row.
                // Unchecking a driver clears the check on the group at the index the callback
                // passes and redraws the group list.
                listAdapter = new DriverAttentionAdapter(DriverAttentionActivity.this, position, new ChooseDriverCallBack() {
                    @Override
                    public void callBack(int position, String driverId) {
                        groupList.get(position).setCheck(false);
                        groupAdapter.notifyDataSetChanged();
                    }
                });

                driverListListview.setAdapter(listAdapter);
                // Read by index from groupList, so position must match the adapter's data.
                // displayGroupAdapter keeps both on the same list.
                groupId = groupList.get(position).getId();
                getDriverList(groupId);
            }
        });

    }

    /**
     * 显示点击条目的Listview隐藏没被点击到的ListView
     *
     * @param position lisview 的条目
     */
    void showOrHitItemView(int position) {

        // getChildAt counts only visible rows, so the child index is offset by the first visible
        // position. For example, with first visible position 3, child 2 is position 5. Only that
        // row's nested list is shown and the others are hidden.
        for (int i = 0; i < driverGroupListView.getRefreshableView().getChildCount(); i++) {

            MyListView listView = (MyListView) driverGroupListView.getRefreshableView().getChildAt(i).findViewById(R.id.listview);
            if (i + driverGroupListView.getRefreshableView().getFirstVisiblePosition() == position) {
                listView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.GONE);

            }
        }
    }

    void getDriverList(String groupId) {
        // Set before sending, so the next 500 message is parsed as a driver list, unless a group
        // request is also pending.
        isList = true;
        dao.getDriverList(SesSharedReferences.getUserId(this), groupId, "1", handler);
    }

    private void displayDriverAdapter() {
        // The adapter's data is replaced by the newly parsed list for the tapped group.
        listAdapter.setData(driverList);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 500:
                    if (isGroup) {
                        isGroup = false;
                        // The list is used only when parsing yields a bean whose retCode equals
                        // Constants.retCode_ok. An empty group list shows a toast, and no item
                        // listener is installed.
                        DriverGroupResultBean driverGroupResultBean = gson.fromJson((String) msg.obj, DriverGroupResultBean.class);
                        if (driverGroupResultBean != null && driverGroupResultBean.getRetCode().equals(Constants.retCode_ok)) {
                            groupList = driverGroupResultBean.getResult();
                            if (groupList.size() > 0) {
                                displayGroupAdapter();
                            } else {
                                ToastUtils.shortShowStr(DriverAttentionActivity.this, "暂无分组");
                            }
                        }
                    } else if (isList) {
                        isList = false;
                        DriverInfoResultBean infoResultBean = gson.fromJson((String) msg.obj, DriverInfoResultBean.class);
                        if (infoResultBean != null && infoResultBean.getRetCode().equals(Constants.retCode_ok)) {
                            // A null result or an empty list shows a toast and leaves driverList
                            // and the adapter as they were.
                            if (infoResultBean.getResult() == null || infoResultBean.getResult().getList().size() <= 0) {
                                ToastUtils.shortShowStr(DriverAttentionActivity.this, "暂无司机信息");
                            } else {
                                driverList = infoResultBean.getResult().getList();
                                displayDriverAdapter();
                            }
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Linear search over the cached car classes. It returns the first class whose id equals id, or
     * null when none matches. It requires Constants.baseInfo to be loaded.
     */
    BusTypeBean showCarType(String id) {
        BusTypeBean busTypeBean = null;
        Iterator<BusTypeBean> typeIter = Constants.baseInfo.getCarClassifyList().iterator();
        while (typeIter.hasNext()) {
            BusTypeBean tempBean = typeIter.next();
            if (tempBean.getId().equals(id)) {
                busTypeBean = tempBean;
                break;
            }


        }
        return busTypeBean;
    }


    @Override
    public void readTheStorage() {

    }
}
