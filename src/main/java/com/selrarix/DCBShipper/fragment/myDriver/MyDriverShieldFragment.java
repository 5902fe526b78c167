/*
 * Shows the user's linked drivers in a swipe-to-delete list, either as the full list or as the
 * result of a search. Loading starts with a car-type request, and its reply in mHandler goes on to
 * fetch either the full list or the current search. Deleting a row, or coming back from the driver
 * screen, reloads whichever of the two is active. Every request shares mHandler, so the four
 * is-flags record which reply a message 500 carries, while 501 and 502 clear them all. Rows read
 * the shared driverList and look up car type names in Constants.baseInfo.
 */
package com.selrarix.DCBShipper.fragment.myDriver;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.task.DriverInfoActivity;
import com.selrarix.DCBShipper.adapter.CommonAdapter;
import com.selrarix.DCBShipper.adapter.ViewHolder;
import com.selrarix.DCBShipper.base.BaseApplication;
import com.selrarix.DCBShipper.base.BaseFragment;
import com.selrarix.DCBShipper.bean.BusTypeBean;
import com.selrarix.DCBShipper.bean.SearchMyDriverResultBean;
import com.selrarix.DCBShipper.bean.UserMyDriverBean;
import com.selrarix.DCBShipper.bean.UserMyDriverResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.TaskBaseInfoDao;
import com.selrarix.DCBShipper.dao.UserDao;
import com.selrarix.DCBShipper.swipemenulistview.SwipeMenu;
import com.selrarix.DCBShipper.swipemenulistview.SwipeMenuCreator;
import com.selrarix.DCBShipper.swipemenulistview.SwipeMenuItem;
import com.selrarix.DCBShipper.swipemenulistview.SwipeMenuListView;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.StarUtils;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.UIUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.selrarix.DCBShipper.view.MySwipeMenuListView;
import com.selrarix.DCBShipper.view.XRoundAngleImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.x;

/**
 * 我的司机
 */

@SuppressLint("ValidFragment")
public class MyDriverShieldFragment extends BaseFragment {
    private View view;
    private MySwipeMenuListView iLwOne;
    /**
     * Rows currently shown. Each list or search reply replaces the whole list, and both the row
     * binder and the swipe listener read it by position, so it must match what the adapter holds.
     */
    private List<UserMyDriverBean> driverList;
    private DialogProgress progress;

    /**
     * Built on the first display and reused through setData after that; a search reply sets it
     * back to null so that a fresh adapter is created and set on the list view.
     */
    private CommonAdapter<UserMyDriverBean> driverAdapter;

    private Gson gson = new Gson();

    private UserDao dao = new UserDao();
    TaskBaseInfoDao taskBaseInfoDao = new TaskBaseInfoDao();

    /**
     * Marks which request is outstanding. mHandler tests them in the order delete, search, car
     * type, list, so if two are set at once, the earlier one in that order takes the 500 reply and
     * the other stays set.
     */
    boolean isSearch, isDelete, isGetList, isGetCarType;


    public MyDriverShieldFragment() {
    }

    /**
     * Keeps an initial search term; once car types load, the fragment searches for it instead of
     * fetching the full list.
     */
    public MyDriverShieldFragment(String searchString) {
        this.searchString = searchString;
    }


    @Override
    protected void loadData(LoadingListener loadingListener) {
        // Reports success at once with no data; the actual requests start in refreshSuccessView.
        loadingListener.onSuccess(null);
    }

    @Override
    protected void refreshSuccessView() {
        // Car types are fetched first so that row binding can resolve car type names; their reply
        // then triggers the list or search load.
        getCarType();
    }

