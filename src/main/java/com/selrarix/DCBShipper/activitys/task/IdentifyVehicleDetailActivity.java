/*
 * Shows one shipping task for the shipper so that a driver can be confirmed for it. The task
 * detail is fetched first. When it succeeds, the list of bidding drivers is fetched, and at most
 * five of them are shown. A "more" menu can stop offers, republish the task or cancel it. Every
 * server call goes through TaskDao and replies to the single mHandler. A set of boolean flags, set
 * just before each request, tells the handler which kind of reply it is parsing. Confirming a
 * driver or cancelling the task returns result code 100 and closes the screen. Republishing opens
 * ShipperIndexActivity with a ShipperTaskParams rebuilt from the server's reply.
 */
package com.selrarix.DCBShipper.activitys.task;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.activitys.shipper.ShipperIndexActivity;
import com.selrarix.DCBShipper.adapter.CommonAdapter;
import com.selrarix.DCBShipper.adapter.ViewHolder;
import com.selrarix.DCBShipper.base.BaseApplication;
import com.selrarix.DCBShipper.bean.BiddriverInfoBean;
import com.selrarix.DCBShipper.bean.BiddriverResultBean;
import com.selrarix.DCBShipper.bean.CommonResultBean;
import com.selrarix.DCBShipper.bean.RepeatTaskResult;
import com.selrarix.DCBShipper.bean.TaskDetailInfoBean;
import com.selrarix.DCBShipper.bean.TaskDetailResultBean;
import com.selrarix.DCBShipper.bean.TaskFunc;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.TaskDao;
import com.selrarix.DCBShipper.interfaces.DialogCallBack;
import com.selrarix.DCBShipper.params.ShipperTaskParams;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.StarUtils;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.selrarix.DCBShipper.view.MorePop;
import com.selrarix.DCBShipper.view.MyListView;
import com.selrarix.DCBShipper.view.XRoundAngleImageView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Description: 确认车辆详情
 */
public class IdentifyVehicleDetailActivity extends BaseActivty {
    /**
     * Root of the inflated layout. Every findViewById here and the TitleBarUtils are resolved
     * against it, so it must be inflated before initTitle or initView runs.
     */
    private View view;
    private TitleBarUtils titleBarUtils;
    private XRoundAngleImageView iLogo;
    private ImageView iAuth;
    private TextView tStart, tEnd;
    private TextView tShipper, tCarModels, tCarLenght, tCarOther, tOfferType;
    private TextView tShowAndAll;
    private MyListView lDriver;
    private DialogProgress progress;

    /**
     * Built once, on the first successful driver reply. Later replies only hand it the refreshed
     * list.
     */
    private CommonAdapter<BiddriverInfoBean> adapter;

    private View more;
    /**
     * Built lazily on the first tap of the title's right text and then reused. The MorePop
     * callback refers to it to dismiss itself.
     */
    private PopupWindow mSelectorWindow;
    private MorePop morePop;

    /**
     * All three come from the launching Intent. taskId keys every TaskDao request, so a missing
     * extra makes each request go out with null.
     */
    private String taskId, shipperLogo, shipperAudit;

