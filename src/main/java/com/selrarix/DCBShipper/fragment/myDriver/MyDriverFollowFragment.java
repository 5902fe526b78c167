/*
 * Shows the shipper's followed drivers either as expandable group rows or, when a search term is
 * present, as a flat list of search results. Every server request goes through UserDao or
 * TaskBaseInfoDao with the single mHandler as its callback. One boolean flag per request kind is
 * set just before the call and tells the handler how to read the reply. Car types in
 * Constants.baseInfo are needed to draw driver rows, so group clicks and searches first fetch them
 * when absent and then resume from the handler. Adding groups, regrouping and unfollowing all
 * answer by reloading the group list.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.task.DriverInfoActivity;
import com.selrarix.DCBShipper.activitys.user.DriverGroupActivity;
import com.selrarix.DCBShipper.adapter.CommonAdapter;
import com.selrarix.DCBShipper.adapter.ViewHolder;
import com.selrarix.DCBShipper.base.BaseApplication;
import com.selrarix.DCBShipper.base.BaseFragment;
import com.selrarix.DCBShipper.bean.BusTypeBean;
import com.selrarix.DCBShipper.bean.SearchMyDriverResultBean;
import com.selrarix.DCBShipper.bean.UserMyDriverBean;
import com.selrarix.DCBShipper.bean.UserMyDriverGroupingBean;
import com.selrarix.DCBShipper.bean.UserMyDriverGroupingResultBean;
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
import java.util.List;

import org.xutils.x;

/**
 * Suppressed so that the extra constructor taking a search term passes the lint check for
 * fragments.
 */
@SuppressLint("ValidFragment")
public class MyDriverFollowFragment extends BaseFragment {
    CommonAdapter<UserMyDriverBean> driverAdapter = null;
    /**
     * Created once, on the first search result, and afterwards refilled with setData;
     * driverAdapter, by contrast, is rebuilt on every driver-list load.
     */
    CommonAdapter<UserMyDriverBean> searchAdapter = null;
    Gson gson = new Gson();
    private List<UserMyDriverBean> driverList;
    private List<UserMyDriverGroupingBean> groupingList;
    /**
     * Dispatches every dao reply. For what 500 the flags are tested in a fixed order, and the
     * first one set decides how msg.obj is read. When no flag is set, the reply is taken as the
     * group list, which is why getGroupList sets none. Each branch clears its own flag so the next
     * reply is not misrouted.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 500:
                    progress.dismiss();
                    if (isSearch) {
                        // A successful but empty search still replaces the list with an empty one,
                        // so earlier matches disappear before the toast says there is no driver
                        // info.
                        SearchMyDriverResultBean bean = gson.fromJson((String) msg.obj, SearchMyDriverResultBean.class);
                        if (bean != null && bean.getRetCode().equals(Constants.retCode_ok)) {
                            if (bean.getResult() != null && bean.getResult().size() > 0) {
                                searchDriverList = bean.getResult();
                                displaySearchDriverAdapter();
                            } else {
                                searchDriverList = new ArrayList<>();
                                displaySearchDriverAdapter();
                                ToastUtils.shortShowStr(getActivity(), "暂无司机信息");
                            }
                        }
                        // Cleared even when the reply has no ok code, so a later reply is not read
                        // as a search.
                        isSearch = false;
                    } else if (isEdit) {
                        isEdit = false;
                        getGroupList();
                    } else if (isDelete) {
                        isDelete = false;
                        getGroupList();
                    } else if (isUpdateGroup) {
                        isUpdateGroup = false;
                        getGroupList();
                    } else if (isGetCarType) {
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
                            // Only a non-empty list expands the clicked row through
                            // showOrHitItemView. On an empty list the toast appears and the row
                            // states stay as they were.
                            if (result.getResult() != null && result.getResult().getList().size() > 0) {
                                showOrHitItemView();
                                driverList = result.getResult().getList();
                                displayDriverAdapter();
                            } else {
                                ToastUtils.shortShowStr(getActivity(), "暂无司机信息");
                            }
                        }
                        isGetList = false;
                    } else {
                        // Fallback branch for the group list. groupingList is replaced only on an
                        // ok code with a non-null result, so any other reply leaves the previous
                        // rows on screen.
                        UserMyDriverGroupingResultBean result = gson.fromJson((String) msg.obj, UserMyDriverGroupingResultBean.class);
                        if (result != null && result.getRetCode().equals(Constants.retCode_ok) && result.getResult() != null) {
                            groupingList = result.getResult();
                            if (groupingList.size() > 0) {
                                displayGroup();
                            } else {
                                ToastUtils.shortShowStr(getActivity(), "暂无分组");
                            }
                        }
                    }
                    break;
                case 501:
                // Codes 501 and 502 share one path: the body is ignored, the dialog closes and all
                // six flags reset, so a pending request cannot capture the next reply.
                case 502:
                    progress.dismiss();
                    isSearch = isEdit = isDelete = isUpdateGroup = isGetCarType = isGetList = false;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Builds the single swipe action ("unfollow") for each driver row; being the only item, it
     * reaches the menu listener as index 0.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
            openItem.setBackground(new ColorDrawable(Color.rgb(255, 171, 46)));
            openItem.setWidth(UIUtils.dp2px(90));
            openItem.setTitle("取消关注");
            openItem.setTitleSize(14);
            openItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(openItem);
        }
    };
    /**
     * A non-empty value means search mode; refreshSuccessView and the car-type branch of the
     * handler both branch on it.
     */
    String searchString;
    /**
     * Flat list used only for search results, shown in place of the group scroll view.
     */
    MySwipeMenuListView mainLwOne;
    //窗口
    private View view;
    //加载中窗口
    private DialogProgress progress;
    private LayoutInflater layoutInflater;
    private LinearLayout my_linearLayout;
    private ScrollView my_scrollView;
    /**
     * List nested inside the most recently clicked group row; it is reassigned on every row click
     * and is the list displayDriverAdapter fills.
     */
    MySwipeMenuListView iLwOne;
    UserDao dao = new UserDao();
    TaskBaseInfoDao taskBaseInfoDao = new TaskBaseInfoDao();
    /**
     * Driver chosen by a long press, kept until DriverGroupActivity returns so that
     * shipperUpdateGroup knows which driver to move.
     */
    String driverId;
    private List<UserMyDriverBean> searchDriverList;
    /**
     * Id of the group whose row was clicked last; getDriverList, updateDriverRelated and
     * showOrHitItemView all read it.
     */
    String groupId;