    @Override
    protected View initSuccessView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mydriver, null);
        initView();
        return view;
    }

    void initView() {
        // Created once and reused; each request shows it only if it is not already showing, and
        // every reply dismisses it.
        if (progress == null) {
            progress = new DialogProgress(getActivity(), R.style.DialogTheme);
        }

        iLwOne = (MySwipeMenuListView) view.findViewById(R.id.iLwOne);
        iLwOne.setVisibility(View.VISIBLE);

    }

    /**
     * Message 500 is a success reply whose obj is a JSON string for list and search calls; which
     * request it answers is read from the flags, not from the message.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 500:
                    progress.dismiss();
                    // A delete reply is not parsed; whichever view is active, full list or search,
                    // is simply reloaded, and that shows the progress dialog again.
                    if (isDelete) {
                        isDelete = false;
                        if (StringUtils.isEmpty(searchString)) {
                            getDriverList();
                        } else {
                            searchMyDriver(searchString);
                        }
                    } else if (isSearch) {
                        // Nulling the adapter makes displayDriverAdapter build a new one bound to
                        // the new list object.
                        driverAdapter = null;
                        SearchMyDriverResultBean result = gson.fromJson((String) msg.obj, SearchMyDriverResultBean.class);
                        // If the reply is missing or its code is not retCode_ok, nothing new is
                        // displayed, though isSearch is still cleared below.
                        if (result != null && result.getRetCode().equals(Constants.retCode_ok)) {
                            if (result.getResult() != null) {
                                driverList = result.getResult();
                                //只保留关联状态为2的司机
                                Iterator<UserMyDriverBean> iterator = driverList.iterator();
                                while (iterator.hasNext()) {
                                    // Only relation state "2" is kept; for example, rows with
                                    // states 1, 2 and 3 leave just the row with 2. Putting the
                                    // literal first also handles a null state.
                                    if (!"2".equals(iterator.next().getRelateState())) {
                                        iterator.remove();
                                    }
                                }

                                if (driverList.size() <= 0) {
                                    ToastUtils.shortShowStr(getActivity(), "暂无司机信息");
                                }
                                displayDriverAdapter();
                            } else {
                                driverList = new ArrayList<>();
                                displayDriverAdapter();
                                ToastUtils.shortShowStr(getActivity(), "暂无司机信息");
                            }
                        }
                        isSearch = false;
                    } else if (isGetCarType) {
                        // The reply body is not parsed here; only whether Constants.baseInfo is
                        // now set decides whether the driver load goes on, so without it no list
                        // is requested.
                        if (Constants.baseInfo != null) {
                            if (StringUtils.isEmpty(searchString)) {
                                getDriverList();
                            } else {
                                searchMyDriver(searchString);
                            }
                        } else {
                            ToastUtils.shortShowStr(getActivity(), "暂无车辆类型信息");
                        }
                        isGetCarType = false;
                    } else if (isGetList) {
                        UserMyDriverResultBean result = gson.fromJson((String) msg.obj, UserMyDriverResultBean.class);
                        if (result != null && result.getRetCode().equals(Constants.retCode_ok)) {
                            if (result.getResult() != null) {
                                // Unlike the search path, the list path does no relation-state
                                // filtering here.
                                driverList = result.getResult().getList();
                                displayDriverAdapter();
                            } else {
                                ToastUtils.shortShowStr(getActivity(), "暂无司机信息");
                            }
                        }
                        isGetList = false;
                    }
                    break;
                case 501:
                case 502:
                    progress.dismiss();
                    // Any failure clears all four flags, so a later 500 for a request still
                    // running falls through every branch.
                    isSearch = isDelete = isGetList = isGetCarType = false;
                    break;
            }
        }
    };

    /**
     * Binds driverList to the list view, creating the adapter on first use and otherwise handing
     * it the new list; each call also installs the swipe menu and its click listener again.
     */
    private void displayDriverAdapter(){
        if (driverAdapter == null) {
            driverAdapter = new CommonAdapter<UserMyDriverBean>(getActivity(), driverList,
                    R.layout.item_mydriver) {
                @Override
                public void convert(ViewHolder helper, UserMyDriverBean item, int position) {
                    // A car type that is unknown or not yet loaded shows an empty model name.
                    BusTypeBean carType = showCarType(driverList.get(position).getCarclassifyId());
                    helper.setText(R.id.tv_car_models, carType == null ? "" : carType.getClassifyName());
                    if (driverList.get(position).getBoxcarLength() != null) {
                        helper.setText(R.id.tv_car_lenght, Utils.subZeroAndDot(driverList.get
                                (position).getBoxcarLength()) + "米");
                    }
                    if (driverList.get(position).getLogo() != null) {
                        x.image().bind((XRoundAngleImageView) helper.getView(R.id.img_logo)
                                , driverList.get(position).getLogo(), BaseApplication
                                .getImageOptions());
                    }
                    if (driverList.get(position).getTaskCount() != null) {
                        helper.setText(R.id.show_end, "历史成交"+driverList.get(position).getTaskCount()+"单");

                    }
                    if (driverList.get(position).getNickName() != null) {
                        helper.setText(R.id.show_start, driverList.get(position).getNickName());
                    }
                    if (driverList.get(position).getCarFunc() != null) {
                        helper.setText(R.id.tv_car_other, driverList.get(position).getCarFunc());
                    }
                    // Audit state "3" shows the certified icon; any other state, or null, shows
                    // the not-certified one.
                    if (driverList.get(position).getAuditState() != null && driverList.get(position).getAuditState().equals("3")) {
                        ((ImageView) helper.getView(R.id.tv_auth)).setImageResource(R.mipmap.authed);
                    } else {
                        ((ImageView) helper.getView(R.id.tv_auth)).setImageResource(R.mipmap.not_certified_2x);
                    }

                    StarUtils starUtils = new StarUtils(helper.getConvertView());
                    // A decimal star level is truncated, so "4.5" shows 4 stars; an empty level
                    // shows 0.
                    starUtils.showLevel(StringUtils.isEmpty(driverList.get(position).getStarLevel()) ? 0 : (int) Float.parseFloat(driverList.get(position).getStarLevel()), R.mipmap.star_light_3x);

                    helper.getView(R.id.img_logo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), DriverInfoActivity.class);
                            // Opens the driver's details; onActivityResult reloads when that
                            // screen finishes with result code 100.
                            intent.putExtra("driverId", driverList.get(position).getId());
                            intent.putExtra("isNeedRefresh", true);
                            //启动界面，100:刷新司机列表
                            startActivityForResult(intent, 100);
                        }
                    });
                }
            };
            iLwOne.setAdapter(driverAdapter);

        } else {
            driverAdapter.setData(driverList);
        }

        iLwOne.setMenuCreator(creator);
        iLwOne.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Index 0 is the only menu item, the delete button built by creator; it
                        // sends relation state "3" for the driver through updateDriverRelated.
                        updateDriverRelated(driverList.get(position).getId());
                        break;
                }
            }
        });
    }


    /**
     * Builds each row's single swipe action: a 45 dp red delete button with white title text at
     * size 14.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem openItem = new SwipeMenuItem(
                    getActivity());
            // set item background
            openItem.setBackground(new ColorDrawable(Color.rgb(0xEE, 0x45,
                    0x43)));
            // set item width
            openItem.setWidth(UIUtils.dp2px(45));
            // set item title
            openItem.setTitle("删除");
            // set item title fontsize
            openItem.setTitleSize(14);
            // set item title font color
            openItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(openItem);
        }
    };


    //获取司机列表
    void getDriverList() {
        // Without a network the call does nothing: no flag is set, no dialog is shown and no
        // request is sent.
        if (Utils.isNetworkAvailable(getActivity())) {
            isGetList = true;
            if (!progress.isShowing()) {
                progress.show();
            }
            // Passes "" and "2" after the user id; the reply arrives on mHandler as message 500,
            // 501 or 502.
            dao.getDriverList(SesSharedReferences.getUserId(getActivity()), "","2", mHandler);
        }
    }

    /**
     * Backs the delete swipe action by sending relation state "3" for the driver; the reply
     * reloads the active view.
     */
    void updateDriverRelated(String driverId) {
        if (Utils.isNetworkAvailable(getActivity())) {
            isDelete = true;
            if (!progress.isShowing()) {
                progress.show();
            }
            dao.updateDriverRelated(SesSharedReferences.getUserId(getActivity())
                    , driverId, "3", "", mHandler);
        }
    }

    /**
     * Requests base info; on success, mHandler only checks Constants.baseInfo before loading
     * drivers.
     */
    void getCarType() {
        if (Utils.isNetworkAvailable(getActivity())) {
            isGetCarType = true;
            if (!progress.isShowing()) {
                progress.show();
            }
            taskBaseInfoDao.getTaskBaseInfo(mHandler);
        }
    }

    /**
     * Scans the car classify list in order for a matching id. It returns null when base info is
     * not loaded or when no id matches, and a null type never matches.
     */
    BusTypeBean showCarType(String type) {
        if (Constants.baseInfo == null) {
            return null;
        }
        for (BusTypeBean busTypeBean : Constants.baseInfo.getCarClassifyList()) {
            if (busTypeBean.getId().equals(type)) {
                return busTypeBean;
            }
        }
        return null;
    }


    /**
     * Active search term; empty means the full list is shown. Every reload path checks it to
     * choose between list and search.
     */
    String searchString;

    public void searchMyDriver(String searchString) {
        // Without a network the term is not stored and nothing is sent.
        if (Utils.isNetworkAvailable(getActivity())) {
            this.searchString = searchString;

            // With no car types loaded yet, they are fetched first, and their reply calls back
            // here because searchString is now set. For example, searching "abc" before base info
            // loads runs getCarType, then searchMyDriver("abc").
            if (Constants.baseInfo == null) {
                getCarType();
            } else {
                isSearch = true;
                if (!progress.isShowing()) {
                    progress.show();
                }
                // A term that passes Utils.isMobileNO goes in the third argument; anything else
                // goes in the second.
                if (Utils.isMobileNO(searchString)) {
                    dao.searchDriver(SesSharedReferences.getUserId(getActivity())
                            , "", searchString, mHandler);
                } else {
                    dao.searchDriver(SesSharedReferences.getUserId(getActivity())
                            , searchString, "", mHandler);
                }
            }
        }
    }

    public void refreshFragment() {
        // Clears the search so that later reloads also use the full list.
        searchString = "";
        getDriverList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode, so any child activity that finishes with 100
        // triggers a reload of the active view.
        switch (resultCode) {
            case 100:
                if (StringUtils.isEmpty(searchString)) {
                    getDriverList();
                } else {
                    searchMyDriver(searchString);
                }
                break;
        }
    }
}