    /**
     * Binds the views, creates the progress dialog once, reads the launch extras and draws the
     * shipper header. progress must exist before any request method runs, because each of them
     * calls progress.isShowing().
     */
    void initView() {
        if (progress == null) {
            progress = new DialogProgress(this, R.style.DialogTheme);
        }

        iLogo = (XRoundAngleImageView) view.findViewById(R.id.img_logo);
        iAuth = (ImageView) view.findViewById(R.id.img_auth);

        tStart = (TextView) view.findViewById(R.id.tv_start);
        tEnd = (TextView) view.findViewById(R.id.tv_end);
        tShipper = (TextView) view.findViewById(R.id.tv_shipper);

        tCarModels = (TextView) view.findViewById(R.id.tv_car_models);
        tCarLenght = (TextView) view.findViewById(R.id.tv_car_lenght);
        tCarOther = (TextView) view.findViewById(R.id.tv_car_other);

        tOfferType = (TextView) view.findViewById(R.id.show_offer_type);

        tShowAndAll = (TextView) view.findViewById(R.id.tv_show_and_all);

        lDriver = (MyListView) view.findViewById(R.id.list_driver);

        // The title bar's right text view is kept as the anchor below which the more popup drops
        // down.
        more = (TextView) view.findViewById(R.id.title_right_textview);

        this.taskId = getIntent().getStringExtra("taskId");
        this.shipperLogo = getIntent().getStringExtra("shipperLogo");
        this.shipperAudit = getIntent().getStringExtra("shipperAudit");

        // Relies on shipperLogo and shipperAudit having just been read from the Intent.
        showShipper();

        // Tapping the shipper logo opens the waybill detail and passes the current
        // taskDetailInfoBean. That field stays null until the task detail reply has arrived.
        iLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_bd = new Intent(IdentifyVehicleDetailActivity.this, WaybillDetailActivity.class);
                intent_bd.putExtra("taskDetailInfoBean", taskDetailInfoBean);
                startActivity(intent_bd);
            }
        });
    }

    /**
     * Sets up the title bar. The left image closes the screen, and the right "更多" text opens the
     * action popup.
     */
    private void initTitle() {
        titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("确认车辆");
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBarUtils.setRightText("更多");
        titleBarUtils.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
    }

    /**
     * Inflates the layout and wires the title before the body views, then returns the root for the
     * base activity to display.
     */
    @Override
    protected View initSuccessView() {
        view = LayoutInflater.from(this).inflate(R.layout.activity_identify_vehicle_detail, null);
        initTitle();
        initView();
        return view;
    }

    /**
     * Reports success straight away with no data. The real fetch starts in refreshSuccessView.
     */
    @Override
    protected void loadData(LoadingListener loadingListener) {
        loadingListener.onSuccess(null);
    }

    /**
     * Starts the request chain: task detail first, then, once that succeeds, the driver bids.
     */
    @Override
    protected void refreshSuccessView() {
        getTaskDetail();
    }

    /**
     * Drivers currently shown. It is capped at five entries and shared with the adapter, and the
     * driver handler clears and refills it on each reply. The stop-offer action also checks it to
     * see whether any driver has bid.
     */
    private List<BiddriverInfoBean> list = new ArrayList<>();
    Gson gson = new Gson();
    TaskDao taskDao = new TaskDao();
    /**
     * Offer prices are shown with exactly two decimals. For example, "99.5" is shown as 99.50 and
     * "1200" as 1200.00.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Single receiver for every TaskDao reply. Only what 500 carries is parsed, as a JSON string
     * in msg.obj. Codes 501 and 502 are handled the same way, and any other code is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 500:
                    progress.dismiss();
                    // Only one branch runs per message, and the first set flag wins, checked in
                    // this order: detail, drivers, stop offer, republish, confirm, cancel. Each
                    // branch clears its own flag so that the next reply is routed correctly.
                    if (isTaskDetail) {
                        TaskDetailResultBean taskDetailResultBean = gson.fromJson((String) msg.obj, TaskDetailResultBean.class);
                        // The reply counts as accepted only when the parsed retCode equals
                        // Constants.retCode_ok. Otherwise the detail screen simply stays unfilled
                        // and no driver request is made.
                        if (taskDetailResultBean != null && taskDetailResultBean.getRetCode().equals(Constants.retCode_ok)) {
                            if (taskDetailResultBean.getResult() != null) {
                                showTaskDetail(taskDetailResultBean.getResult());
                                // The driver fetch is chained here, after showTaskDetail has
                                // stored taskDetailInfoBean. The adapter's rows and click handlers
                                // read that bean's remaining time and offer type.
                                getBiddriver();
                            }
                        }

                        // Cleared after getBiddriver has already set isDriver, so the next 500
                        // reply falls through to the driver branch.
                        isTaskDetail = false;
                    } else if (isDriver) {
                        isDriver = false;
                        // The list is emptied before parsing. A reply that is not ok or has no
                        // drivers therefore leaves the list empty, but the adapter is not told, so
                        // rows already on screen stay until the next successful reply.
                        list.clear();
                        BiddriverResultBean biddriverResultBean = gson.fromJson((String) msg.obj, BiddriverResultBean.class);
                        if (biddriverResultBean != null && biddriverResultBean.getRetCode().equals(Constants.retCode_ok)) {
                            // Only a non-empty list refreshes the adapter and header. For example,
                            // with 8 bids and allCount "8", the first five are kept and the header
                            // reads 司机列表（5/8）.
                            if (biddriverResultBean.getResult() != null && biddriverResultBean.getResult().getList() != null && biddriverResultBean.getResult().getList().size() > 0) {
                                // only the first five drivers are shown
                                for (int i = 0; i < biddriverResultBean.getResult().getList().size(); i++) {
                                    if (i < 5) {
                                        list.add(biddriverResultBean.getResult().getList().get(i));
                                    }
                                }
                                displayAdapter();
                                try {
                                    // The header is shown when the server's total is positive or
                                    // at least one driver was kept. If allCount is not an integer,
                                    // parseInt throws, the exception is swallowed, and the header
                                    // keeps its previous state.
                                    if (Integer.parseInt(biddriverResultBean.getResult().getAllCount()) > 0 || list.size() > 0) {
                                        tShowAndAll.setVisibility(View.VISIBLE);
                                        tShowAndAll.setText("司机列表（" + list.size() + "/" + biddriverResultBean.getResult().getAllCount() + "）");
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    } else if (isCancelOffer) {
                        isCancelOffer = false;
                        CommonResultBean commonResultBean = gson.fromJson((String) msg.obj, CommonResultBean.class);
                        if (commonResultBean != null && commonResultBean.getRetCode().equals(Constants.retCode_ok)) {
                            ToastUtils.shortShowStr(IdentifyVehicleDetailActivity.this, "任务终止报价了");
                            // The local bean is updated to match the stopped state. Rows bound
                            // afterwards see remaining time 0, so their confirm button and logo
                            // click become active.
                            taskDetailInfoBean.setStopOffer("1");
                            taskDetailInfoBean.setRemainingTime("0");
                            // Reloads the drivers so that the list is rebound under the new
                            // remaining time.
                            getBiddriver();
                        } else {
                            ToastUtils.shortShowStr(IdentifyVehicleDetailActivity.this, commonResultBean == null ? "服务器访问失败" : commonResultBean.getMessage());
                        }
                    } else if (isRepeat) {
                        isRepeat = false;
                        RepeatTaskResult repeatTaskResult = gson.fromJson((String) msg.obj, RepeatTaskResult.class);
                        if (repeatTaskResult != null && repeatTaskResult.getRetCode().equals(Constants.retCode_ok)) {
                            // Fills params from the reply first, because the Intent below carries
                            // params and would otherwise carry the previous value or null.
                            getShipperTaskData(repeatTaskResult);
                            Intent intent = new Intent(IdentifyVehicleDetailActivity.this, ShipperIndexActivity.class);
                            // ShipperIndexActivity receives the rebuilt task under "task_params"
                            // with the flag "repeak" set to 1. This screen then closes.
                            intent.putExtra("task_params", params);
                            intent.putExtra("repeak", 1);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.shortShowStr(IdentifyVehicleDetailActivity.this, repeatTaskResult == null ? "服务器访问失败" : repeatTaskResult.getMessage());
                        }
                    } else if (isConfirm) {
                        isConfirm = false;
                        CommonResultBean commonResultBean = gson.fromJson((String) msg.obj, CommonResultBean.class);
                        if (commonResultBean != null && commonResultBean.getRetCode().equals(Constants.retCode_ok)) {
                            // Result code 100 tells the launching screen that the task changed.
                            // Both confirm and cancel use it.
                            setResult(100);
                            finish();
                            ToastUtils.shortShowStr(IdentifyVehicleDetailActivity.this, "确认车辆成功");
                        } else {
                            ToastUtils.shortShowStr(IdentifyVehicleDetailActivity.this, commonResultBean == null ? "服务器访问失败" : commonResultBean.getMessage());
                        }
                    } else if (isCancleTask) {
                        isCancleTask = false;
                        CommonResultBean commonResultBean = gson.fromJson((String) msg.obj, CommonResultBean.class);
                        if (commonResultBean != null && commonResultBean.getRetCode().equals(Constants.retCode_ok)) {
                            setResult(100);
                            finish();
                            ToastUtils.shortShowStr(IdentifyVehicleDetailActivity.this, "运单取消成功");
                        } else {
                            ToastUtils.shortShowStr(IdentifyVehicleDetailActivity.this, commonResultBean == null ? "服务器访问失败" : commonResultBean.getMessage());
                        }
                    }
                    break;
                // Neither code carries data to parse here. Both close the dialog and clear every
                // request flag, so a later reply is not routed to a stale branch.
                case 501:
                    progress.dismiss();
                    isTaskDetail = isDriver = isConfirm = isCancleTask = isCancelOffer = isRepeat = false;
                    break;
                case 502:
                    progress.dismiss();
                    isTaskDetail = isDriver = isConfirm = isCancleTask = isCancelOffer = isRepeat = false;
                    break;
            }
        }
    };


    /**
     * Creates the adapter and item click listener on the first call, and on later calls only
     * passes the refreshed list. The item click listener is therefore attached once.
     */
    private void displayAdapter() {
        if (adapter == null) {
            // Each row draws one bid: vehicle type, box length with trailing zeros removed, the
            // formatted offer, the nickname, the trade count, the certification icon, the rank
            // number and the star rating.
            adapter = new CommonAdapter<BiddriverInfoBean>(this, list, R.layout.item_driver_offer) {
                @Override
                public void convert(ViewHolder helper, BiddriverInfoBean item, int position) {
                    // Each text field is set only when its value is non-null. A null value leaves
                    // whatever the recycled row view already showed.
                    if (list.get(position).getCarFunc() != null)
                        helper.setText(R.id.tv_car_other, list.get(position).getCarFunc());
                    if (list.get(position).getBoxcarLength() != null)
                        helper.setText(R.id.tv_car_length, Utils.subZeroAndDot(list.get(position).getBoxcarLength()) + "米");
                    if (list.get(position).getCarClassifyName() != null)
                        helper.setText(R.id.tv_car_models, list.get(position).getCarClassifyName());
                    if (list.get(position).getOfferPrice() != null)
                        helper.setText(R.id.show_driver_offer, df.format(Double.parseDouble(list.get(position).getOfferPrice())));
                    if (list.get(position).getNickName() != null)
                        helper.setText(R.id.show_name, list.get(position).getNickName());
                    if (list.get(position).getTaskCount() != null)
                        helper.setText(R.id.show_order, "历史成交" + list.get(position).getTaskCount() + "单");

                    // An audit state of "3" selects the certified icon. Any other value, including
                    // null, selects the not-certified icon.
                    if (list.get(position).getAuditState() != null && list.get(position).getAuditState().equals("3")) {
                        ((ImageView) helper.getView(R.id.tv_auth)).setImageResource(R.mipmap.authed);
                    } else {
                        ((ImageView) helper.getView(R.id.tv_auth)).setImageResource(R.mipmap.not_certified_2x);
                    }

                    ((TextView) helper.getView(R.id.star_level)).setText((position + 1) + "");

                    // The star level is parsed as an integer and passed to StarUtils, which draws
                    // that many stars on this row's view.
                    if (list.get(position).getStarLevel() != null) {
                        StarUtils starUtils = new StarUtils(helper.getConvertView());
                        starUtils.showLevel(Integer.parseInt(list.get(position).getStarLevel()), R.mipmap.star_light_3x);
                    }

                    final XRoundAngleImageView img_logo = (XRoundAngleImageView) helper.getConvertView().findViewById(R.id.img_logo);
                    if (!StringUtils.isEmpty(list.get(position).getLogo())) {
                        x.image().bind(img_logo, list.get(position).getLogo());
                    }

                    // Driver detail and confirm are wired up only once bidding time has run out,
                    // which means a remaining time of 0 or below. While time remains, the button
                    // keeps its default background and gets no listener here.
                    if (Integer.parseInt(taskDetailInfoBean.getRemainingTime()) <= 0) {
                        img_logo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(IdentifyVehicleDetailActivity.this, DriverInfoActivity.class);
                                intent.putExtra("driverId", item.getDriverId());
                                startActivity(intent);
                            }
                        });

                        // The confirm button sends this row's driverId to taskConfirm. A
                        // successful confirm closes the screen with result 100.
                        helper.getView(R.id.tv_ok).setBackgroundResource(R.drawable.common_login_selector);
                        helper.getView(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                taskConfirm(item.getDriverId());
                            }
                        });
                    }
                }
            };

            // The adapter is attached once. Later data changes go through setData on the same
            // instance.
            lDriver.setAdapter(adapter);

            // Tapping a row only warns while bidding is still open. The message depends on the
            // pricing type, "0" meaning the shipper sets the price. Once time has expired, a row
            // tap does nothing, and selection happens through the row's confirm button.
            lDriver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Assumes the task detail has loaded. Rows exist only after the detail reply
                    // has stored taskDetailInfoBean.
                    if (taskDetailInfoBean.getOfferType().equals("0")) {
                        if (Integer.parseInt(taskDetailInfoBean.getRemainingTime()) > 0) {
                            ToastUtils.shortShowStr(IdentifyVehicleDetailActivity.this, "司机接单尚未结束，请您终止报价或者继续等待，以选择合适的司机");
                        }
                    } else {
                        if (Integer.parseInt(taskDetailInfoBean.getRemainingTime()) > 0) {
                            ToastUtils.shortShowStr(IdentifyVehicleDetailActivity.this, "报价时间尚未结束，请您终止报价或者继续等待，以选择合适的司机");
                        }
                    }
                }
            });
        } else {
            // From the second reply on, only the data is replaced. The listeners registered above
            // keep reading the same shared list and bean.
            adapter.setData(list);
        }
    }

    @Override
    public void readTheStorage() {

    }

    /**
     * Opens the action menu under the title's right text. The menu is built on the first call and
     * only shown again on later calls.
     */
    private void showPop() {
        if (mSelectorWindow == null) {
            morePop = new MorePop();
            mSelectorWindow = morePop.creatSearchPop(this, R.mipmap.fenlei_gengduo_ditu_2x, new String[]{"终止报价", "重新发布", "取消运单"}, null, false,
                    new DialogCallBack() {
                        @Override
                        public void opType(int opType) {
                            // Each action first dismisses the popup. Stop-offer and cancel do
                            // nothing if the task detail has not loaded yet.
                            switch (opType) {
                                case 1:
                                    mSelectorWindow.dismiss();
                                    if (taskDetailInfoBean == null) {
                                        break;
                                    }
                                    // Offers can be stopped only when stopOffer is "0", time
                                    // remains, and at least one driver is shown. For example, with
                                    // remaining time "0" the user only sees the deadline-passed
                                    // toast.
                                    if ("0".equals(taskDetailInfoBean.getStopOffer())) {
                                        if (Integer.parseInt(taskDetailInfoBean.getRemainingTime()) <= 0) {
                                            ToastUtils.shortShowStr(IdentifyVehicleDetailActivity.this, "司机报价截止时间已过");
                                        } else if (list.size() <= 0) {
                                            ToastUtils.shortShowStr(IdentifyVehicleDetailActivity.this, "没有司机报价");
                                        } else {
                                            taskCancleOffer();
                                        }
                                    } else {
                                        ToastUtils.shortShowStr(IdentifyVehicleDetailActivity.this, "该任务已经终止报价");
                                    }
                                    break;
                                case 2:
                                    mSelectorWindow.dismiss();
                                    // Republishing needs only taskId, so unlike the other two
                                    // actions it runs even before the detail has loaded.
                                    taskRepeat();
                                    break;
                                case 3:
                                    mSelectorWindow.dismiss();
                                    // taskCancle reads the task's status and number from the bean,
                                    // so a null bean skips the request.
                                    if (taskDetailInfoBean == null) {
                                        break;
                                    }
                                    taskCancle();
                                    break;
                            }
                        }
                    });
            // The popup drops down anchored to the title's right text view.
            mSelectorWindow.showAsDropDown(more);
        } else {
            mSelectorWindow.showAsDropDown(more);
        }
    }

    /**
     * Filled by the detail reply and read afterwards by the adapter, the row click handler, the
     * menu actions and taskCancle. The stop-offer reply also changes it locally.
     */
    private TaskDetailInfoBean taskDetailInfoBean;
    /**
     * One flag per request type. Each request method sets its flag just before sending, and the
     * handler clears it when the matching reply arrives. Codes 501 and 502 clear all of them.
     */
    private boolean isTaskDetail, isDriver, isConfirm, isCancleTask, isCancelOffer, isRepeat;

    /**
     * When no network is available, the method does nothing: no flag is set, no dialog is shown
     * and no error is shown. The same holds for every request method below.
     */
    void getTaskDetail() {
        if (Utils.isNetworkAvailable(this)) {
            isTaskDetail = true;
            // Shows the dialog only if it is not already up, so chained requests, such as detail
            // followed by drivers, share one dialog.
            if (!progress.isShowing()) progress.show();
            taskDao.getTaskDetail(taskId, "", mHandler);
        }
    }

    void getBiddriver() {
        if (Utils.isNetworkAvailable(this)) {
            isDriver = true;
            if (!progress.isShowing()) progress.show();
            taskDao.getBiddriverList(taskId, mHandler);
        }
    }

    /**
     * Stores the bean for later use by the handler and adapter, then fills the route, vehicle,
     * pricing type and company name.
     */
    void showTaskDetail(TaskDetailInfoBean taskDetailInfoBean) {
        this.taskDetailInfoBean = taskDetailInfoBean;

        showAddr(tStart, tEnd, taskDetailInfoBean);

        tCarModels.setText(taskDetailInfoBean.getCarClassifyName());
        tCarLenght.setText(Utils.subZeroAndDot(taskDetailInfoBean.getBoxcarLength()) + "米");
        tCarOther.setText(taskDetailInfoBean.getExtFunc());
        // Pricing type "0" is shown as shipper-set price. Any other value is shown as driver
        // bidding. A null offer type would throw here.
        tOfferType.setText(taskDetailInfoBean.getOfferType().equals("0")?"货主定价":"司机报价");

        tShipper.setText(taskDetailInfoBean.getCompanyName());
    }

    /**
     * Builds each endpoint as province, then city, then district. Empty parts are skipped. The
     * province replaces the view's text, while the city and district are appended to whatever the
     * view currently shows.
     */
    void showAddr(TextView tv_start, TextView tv_end, TaskDetailInfoBean taskDetailInfoBean) {
        // The manually entered address takes priority whenever any of its three parts is
        // non-empty. For example, with no manual parts and a province of 广东省, a city of 深圳市 and an
        // empty district, the start reads 广东省深圳市.
        if (StringUtils.isEmpty(taskDetailInfoBean.getFromManualProvince()) && StringUtils.isEmpty(taskDetailInfoBean.getFromManualCity()) && StringUtils.isEmpty(taskDetailInfoBean.getFromManualDistrict())) {
            if (!StringUtils.isEmpty(taskDetailInfoBean.getFromProvince()) || !StringUtils.isEmpty(taskDetailInfoBean.getFromCity()) || !StringUtils.isEmpty(taskDetailInfoBean.getFromDistrict())) {
                if (!StringUtils.isEmpty(taskDetailInfoBean.getFromProvince())) {
                    tv_start.setText(taskDetailInfoBean.getFromProvince());
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getFromCity())) {
                    tv_start.setText(tv_start.getText().toString() + taskDetailInfoBean.getFromCity());
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getFromDistrict())) {
                    tv_start.setText(tv_start.getText().toString() + taskDetailInfoBean.getFromDistrict());
                }
            }
        } else {
            if (!StringUtils.isEmpty(taskDetailInfoBean.getFromManualProvince())) {
                tv_start.setText(taskDetailInfoBean.getFromManualProvince());
            }
            if (!StringUtils.isEmpty(taskDetailInfoBean.getFromManualCity())) {
                tv_start.setText(tv_start.getText().toString() + taskDetailInfoBean.getFromManualCity());
            }
            if (!StringUtils.isEmpty(taskDetailInfoBean.getFromManualDistrict())) {
                tv_start.setText(tv_start.getText().toString() + taskDetailInfoBean.getFromManualDistrict());
            }
        }

        // The destination follows the same rule as the start: manual parts first, otherwise the
        // automatic province, city and district.
        if (StringUtils.isEmpty(taskDetailInfoBean.getToManualProvince()) && StringUtils.isEmpty(taskDetailInfoBean.getToManualCity()) && StringUtils.isEmpty(taskDetailInfoBean.getToManualDistrict())) {
            if (!StringUtils.isEmpty(taskDetailInfoBean.getToProvince()) || !StringUtils.isEmpty(taskDetailInfoBean.getToCity()) || !StringUtils.isEmpty(taskDetailInfoBean.getToDistrict())) {
                if (!StringUtils.isEmpty(taskDetailInfoBean.getToProvince())) {
                    tv_end.setText(taskDetailInfoBean.getToProvince());
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getToCity())) {
                    tv_end.setText(tv_end.getText().toString() + taskDetailInfoBean.getToCity());
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getToDistrict())) {
                    tv_end.setText(tv_end.getText().toString() + taskDetailInfoBean.getToDistrict());
                }
            }
        } else {
            if (!StringUtils.isEmpty(taskDetailInfoBean.getToManualProvince())) {
                tv_end.setText(taskDetailInfoBean.getToManualProvince());
            }
            if (!StringUtils.isEmpty(taskDetailInfoBean.getToManualCity())) {
                tv_end.setText(tv_end.getText().toString() + taskDetailInfoBean.getToManualCity());
            }
            if (!StringUtils.isEmpty(taskDetailInfoBean.getToManualDistrict())) {
                tv_end.setText(tv_end.getText().toString() + taskDetailInfoBean.getToManualDistrict());
            }
        }
    }

    /**
     * Draws the shipper header from the launch extras. The logo loads only when a URL was passed,
     * and it uses the app-wide image options.
     */
    void showShipper() {
        if (!StringUtils.isEmpty(shipperLogo)) {
            x.image().bind(iLogo, shipperLogo, BaseApplication.getImageOptions());
        }

        // As in the driver rows, audit state "3" selects the certified icon, and anything else,
        // including a missing extra, selects the not-certified icon.
        if (!StringUtils.isEmpty(shipperAudit) && shipperAudit.equals("3")) {
            iAuth.setImageResource(R.mipmap.authed);
        } else {
            iAuth.setImageResource(R.mipmap.not_certified_2x);
        }
    }

    /**
     * Asks the server to stop taking offers. On success, the handler marks the local bean as
     * stopped and reloads the drivers.
     */
    void taskCancleOffer() {
        if (Utils.isNetworkAvailable(this)) {
            isCancelOffer = true;
            if (!progress.isShowing()) progress.show();
            taskDao.taskCancleOffer(taskId, mHandler);
        }
    }

    /**
     * Asks the server for the task's stored template. On success, the handler turns it into
     * ShipperTaskParams and hands over to ShipperIndexActivity.
     */
    void taskRepeat() {
        if (Utils.isNetworkAvailable(this)) {
            isRepeat = true;
            if (!progress.isShowing()) progress.show();
            taskDao.taskRepeat(taskId, mHandler);
        }
    }

    /**
     * Confirms the given driver for this task. On success, the screen closes with result 100.
     */
    void taskConfirm(String driverId) {
        if (Utils.isNetworkAvailable(this)) {
            isConfirm = true;
            if (!progress.isShowing()) progress.show();
            taskDao.taskConfirm(taskId, driverId, mHandler);
        }
    }

    /**
     * Cancels the waybill. The caller must have checked that taskDetailInfoBean is non-null,
     * because its status and task number are sent.
     */
    void taskCancle() {
        if (Utils.isNetworkAvailable(this)) {
            isCancleTask = true;
            if (!progress.isShowing()) progress.show();
            // Arguments in order: the logged-in user id from shared preferences, the task id, the
            // current status, an empty string, the task number and the reply handler.
            taskDao.taskCancle(SesSharedReferences.getUserId(this), taskId,
                    taskDetailInfoBean.getTaskStatus(), "", taskDetailInfoBean.getTaskNo(), mHandler);
        }
    }

    /**
     * Set only by getShipperTaskData, just before it is placed into the republish Intent.
     */
    private ShipperTaskParams params;

    /**
     * Copies the republish reply into a fresh ShipperTaskParams. Base fields come from
     * getTaskTmp(), and the via points and vehicle limits come from getTaskInfoExtTmp(). A null
     * result or a null sub-object throws here. The reply handler calls this only after retCode has
     * been accepted.
     */
    private void getShipperTaskData(RepeatTaskResult taskResult) {
        params = new ShipperTaskParams();
        params.setShipperId(taskResult.getResult().getTaskTmp().getShipperId());
        params.setFromProvince(taskResult.getResult().getTaskTmp().getFromProvince());
        params.setFromCity(taskResult.getResult().getTaskTmp().getFromCity());
        params.setFromDistrict(taskResult.getResult().getTaskTmp().getFromDistrict());
        params.setFromDetailAddr(taskResult.getResult().getTaskTmp().getFromDetailAddr());
        params.setToProvince(taskResult.getResult().getTaskTmp().getToProvince());
        params.setToCity(taskResult.getResult().getTaskTmp().getToCity());
        params.setToDistrict(taskResult.getResult().getTaskTmp().getToDistrict());
        params.setToDetailAddr(taskResult.getResult().getTaskTmp().getToDetailAddr());
        params.setLng(taskResult.getResult().getTaskTmp().getLng() + "");
        params.setLat(taskResult.getResult().getTaskTmp().getLat() + "");
        params.setCarClassifyId(taskResult.getResult().getTaskTmp().getCarClassifyId());
        params.setCompanyName(taskResult.getResult().getTaskTmp().getCompanyName());        //发货人
        params.setLinkMan(taskResult.getResult().getTaskTmp().getLinkMan());          //联系人
        params.setMobilePhone(taskResult.getResult().getTaskTmp().getMobilePhone());      //联系电话
        params.setAcType(taskResult.getResult().getTaskTmp().getAcType());
        params.setGoodsType(taskResult.getResult().getTaskTmp().getGoodsType());         //货物类型
        params.setGoodsWeight(taskResult.getResult().getTaskTmp().getGoodsWeight());        //货物重量
        params.setGoodsVolume(taskResult.getResult().getTaskTmp().getGoodsVolume());        //货物体积
        params.setTakeMan(taskResult.getResult().getTaskTmp().getTakeMan());           //提货联系人
        params.setTakeMobilePhone(taskResult.getResult().getTaskTmp().getTakeMobilePhone());   //提货联系手机号
        params.setOfferType(taskResult.getResult().getTaskTmp().getOfferType());         //报价方式 0 货主定价，否则司机报价
        params.setOfferState(taskResult.getResult().getTaskTmp().getOfferState());        //任务报价状态
        params.setPush(taskResult.getResult().getTaskTmp().getPush());
        params.setUnit(taskResult.getResult().getTaskTmp().getUnit());              //计价单位
        params.setPrice(taskResult.getResult().getTaskTmp().getPrice());
        params.setGoodsDesc(taskResult.getResult().getTaskTmp().getGoodsDesc());          //货物描述
        params.setFromId(taskResult.getResult().getTaskTmp().getId());               //发布任务id
        params.setDeliveryTime(taskResult.getResult().getTaskTmp().getDeliveryTime());      //发货时间
        params.setState(taskResult.getResult().getTaskTmp().getState());              //任务状态
        params.setIsNormal(taskResult.getResult().getTaskTmp().getIsNormal());
        params.setStopOffer(taskResult.getResult().getTaskTmp().getStopOffer());

        // Up to three via points, each with province, city, district and detail address, numbered
        // 1 to 3.
        params.setNodeProvince1(taskResult.getResult().getTaskInfoExtTmp().getNodeProvince1());     //中转站
        params.setNodeCity1(taskResult.getResult().getTaskInfoExtTmp().getNodeCity1());
        params.setNodeDistrict1(taskResult.getResult().getTaskInfoExtTmp().getNodeDistrict1());
        params.setNodeDetail1(taskResult.getResult().getTaskInfoExtTmp().getNodeDetail1());

        params.setNodeProvince2(taskResult.getResult().getTaskInfoExtTmp().getNodeProvince2());       //中转站2
        params.setNodeCity2(taskResult.getResult().getTaskInfoExtTmp().getNodeCity2());
        params.setNodeDistrict2(taskResult.getResult().getTaskInfoExtTmp().getNodeDistrict2());
        params.setNodeDetail2(taskResult.getResult().getTaskInfoExtTmp().getNodeDetail2());

        params.setNodeProvince3(taskResult.getResult().getTaskInfoExtTmp().getNodeProvince3());        //中转站3
        params.setNodeCity3(taskResult.getResult().getTaskInfoExtTmp().getNodeCity3());
        params.setNodeDistrict3(taskResult.getResult().getTaskInfoExtTmp().getNodeDistrict3());
        params.setNodeDetail3(taskResult.getResult().getTaskInfoExtTmp().getNodeDetail3());

        params.setMinVolume(taskResult.getResult().getTaskInfoExtTmp().getMinVolume());        //最小容积/方
        params.setMaxVolume(taskResult.getResult().getTaskInfoExtTmp().getMaxVolume());        //最大容积/方
        params.setMinLoad(taskResult.getResult().getTaskInfoExtTmp().getMinLoad());          //最小载重/吨
        params.setMaxLoad(taskResult.getResult().getTaskInfoExtTmp().getMaxLoad());          //最大载重/吨
        params.setCarLength(taskResult.getResult().getTaskInfoExtTmp().getCarLength());        //整车长/米
        params.setCarWidth(taskResult.getResult().getTaskInfoExtTmp().getCarWidth());         //整车宽/米
        params.setCarHeight(taskResult.getResult().getTaskInfoExtTmp().getCarHeight());        //整车高/米
        params.setBoxcarLength(taskResult.getResult().getTaskInfoExtTmp().getBoxcarLength());      //车厢长/米
        params.setAcceptToll(taskResult.getResult().getTaskInfoExtTmp().getAcceptToll());
        params.setReturnBill(taskResult.getResult().getTaskInfoExtTmp().getReturnBill());
        params.setBackTracking(taskResult.getResult().getTaskInfoExtTmp().getBackTracking());
        params.setStevedore(taskResult.getResult().getTaskInfoExtTmp().getStevedore());

        // Manual address entries for the start and end are copied separately from the automatic
        // ones, so showAddr's priority rule still holds on the republished task.
        params.setFromManualProvince(taskResult.getResult().getTaskTmp().getFromManualProvince());
        params.setFromManualCity(taskResult.getResult().getTaskTmp().getFromManualCity());
        params.setFromManualDistrict(taskResult.getResult().getTaskTmp().getFromManualDistrict());
        params.setFromManualDetailAddr(taskResult.getResult().getTaskTmp().getFromManualDetailAddr());
        params.setToManualProvince(taskResult.getResult().getTaskTmp().getToManualProvince());
        params.setToManualCity(taskResult.getResult().getTaskTmp().getToManualCity());
        params.setToManualDistrict(taskResult.getResult().getTaskTmp().getToManualDistrict());
        params.setToManualDetailAddr(taskResult.getResult().getTaskTmp().getToManualDetailAddr());

        // Each via point also carries its manual address, contact name and phone number, again
        // numbered 1 to 3.
        params.setUploadRoute(taskResult.getResult().getTaskTmp().getUploadRoute());
        params.setNodeDetail1(taskResult.getResult().getTaskInfoExtTmp().getNodeDetail1());
        params.setNodeManualProvince1(taskResult.getResult().getTaskInfoExtTmp().getNodeManualProvince1());
        params.setNodeManualCity1(taskResult.getResult().getTaskInfoExtTmp().getNodeManualCity1());
        params.setNodeManualDistrict1(taskResult.getResult().getTaskInfoExtTmp().getNodeManualDistrict1());
        params.setNodeManualDetail1(taskResult.getResult().getTaskInfoExtTmp().getNodeManualDetail1());
        params.setNodeLinkMan1(taskResult.getResult().getTaskInfoExtTmp().getNodeLinkMan1());
        params.setNodeMobilePhone1(taskResult.getResult().getTaskInfoExtTmp().getNodeMobilePhone1());

        params.setNodeDetail2(taskResult.getResult().getTaskInfoExtTmp().getNodeDetail2());
        params.setNodeManualProvince2(taskResult.getResult().getTaskInfoExtTmp().getNodeManualProvince2());
        params.setNodeManualCity2(taskResult.getResult().getTaskInfoExtTmp().getNodeManualCity2());
        params.setNodeManualDistrict2(taskResult.getResult().getTaskInfoExtTmp().getNodeManualDistrict2());
        params.setNodeManualDetail2(taskResult.getResult().getTaskInfoExtTmp().getNodeManualDetail2());
        params.setNodeLinkMan2(taskResult.getResult().getTaskInfoExtTmp().getNodeLinkMan2());
        params.setNodeMobilePhone2(taskResult.getResult().getTaskInfoExtTmp().getNodeMobilePhone2());

        params.setNodeDetail3(taskResult.getResult().getTaskInfoExtTmp().getNodeDetail3());
        params.setNodeManualProvince3(taskResult.getResult().getTaskInfoExtTmp().getNodeManualProvince3());
        params.setNodeManualCity3(taskResult.getResult().getTaskInfoExtTmp().getNodeManualCity3());
        params.setNodeManualDistrict3(taskResult.getResult().getTaskInfoExtTmp().getNodeManualDistrict3());
        params.setNodeManualDetail3(taskResult.getResult().getTaskInfoExtTmp().getNodeManualDetail3());
        params.setNodeLinkMan3(taskResult.getResult().getTaskInfoExtTmp().getNodeLinkMan3());
        params.setNodeMobilePhone3(taskResult.getResult().getTaskInfoExtTmp().getNodeMobilePhone3());


        // Joins the task's extra function ids with commas. For example, ids 2, 5 and 7 become
        // "2,5,7", and a single id 2 becomes "2". A null or empty list leaves the car function ids
        // unset.
        StringBuffer funId = new StringBuffer();
        List<TaskFunc> funList = taskResult.getResult().getTaskFunc();
        if (null != funList && funList.size() > 0) {
            int count = funList.size();
            if (count > 0) {
                if (count == 1) {
                    funId.append(funList.get(0).getExtFuncId());
                } else {
                    for (int i = 0; i < count; i++) {
                        funId.append(funList.get(i).getExtFuncId());
                        funId.append(",");
                    }
                    // Each id is appended with a trailing comma, so the last comma is removed
                    // afterwards.
                    funId.deleteCharAt(funId.length() - 1);
                }
                // The buffer itself is handed over, not a String built from it.
                params.setCarFuncIds(funId);
            }
        }

    }
}
