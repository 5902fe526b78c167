/*
 * Lets a shipper pick a transport route, either by filling one in on the first tab or by choosing
 * a saved route on the second, and hands that route back to the calling screen. onCreate reads the
 * intent extras before building the first tab, because that tab's fragment is built from them.
 * Both tabs share clickType, which the title bar's confirm button reads to decide which fragment
 * to query and which checks to run. On success the route is returned under "address" with
 * RESULT_OK and the screen closes; the back button closes it without setting a result.
 */
package com.selrarix.DCBShipper.activitys.shipper;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.fragment.shipper.ShipperBusLineFragment;
import com.selrarix.DCBShipper.fragment.shipper.ShipperChooseLineFragment;
import com.selrarix.DCBShipper.params.ShipperTaskParams;
import com.selrarix.DCBShipper.utils.LogUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.LoadingListener;

/**
 * 运输线路选择界面
 */

public class ShipperBusLineChooseActivity extends BaseActivty {
    private TitleBarUtils titleBarUtils;
    private LinearLayout chooseLine, normalLine;
    private TextView tvChooseLine, tvNormalLine;//选择线路 常用线路
    private View vChooseLine, vNormalLine;
    /**
     * 1 means the fill-in tab and 2 the saved-route tab; it starts at 1 because onCreate opens tab
     * 0 (the fill-in tab), and the tab listeners always set it together with setTabSelection.
     */
    private int clickType = 1;
    /**
     * Holds the route last read when confirm was pressed, from whichever fragment clickType
     * selects.
     */
    private ShipperTaskParams params;
    private ShipperBusLineFragment shipperBusLineFragment;//常用线路
    private ShipperChooseLineFragment shipperChooseLineFragment;//选择物流线路
    private ShipperTaskParams taskParams;//传入的线路参数
    private ShipperTaskParams copyParams;//货主复制过来的订单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipper_bus_line_choose);
        // Must run before initTitle and setEventClick, which both use titleBarUtils; getPreData
        // must run before setTabSelection(0), which builds the first fragment from the extras.
        init();
        getPreData();
        initTitle();
        initView();
        setTabSelection(0);
        setEventClick();
    }

    @Override
    protected View initSuccessView() {
        return null;
    }

    @Override
    protected void refreshSuccessView() {

    }

    @Override
    protected void loadData(LoadingListener loadingListener) {

    }

    @Override
    public void readTheStorage() {

    }

    private void init() {
        titleBarUtils = new TitleBarUtils(this);
    }

    private void getPreData() {
        // Either extra may be missing, which leaves the field null; setTabSelection copes with
        // both being null by building an empty fragment.
        taskParams = (ShipperTaskParams) getIntent().getSerializableExtra("params");
        copyParams = (ShipperTaskParams) getIntent().getSerializableExtra("copy_params");
        LogUtils.e("taskParams:" + taskParams);
        LogUtils.e("copyParams:" + copyParams);
    }

    private void initTitle() {
        titleBarUtils.setMiddleTitleText("运输线路");
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setRightText("确定");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        chooseLine = (LinearLayout) findViewById(R.id.choose_line);
        normalLine = (LinearLayout) findViewById(R.id.normal_line);
        tvChooseLine = (TextView) findViewById(R.id.tv_choose);
        tvNormalLine = (TextView) findViewById(R.id.tv_normal);
        vChooseLine = findViewById(R.id.view_choose);
        vNormalLine = findViewById(R.id.view_normal);
    }

    private void setEventClick() {
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShipperBusLineChooseActivity.this.finish();
            }
        });
        titleBarUtils.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fill-in tab: an origin and a destination are required, and any via point that
                // has a province also needs a contact name and a phone that matches
                // Constants.phoneExpress, checked in that order with one toast per failure.
                if (clickType == 1) {
                    params = shipperChooseLineFragment.getParams();
                    LogUtils.e("===click===" + params);
                    // An end counts as set if either the picked or the manually entered province
                    // is non-empty; TextUtils.isEmpty treats null as empty, so a province that was
                    // never set fails here.
                    if (TextUtils.isEmpty(params.getFromProvince()) && TextUtils.isEmpty(params.getFromManualProvince())) {
                        ToastUtils.shortShowStr(ShipperBusLineChooseActivity.this, "请选择起始地");
                    } else if (TextUtils.isEmpty(params.getToProvince()) && TextUtils.isEmpty(params.getToManualProvince())) {
                        ToastUtils.shortShowStr(ShipperBusLineChooseActivity.this, "请选择目的地");
                    } else {
                        // The checks for via point 1 run only when it has a province, so a contact
                        // typed for a via point with no province is not checked; any failure
                        // returns before a result is set, keeping the screen open.
                        if (!TextUtils.isEmpty(params.getNodeProvince1()) || !TextUtils.isEmpty(params.getNodeManualProvince1())) {
                            if (TextUtils.isEmpty(params.getNodeLinkMan1())) {
                                ToastUtils.shortShowStr(ShipperBusLineChooseActivity.this, "请输入途经地1联系人");
                                return;
                            } else if (TextUtils.isEmpty(params.getNodeMobilePhone1())) {
                                ToastUtils.shortShowStr(ShipperBusLineChooseActivity.this, "请输入途经地联系人1电话");
                                return;
                            } else if (!Utils.isValid(Constants.phoneExpress, params.getNodeMobilePhone1())) {
                                ToastUtils.shortShowStr(ShipperBusLineChooseActivity.this, "请输入正确的电话号码");
                                return;
                            }
                        }
                        // Same checks for via point 2, independent of point 1, so point 2 can be
                        // filled in while point 1 is left empty.
                        if (!TextUtils.isEmpty(params.getNodeProvince2()) || !TextUtils.isEmpty(params.getNodeManualProvince2())) {
                            if (TextUtils.isEmpty(params.getNodeLinkMan2())) {
                                ToastUtils.shortShowStr(ShipperBusLineChooseActivity.this, "请输入途经地2联系人");
                                return;
                            } else if (TextUtils.isEmpty(params.getNodeMobilePhone2())) {
                                ToastUtils.shortShowStr(ShipperBusLineChooseActivity.this, "请输入途经地2联系人电话");
                                return;
                            } else if (!Utils.isValid(Constants.phoneExpress, params.getNodeMobilePhone2())) {
                                ToastUtils.shortShowStr(ShipperBusLineChooseActivity.this, "请输入正确的电话号码");
                                return;
                            }
                        }
                        // The whole params object goes back, including any via points that passed
                        // the checks above.
                        Intent intent = new Intent();
                        intent.putExtra("address", params);
                        setResult(RESULT_OK, intent);
                        ShipperBusLineChooseActivity.this.finish();
                    }

                } else if (clickType == 2) {
                    // Saved-route tab: nothing is returned until the fragment reports a default
                    // route; otherwise a toast asks the user to pick one and the screen stays
                    // open.
                    if (shipperBusLineFragment.is_has_default()) {
                        params = shipperBusLineFragment.getReturnParams();
                        LogUtils.e("选择默认路径返回的数据：" + params);
                        Intent intent = new Intent();
                        intent.putExtra("address", params);
                        setResult(RESULT_OK, intent);
                        ShipperBusLineChooseActivity.this.finish();
                    } else {
                        ToastUtils.shortShowStr(ShipperBusLineChooseActivity.this, "请选择默认路线");
                    }
                }
            }
        });

        chooseLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the fill-in tab as active with green text and a visible underline, and
                // greys out the other tab; the second listener mirrors this.
                tvChooseLine.setTextColor(getResources().getColor(R.color.tx_green));
                tvNormalLine.setTextColor(getResources().getColor(R.color.txt_gray_deep));
                vChooseLine.setVisibility(View.VISIBLE);
                vNormalLine.setVisibility(View.GONE);
                clickType = 1;
                setTabSelection(0);
            }
        });
        normalLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvChooseLine.setTextColor(getResources().getColor(R.color.txt_gray_deep));
                tvNormalLine.setTextColor(getResources().getColor(R.color.tx_green));
                vChooseLine.setVisibility(View.GONE);
                vNormalLine.setVisibility(View.VISIBLE);
                clickType = 2;
                setTabSelection(1);
            }
        });
    }

    /**
     * Each fragment is created once, on first visit, and added to iMainContainer; later visits
     * only hide and show it, so input entered on a tab survives switching away and back.
     */
    private void setTabSelection(int index) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (shipperChooseLineFragment == null) {
                    //判断加载哪个物流线路
                    if (taskParams != null && (taskParams.getFromProvince() != null || taskParams.getToProvince() != null || taskParams.getToManualProvince() != null || taskParams.getFromManualProvince() != null)) {
                        shipperChooseLineFragment = new ShipperChooseLineFragment(taskParams, 1);
                    } else if (copyParams != null && copyParams.getShipperId() != null) {
                        shipperChooseLineFragment = new ShipperChooseLineFragment(copyParams, 2);
                    } else {
                        shipperChooseLineFragment = new ShipperChooseLineFragment();
                    }
                    transaction.add(R.id.iMainContainer, shipperChooseLineFragment);
                } else {
                    transaction.show(shipperChooseLineFragment);
                }
                break;
            case 1:
                if (shipperBusLineFragment == null) {
                    shipperBusLineFragment = new ShipperBusLineFragment();
                    transaction.add(R.id.iMainContainer, shipperBusLineFragment);
                } else {
                    transaction.show(shipperBusLineFragment);
                }
                break;
        }
        // Commits even after the activity's state has been saved; in that case this change can be
        // lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏之前的Fragment
     *
     * @param transaction 事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Both checks are needed because the fragments are created lazily; on the first call from
        // onCreate both are still null and nothing is hidden.
        if (shipperChooseLineFragment != null) {
            transaction.hide(shipperChooseLineFragment);
        }
        if (shipperBusLineFragment != null) {
            transaction.hide(shipperBusLineFragment);
        }
    }
}
