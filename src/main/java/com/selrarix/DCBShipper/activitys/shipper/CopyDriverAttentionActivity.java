/*
 * Shows the user's driver groups in an expandable list, lets the user tick drivers, then returns
 * the ticked drivers to the caller. On start it may request base task info, then requests the
 * group list through UserDao. Replies arrive on the shared handler, where the isGroup flag marks
 * which reply is the group list. Child clicks toggle a driver and keep chooseList and the group's
 * own tick in step, while the adapter callback rebuilds chooseList from every group's ticked
 * drivers. The confirm button sends chooseList back with RESULT_OK.
 */
package com.selrarix.DCBShipper.activitys.shipper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.adapter.ExpandableListViewAdapter;
import com.selrarix.DCBShipper.bean.DriverGroupListBean;
import com.selrarix.DCBShipper.bean.DriverGroupListResultBean;
import com.selrarix.DCBShipper.bean.DriverListBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.TaskBaseInfoDao;
import com.selrarix.DCBShipper.dao.UserDao;
import com.selrarix.DCBShipper.interfaces.DriverChooseCallBack;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.selrarix.DCBShipper.view.MyExpandableListView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CopyDriverAttentionActivity extends BaseActivty  {
    private TitleBarUtils titleBarUtils;
    private UserDao dao;
    private ExpandableListViewAdapter expandableListViewAdapter;
    private MyExpandableListView expandableListView;
    private Gson gson;
    private ArrayList<DriverGroupListBean> driverGroupList;
    private ArrayList<DriverListBean> chooseList;
    /**
     * Set just before the group request and cleared by the first what 500 message handled
     * afterwards, so only that message is parsed as the group list.
     */
    private boolean isGroup = false;

    /**
     * Both DAO calls post to this handler. Any message other than what 500, and any 500 arriving
     * while isGroup is false, is ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 500:
                    if (isGroup){
                        isGroup = false;
                        DriverGroupListResultBean driverGroupResultBean = gson.fromJson((String) msg.obj,DriverGroupListResultBean.class);
                        // A null parse result or a non-ok retCode leaves the list empty without a
                        // message. An ok reply with zero groups shows a toast instead of filling
                        // the adapter.
                        if (driverGroupResultBean != null && driverGroupResultBean.getRetCode().equals(Constants.retCode_ok)){
                            driverGroupList = driverGroupResultBean.getResult();
                            if (driverGroupList.size() > 0){
                                expandableListViewAdapter.setGroupList(driverGroupList);
                            }else {
                                ToastUtils.shortShowStr(CopyDriverAttentionActivity.this,"暂无分组");
                            }
                        }
                    }
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_attention_copy);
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

    @Override
    public void readTheStorage() {

    }

    private void init(){
        titleBarUtils = new TitleBarUtils(this);
        dao = new UserDao();
        gson = new Gson();
        chooseList = new ArrayList<>();
    }


    private void initView(){
        expandableListView = (MyExpandableListView) findViewById(R.id.expandableListView);
        expandableListViewAdapter = new ExpandableListViewAdapter(this,expandableListView);
        expandableListView.setAdapter(expandableListViewAdapter);
        // The adapter reports ticks made inside it. chooseList is cleared and refilled by walking
        // every group, skipping groups whose driver list is null, so it matches the checked flags
        // exactly.
        expandableListViewAdapter.setChooseCallBack(new DriverChooseCallBack() {
            @Override
            public void driverChooseCallBack(ArrayList<DriverListBean> driverList) {
                if (chooseList.size() > 0){
                    chooseList.clear();
                }
                //逐个点选的司机不在分组勾选的名单里：按各分组里勾选的司机重记
                for (DriverGroupListBean group : driverGroupList){
                    for (int i=0;group.getList()!=null && i<group.getList().size();i++){
                        if (group.getList().get(i).isCheck()){
                            chooseList.add(group.getList().get(i));
                        }
                    }
                }
            }
        });
    }

    private void initTitle() {
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setMiddleTitleText("已关注的司机");
        titleBarUtils.setRightText(getResources().getString(R.string.sure));
    }

    private void getData(){
        // Base info is fetched only when not yet cached in Constants; the group list is requested
        // either way.
        if (Constants.baseInfo == null) {
            new TaskBaseInfoDao().getTaskBaseInfo(handler);
        }
        getGroupData();
    }

    private void getGroupData(){
        isGroup = true;
        // Without a network no request is sent, nothing arrives on the handler and the list stays
        // empty.
        if (Utils.isNetworkAvailable(this)){
            dao.getGroupList(SesSharedReferences.getUserId(this), handler);
        }
    }

    private void setEventClick(){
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
                // chooseList is sent as a Serializable extra under choose_driver. If nothing was
                // ticked, an empty list is returned.
                intent.putExtra("choose_driver",chooseList);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The click fires before the group toggles, so an expanded group gets the off icon
                // as it is about to collapse. Returning false lets the list do the expand or
                // collapse itself.
                if (parent.isGroupExpanded(groupPosition)){
                    v.findViewById(R.id.group_switch).setBackgroundResource(R.mipmap.group_off);
                }else {
                    v.findViewById(R.id.group_switch).setBackgroundResource(R.mipmap.group_on);
                }
                return false;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // Toggles the driver's check flag and adds it to or removes it from chooseList to
                // match.
                DriverListBean bean = driverGroupList.get(groupPosition).getList().get(childPosition);
                boolean childChecked = bean.isCheck();
                if (childChecked==false) {
                    bean.setCheck(true);
                    chooseList.add(bean);
                }else{
                    bean.setCheck(false);
                    chooseList.remove(bean);
                }
                // The group is marked checked only when every driver in it is checked. With 3
                // drivers and 3 checked it is ticked; with 2 of 3 it is unticked.
                int groupChecked = 0;
                for (DriverListBean driver : driverGroupList.get(groupPosition).getList()){
                    if (driver.isCheck()){
                        groupChecked++;
                    }
                }
                if (groupChecked == driverGroupList.get(groupPosition).getList().size()){
                    driverGroupList.get(groupPosition).setCheck(true);
                }else {
                    driverGroupList.get(groupPosition).setCheck(false);
                }
                // Refreshes so the driver and group check marks redraw. Returning false leaves
                // default child-click handling in place.
                expandableListViewAdapter.notifyDataSetChanged();
                return false;
            }
        });
    }
}