    /**
     * At most one of these should be true while a request is pending; the handler checks them in
     * declaration order.
     */
    boolean isSearch, isEdit, isDelete, isUpdateGroup, isGetCarType, isGetList;

    public MyDriverFollowFragment() {
    }

    public MyDriverFollowFragment(String searchString) {
        this.searchString = searchString;
    }

    /**
     * The progress dialog is created only once, since initView runs on every initSuccessView call.
     * It also looks up the views that displayGroup and displaySearchDriverAdapter switch between.
     */
    void initView() {
        if (progress == null)
            progress = new DialogProgress(getActivity(), R.style.DialogTheme);
        mainLwOne = (MySwipeMenuListView) view.findViewById(R.id.iLwOne);

        layoutInflater = LayoutInflater.from(getActivity());
        my_linearLayout = (LinearLayout) view.findViewById(R.id.my_linearLayout);
        my_scrollView = (ScrollView) view.findViewById(R.id.my_scrollView);
    }

    @Override
    protected View initSuccessView() {

        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mydriver, null);
        initView();
        return view;
    }

    /**
     * Reports success at once with no data, so the actual requests start from refreshSuccessView.
     */
    @Override
    protected void loadData(LoadingListener listener) {
        listener.onSuccess(null);
    }

    /**
     * With no search term the groups are loaded. With a term, the car types are fetched first if
     * missing and the handler then runs the search; otherwise the search runs at once.
     */
    @Override
    protected void refreshSuccessView() {
        if (StringUtils.isEmpty(searchString))
            getGroupList();
        else if (Constants.baseInfo == null)
            getCarType();
        else {
            searchMyDriver(searchString);
        }
    }

    /**
     * Builds a fresh adapter over driverList for the clicked group's nested list and wires its
     * swipe, long-press and avatar handlers; it runs after each non-empty driver-list reply.
     */
    private void displayDriverAdapter() {
        driverAdapter = new CommonAdapter<UserMyDriverBean>(getActivity(), driverList, R.layout.item_mydriver) {
            @Override
            public void convert(ViewHolder helper, UserMyDriverBean item, final int position) {
                // The car type name is looked up by id in the cached Constants.baseInfo; an
                // unknown id or a missing cache shows an empty string.
                BusTypeBean carType = showCarType(driverList.get(position).getCarclassifyId());
                helper.setText(R.id.tv_car_models, carType == null ? "" : carType.getClassifyName());
                if (driverList.get(position).getBoxcarLength() != null) {
                    helper.setText(R.id.tv_car_lenght, Utils.subZeroAndDot(driverList.get(position).getBoxcarLength()) + "米");
                }
                if (driverList.get(position).getLogo() != null) {
                    x.image().bind((XRoundAngleImageView) helper.getView(R.id.img_logo), driverList.get(
                            position).getLogo(), BaseApplication.getImageOptions());
                }
                if (driverList.get(position).getTaskCount() != null) {
                    helper.setText(R.id.show_end, "历史成交" + driverList.get(
                            position).getTaskCount() + "单");
                }
                if (driverList.get(position).getNickName() != null) {
                    helper.setText(R.id.show_start, driverList.get(
                            position).getNickName());
                }
                if (driverList.get(position).getCarFunc() != null) {
                    helper.setText(R.id.tv_car_other, driverList.get(
                            position).getCarFunc());
                }
                // Only audit state "3" gets the certified icon. Null or any other value shows the
                // uncertified one, and because both branches set an image, recycled rows are
                // always reset.
                if (driverList.get(position).getAuditState() != null && driverList.get(position).getAuditState().equals("3")) {
                    ((ImageView) helper.getView(R.id.tv_auth)).setImageResource(R.mipmap.authed);
                } else {
                    ((ImageView) helper.getView(R.id.tv_auth)).setImageResource(R.mipmap.not_certified_2x);
                }

                StarUtils starUtils = new StarUtils(helper.getConvertView());
                // The star level string is parsed as a float and truncated, so "4.5" lights 4
                // stars; an empty value lights none.
                starUtils.showLevel(StringUtils.isEmpty(driverList.get(position).getStarLevel()) ? 0 : (int) Float.parseFloat(driverList.get(position).getStarLevel()), R.mipmap.star_light_3x);

                helper.getView(R.id.img_logo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the driver details asking them to refresh. A return with result
                        // code 100 and no groupId reloads the groups in onActivityResult.
                        Intent intent = new Intent(getActivity(), DriverInfoActivity.class);
                        intent.putExtra("driverId", driverList.get(position).getId());
                        intent.putExtra("isNeedRefresh", true);
                        startActivityForResult(intent, 100);
                    }
                });
            }
        };

        iLwOne.setAdapter(driverAdapter);
        iLwOne.setMenuCreator(creator);

        iLwOne.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu swipeMenu, int index) {
                switch (index) {
                    case 0:
                        // Unfollowing uses the group id of the open row; the reply reloads the
                        // group list.
                        updateDriverRelated(driverList.get(position).getId());
                        break;
                }
            }
        });

        iLwOne.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembers the driver before opening the group picker, and onActivityResult moves
                // this driver once a group id comes back. Returning false leaves the long press
                // unconsumed.
                driverId = driverList.get(position).getId();
                Intent intent = new Intent(getActivity(), DriverGroupActivity.class);
                startActivityForResult(intent, 100);
                return false;
            }
        });
    }

    /**
     * Switches the screen from the group rows to the flat search list.
     */
    private void displaySearchDriverAdapter() {
        my_scrollView.setVisibility(View.GONE);
        mainLwOne.setVisibility(View.VISIBLE);
        // The adapter is created and attached once; later searches only swap its data through
        // setData.
        if (searchAdapter == null) {
            searchAdapter = new CommonAdapter<UserMyDriverBean>(getActivity(), searchDriverList, R.layout.item_mydriver) {
                @Override
                public void convert(ViewHolder helper, UserMyDriverBean item, final int position) {
                    BusTypeBean carType = showCarType(searchDriverList.get(position).getCarclassifyId());
                    helper.setText(R.id.tv_car_models, carType == null ? "" : carType.getClassifyName());
                    if (searchDriverList.get(position).getBoxcarLength() != null)
                        helper.setText(R.id.tv_car_lenght, Utils.subZeroAndDot(searchDriverList.get(position).getBoxcarLength()) + "米");
                    if (searchDriverList.get(position).getLogo() != null) {
                        x.image().bind((XRoundAngleImageView) helper.getView(R.id.img_logo), searchDriverList.get(
                                position).getLogo(), BaseApplication.getImageOptions());
                    }
                    if (searchDriverList.get(position).getTaskCount() != null) {
                        helper.setText(R.id.show_end, "历史成交" + searchDriverList.get(
                                position).getTaskCount() + "单");
                    }
                    if (searchDriverList.get(position).getNickName() != null) {
                        helper.setText(R.id.show_start, searchDriverList.get(
                                position).getNickName());
                    }
                    if (searchDriverList.get(position).getCarFunc() != null) {
                        helper.setText(R.id.tv_car_other, searchDriverList.get(
                                position).getCarFunc());
                    }
                    if (searchDriverList.get(position).getAuditState() != null && searchDriverList.get(position).getAuditState().equals("3")) {
                        ((ImageView) helper.getView(R.id.tv_auth)).setImageResource(R.mipmap.authed);
                    } else {
                        ((ImageView) helper.getView(R.id.tv_auth)).setImageResource(R.mipmap.not_certified_2x);
                    }

                    StarUtils starUtils = new StarUtils(helper.getConvertView());
                    starUtils.showLevel(StringUtils.isEmpty(searchDriverList.get(position).getStarLevel()) ? 0 : (int) Float.parseFloat(searchDriverList.get(position).getStarLevel()), R.mipmap.star_light_3x);

                    helper.getView(R.id.img_logo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), DriverInfoActivity.class);
                            intent.putExtra("driverId", searchDriverList.get(position).getId());
                            // Opens the same detail screen as the group list, but with
                            // isNeedRefresh false.
                            intent.putExtra("isNeedRefresh", false);
                            startActivityForResult(intent, 100);
                        }
                    });
                }
            };
            mainLwOne.setAdapter(searchAdapter);
        } else {
            searchAdapter.setData(searchDriverList);
        }

    }

    /**
     * Expands the nested list and points the arrow down only for a row whose tag equals the
     * current groupId, and collapses every other row. With groupId null or not matching any row,
     * all rows collapse.
     */
    void showOrHitItemView() {
        for (int i = 0; i < my_linearLayout.getChildCount(); i++) {
            String tempId = (String) my_linearLayout.getChildAt(i).getTag(R.id.groupId);
            MySwipeMenuListView swipeMenuListView = (MySwipeMenuListView) my_linearLayout.getChildAt(i).findViewById(R.id.iLwOne);
            ImageView img_group = (ImageView) my_linearLayout.getChildAt(i).findViewById(R.id.img_group);
            if (!StringUtils.isEmpty(tempId) && tempId.equals(groupId)) {
                swipeMenuListView.setVisibility(View.VISIBLE);
                img_group.setImageResource(R.mipmap.icon_jiantou_down);
            } else {
                swipeMenuListView.setVisibility(View.GONE);
                img_group.setImageResource(R.mipmap.icon_jiantou);
            }
        }
    }

    /**
     * 新增司机分组
     */
    public void addGroup(String groupName) {
        // 判断网络
        if (Utils.isNetworkAvailable(getActivity())) {
            // Like the other request methods, this does nothing without a network, and the flag is
            // set only when a request is actually sent.
            isEdit = true;

            // 显示加载窗口
            if (!progress.isShowing()) {
                progress.show();
            }
            dao.shipperAddGroup(SesSharedReferences.getUserId(getActivity()), groupName,
                    mHandler);
        }
    }

    /**
     * Sets no flag, because the handler's last branch reads an unflagged reply as the group list.
     * showOrHitItemView runs right after the request is sent, on the rows currently shown, before
     * the reply rebuilds them.
     */
    void getGroupList() {
        if (Utils.isNetworkAvailable(getActivity())) {
            if (!progress.isShowing()) {
                progress.show();
            }
            dao.getGroupList(SesSharedReferences.getUserId(getActivity()), mHandler);
            showOrHitItemView();
        }
    }

    void getDriverList() {
        if (Utils.isNetworkAvailable(getActivity())) {
            isGetList = true;
            // 显示加载窗口
            if (!progress.isShowing()) {
                progress.show();
            }
            dao.getDriverList(SesSharedReferences.getUserId(getActivity()), groupId, "1", mHandler);
        }
    }

    void updateDriverRelated(String driverId) {
        if (Utils.isNetworkAvailable(getActivity())) {
            isDelete = true;
            // 显示加载窗口
            if (!progress.isShowing()) {
                progress.show();
            }
            dao.updateDriverRelated(SesSharedReferences.getUserId(getActivity()), driverId, "3", groupId, mHandler);
        }
    }

    void getCarType() {
        if (Utils.isNetworkAvailable(getActivity())) {
            isGetCarType = true;
            // 显示加载窗口
            if (!progress.isShowing()) {
                progress.show();
            }
            // The reply lands in the isGetCarType branch, which resumes whichever load was waiting
            // for car types.
            taskBaseInfoDao.getTaskBaseInfo(mHandler);
        }
    }

    void shipperUpdateGroup(String groupId) {
        if (Utils.isNetworkAvailable(getActivity())) {
            isUpdateGroup = true;
            // 显示加载窗口
            if (!progress.isShowing()) {
                progress.show();
            }
            // Moves the driver stored by the long press, not a parameter, into the group passed
            // in.
            dao.shipperUpdateGroup(SesSharedReferences.getUserId(getActivity()), driverId, groupId, mHandler);
        }
    }

    /**
     * Scans the cached car classifications linearly by id; returns null when the cache is absent
     * or no id matches.
     */
    BusTypeBean showCarType(String type) {
        if (Constants.baseInfo == null) {
            return null;
        }
        for (BusTypeBean bean : Constants.baseInfo.getCarClassifyList()) {
            if (bean.getId().equals(type)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Only resultCode is tested, and both started activities use request code 100. With a groupId
     * extra, the remembered driver is moved to that group; the local groupId shadows the field, so
     * the open row does not change. Any other result of 100 reloads the groups.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100 && data != null && data.hasExtra("groupId")) {
            String groupId = data.getStringExtra("groupId");
            shipperUpdateGroup(groupId);
            showOrHitItemView();
        } else if (resultCode == 100) {
            getGroupList();
        }
    }

    public void searchMyDriver(String searchString) {
        // 判断网络
        if (Utils.isNetworkAvailable(getActivity())) {
            // The term is stored first so that, when car types must be fetched, the handler can
            // resume the search with it.
            this.searchString = searchString;
            if (Constants.baseInfo == null) {
                getCarType();
            } else {
                isSearch = true;
                // 显示加载窗口
                if (!progress.isShowing()) {
                    progress.show();
                }
                // A term that Utils.isMobileNO accepts goes in the dao's third argument with the
                // second empty; any other term goes in the second argument.
                if (Utils.isMobileNO(searchString)) {
                    dao.searchDriver(SesSharedReferences.getUserId(getActivity()), "", searchString, mHandler);
                } else {
                    dao.searchDriver(SesSharedReferences.getUserId(getActivity()), searchString, "", mHandler);
                }
            }
        }
    }

    /**
     * Leaves search mode by clearing the term, so later car-type replies load group drivers
     * instead of searching.
     */
    public void refreshFragment() {
        this.searchString = "";
        getGroupList();
    }

    /**
     * Rebuilds one row per group inside the scroll view and hides the search list. Each row
     * carries its group id as a tag under R.id.groupId, which showOrHitItemView and the click
     * handler read back.
     */
    void displayGroup() {
        mainLwOne.setVisibility(View.GONE);
        my_scrollView.setVisibility(View.VISIBLE);
        my_linearLayout.removeAllViews();
        for (UserMyDriverGroupingBean userMyDriverGroupingBean : groupingList) {
            LinearLayout convertView = (LinearLayout) layoutInflater.inflate(R.layout.item_driver_grouping, null);
            TextView tv_group = (TextView) convertView.findViewById(R.id.tv_group);
            TextView tv_acount = (TextView) convertView.findViewById(R.id.tv_acount);
            tv_acount.setText(userMyDriverGroupingBean.getDriverCount());
            tv_group.setText(userMyDriverGroupingBean.getGroupName());
            convertView.setTag(R.id.groupId, userMyDriverGroupingBean.getId());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click makes this row current and targets its nested list, then loads its
                    // drivers, fetching car types first if they are not cached.
                    groupId = (String) view.getTag(R.id.groupId);
                    iLwOne = (MySwipeMenuListView) view.findViewById(R.id.iLwOne);
                    if (Constants.baseInfo == null) {
                        getCarType();
                    } else {
                        getDriverList();
                    }
                }
            });
            my_linearLayout.addView(convertView);
        }


    }
}
