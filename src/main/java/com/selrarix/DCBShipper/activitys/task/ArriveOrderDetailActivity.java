/*
 * Shows a shipper's waybill once a driver has taken it, and drives the actions available on it.
 * Loading is a chain: getTaskDetail's reply fills the screen and starts getDriverDetail, and the
 * driver reply then starts getExcption, which fetches the delivery receipt. Every TaskDao call
 * posts its reply to the shared mHandler. The boolean flags record which request is outstanding,
 * so a success message (what 500) reaches the right parser. From the task bean the screen derives
 * the displayed total fee, the waypoint and contact rows, and which buttons are active: confirm
 * delivery (then appraisal), adjust price, cancel, view track, or copy the task into a new order
 * form.
 */
package com.selrarix.DCBShipper.activitys.task;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.activitys.shipper.ShipperIndexActivity;
import com.selrarix.DCBShipper.base.BaseApplication;
import com.selrarix.DCBShipper.bean.CommonResultBean;
import com.selrarix.DCBShipper.bean.CopyTaskResult;
import com.selrarix.DCBShipper.bean.DriverDetailBean;
import com.selrarix.DCBShipper.bean.DriverDetailResultBean;
import com.selrarix.DCBShipper.bean.TaskDetailInfoBean;
import com.selrarix.DCBShipper.bean.TaskDetailResultBean;
import com.selrarix.DCBShipper.bean.TaskFunc;
import com.selrarix.DCBShipper.bean.TaskReceiptInfoBean;
import com.selrarix.DCBShipper.bean.TaskReceiptResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.TaskDao;
import com.selrarix.DCBShipper.dialog.CancleWaybillDialog;
import com.selrarix.DCBShipper.params.ShipperTaskParams;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.StarUtils;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.UIUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.selrarix.DCBShipper.view.XRoundAngleImageView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.x;

/**
 * The views are bound in initView from the inflated layout. driverDetailBean and
 * taskDetailInfoBean stay null until the handler has parsed their replies, so code reading them
 * depends on how far the load chain has got.
 */
public class ArriveOrderDetailActivity extends BaseActivty implements View.OnClickListener{
    private RelativeLayout lDriver, lException;
    private TextView sOrderNum, sOrderReceipt, sGoodsType, sPayType, sGoodsDescribe, sStart, sEnd, sName, sOrderAcount, sDriverMobile, sCustomerNum, sAbnormal;
    private TextView tTravelled1, tLinkman1, tMobile1, sTravelled1, sLinkman1, sMobile1, tTravelled2, tLinkman2, tMobile2, sTravelled2, sLinkman2, sMobile2;
    private TextView tDriverOffer, tv_offer_type;
    private ImageView img_1, img_2, img_3, iAuth;

    private TextView tAdjustment, tArrive, tCopy,tZuoBiao;
    private XRoundAngleImageView iLogo;
    private TextView title_right_textview;

    private View view;
    private TitleBarUtils titleBarUtils;

    private DialogProgress progress;
    /**
     * Comes from the "taskId" intent extra. Every TaskDao request made here sends it, and the
     * arrival and appraisal intents pass it on.
     */
    private String taskId;
    private String driverId;// 接单司机id
    /**
     * preDriverId and preOfferType are read from the launching intent. They only decide which
     * driver id getTaskDetail sends, and are not used for the driver lookup itself.
     */
    private String preDriverId;
    private String preOfferType;
    /**
     * Kept so the logo tap can hand both beans to WaybillDetailActivity. The cancel request also
     * reads status and number from taskDetailInfoBean.
     */
    DriverDetailBean driverDetailBean;
    TaskDetailInfoBean taskDetailInfoBean;

    Gson gson = new Gson();
    TaskDao taskDao = new TaskDao();
    /**
     * Each flag marks one outstanding request. On a what-500 message the handler tests them in the
     * order task, driver, receipt, arrival, copy, cancel. It acts only on the first true one and
     * then clears that flag.
     */
    boolean isCopy = false;
    boolean isTask = false;
    boolean isExc = false;
    boolean isDriver = false;
    // 是否确认送达
    boolean isArrived = false;
    // 是否取消运单
    boolean isCancleTask = false ;
    /**
     * Built on the first tap of the right title text and reused on later taps, so the listener is
     * attached only once.
     */
    private CancleWaybillDialog cancleWaybillDialog;
    /**
     * Filled by getShipperTaskData from a copy reply, then sent to ShipperIndexActivity under
     * "task_params".
     */
    private ShipperTaskParams params;
    /**
     * Created while the activity is constructed, so it is bound to the main looper. Every view
     * update below therefore runs on the UI thread, whichever thread TaskDao replies from.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 500 carries a reply to parse. 501 and 502 are handled the same way: dismiss the
            // dialog and clear every flag.
            switch (msg.what) {
                case 500:
                    // The dialog is dismissed first. A chained call made inside this branch shows
                    // it again, so the user sees one dialog across the chain.
                    progress.dismiss();
                    if(isTask) {
                        // The reply arrives as a JSON string. If the bean or its result is null
                        // nothing is displayed, and because showTaskDetail is skipped, no driver
                        // or receipt fetch follows.
                        TaskDetailResultBean taskDetailResultBean = gson.fromJson((String) msg.obj, TaskDetailResultBean.class);
                        if (taskDetailResultBean != null && taskDetailResultBean.getResult() != null) {
                            taskDetailInfoBean = taskDetailResultBean.getResult();
                            // showTaskDetail ends by calling getDriverDetail, which sets isDriver.
                            // Clearing isTask afterwards leaves isDriver as the only true flag for
                            // the next reply.
                            showTaskDetail(taskDetailResultBean.getResult());
                        }
                        isTask = false;
                    }else if(isDriver){
                        DriverDetailResultBean driverDetailResultBean = gson.fromJson((String) msg.obj, DriverDetailResultBean.class);
                        // Unlike the task branch, this one also requires retCode to equal
                        // Constants.retCode_ok before the driver panel is shown.
                        if (driverDetailResultBean != null &&driverDetailResultBean.getRetCode().equals(Constants.retCode_ok) &&  driverDetailResultBean.getResult() != null) {
                            driverDetailBean = driverDetailResultBean.getResult();
                            showDriverInfo(driverDetailResultBean.getResult());
                        }
                        // The receipt fetch starts whether or not the driver lookup succeeded, so
                        // a failed driver reply still leads on to the exception panel.
                        getExcption();
                        isDriver = false;
                    }else if(isExc){
                        TaskReceiptResultBean taskReceiptResultBean = gson.fromJson((String) msg.obj, TaskReceiptResultBean.class);
                        if (taskReceiptResultBean != null&&taskReceiptResultBean.getRetCode().equals(Constants.retCode_ok)  &&  taskReceiptResultBean.getResult() != null) {
                            // The exception panel stays hidden unless this reply is ok and has a
                            // result, because showExcInfo is what makes lException visible.
                            showExcInfo(taskReceiptResultBean.getResult());
                        }
                        isExc=false;
                    }else if(isArrived){
                        CommonResultBean commonResultBean = gson.fromJson((String) msg.obj, CommonResultBean.class);
                        if (commonResultBean != null&&commonResultBean.getRetCode().equals(Constants.retCode_ok)) {
                            // On success the appraisal screen opens with request code 100. What it
                            // returns is handled in onActivityResult, which may close this screen
                            // too.
                            Intent intent_arrive = new Intent(ArriveOrderDetailActivity.this,AppraiseActivity.class);
                            intent_arrive.putExtra("TaskId",taskId);
                            intent_arrive.putExtra("driverId",driverId);
                            startActivityForResult(intent_arrive,100);
                        }else{
                            // An unparsable reply, a null bean, or any retCode other than ok all
                            // produce the same failure toast.
                            ToastUtils.shortShowStr(ArriveOrderDetailActivity.this,"确认送达失败");
                        }
                        isArrived=false;
                    }else if(isCopy) {
                        // This branch does not parse JSON: msg.obj is cast straight to
                        // CopyTaskResult. The copy call must therefore post that object, or the
                        // cast throws ClassCastException.
                        isCopy = false;
                        getShipperTaskData((CopyTaskResult) msg.obj);

                        // The new order form receives the copied params with "repeak" set to 0.
                        // This screen then finishes, so going back from the form skips it.
                        Intent intent = new Intent(ArriveOrderDetailActivity.this,ShipperIndexActivity.class);
                        intent.putExtra("task_params",  params);
                        intent.putExtra("repeak",  0);
                        startActivity(intent);
                        finish();
                    }else if(isCancleTask){
                        isCancleTask = false;
                        CommonResultBean commonResultBean = gson.fromJson((String) msg.obj, CommonResultBean.class);
                        if (commonResultBean != null&&commonResultBean.getRetCode().equals(Constants.retCode_ok)) {
                            // Result 100 is the same code this screen relays when a child activity
                            // returns 100 in onActivityResult.
                            setResult(100);
                            finish();
                            ToastUtils.shortShowStr(ArriveOrderDetailActivity.this,"运单取消成功");
                        }else if (commonResultBean != null){
                            ToastUtils.shortShowStr(ArriveOrderDetailActivity.this,commonResultBean.getMessage());
                        }
                    }
                    break;
                case 501:
                    progress.dismiss();
                    // Because every flag is cleared, a failure at any step stops the task, driver,
                    // receipt chain. Each later step is only started from a 500 reply.
                    isTask = isDriver = isExc = isArrived = isCopy = isCancleTask = false;
                    break;
                case 502:
                    progress.dismiss();
                    isTask = isDriver = isExc = isArrived = isCopy = isCancleTask = false;
                    break;
            }
        }
    };

    /**
     * Looks views up in the inflated view field rather than the activity's content view, so it
     * must run after initSuccessView has inflated the layout. The progress dialog is created only
     * once and shared by every request.
     */
    void initView() {
        if (progress == null) {
            progress = new DialogProgress(ArriveOrderDetailActivity.this, R.style.DialogTheme);
        }

        sOrderNum = (TextView) view.findViewById(R.id.show_order_num);
        sOrderReceipt = (TextView) view.findViewById(R.id.show_order_receipt);
        sGoodsType = (TextView) view.findViewById(R.id.show_goods_type);
        sPayType = (TextView) view.findViewById(R.id.show_pay_type);
        sGoodsDescribe = (TextView) view.findViewById(R.id.show_goods_describe);
        sEnd = (TextView) view.findViewById(R.id.show_end);
        sStart = (TextView) view.findViewById(R.id.show_start);
        tDriverOffer = (TextView) view.findViewById(R.id.tv_driver_offer);
        sName = (TextView) view.findViewById(R.id.show_name);
        sOrderAcount = (TextView) view.findViewById(R.id.show_order_acount);
        sDriverMobile = (TextView) view.findViewById(R.id.show_driver_mobile);
        sCustomerNum = (TextView) view.findViewById(R.id.show_customer_num);
        sAbnormal = (TextView) view.findViewById(R.id.show_abnormal);

        tAdjustment = (TextView) view.findViewById(R.id.tv_adjustment);
        tArrive = (TextView) view.findViewById(R.id.tv_arrive);
        tCopy = (TextView) view.findViewById(R.id.tv_copy);
        tv_offer_type = (TextView) view.findViewById(R.id.tv_offer_type);

        title_right_textview = (TextView) view.findViewById(R.id.title_right_textview);

        tTravelled1 =(TextView) view.findViewById(R.id.tv_travelled1);
        sTravelled1=(TextView) view.findViewById(R.id.show_travelled1);
        tLinkman1=(TextView) view.findViewById(R.id.tv_linkName);
        tMobile1=(TextView) view.findViewById(R.id.tv_mobile);
        sLinkman1=(TextView) view.findViewById(R.id.show_linkman);
        sMobile1=(TextView) view.findViewById(R.id.show_mobile);
        tTravelled2=(TextView) view.findViewById(R.id.tv_travelled2);
        sTravelled2=(TextView) view.findViewById(R.id.show_travelled2);
        tLinkman2=(TextView) view.findViewById(R.id.tv_linkName2);
        tMobile2=(TextView) view.findViewById(R.id.tv_mobile2);
        sLinkman2=(TextView) view.findViewById(R.id.show_linkman2);
        sMobile2=(TextView) view.findViewById(R.id.show_mobile2);
        tZuoBiao = (TextView) view.findViewById(R.id.txt_zuobiao);

        iAuth= (ImageView) view.findViewById(R.id.img_auth);
        img_1 = (ImageView) view.findViewById(R.id.img_1);
        img_2 = (ImageView) view.findViewById(R.id.img_2);
        img_3 = (ImageView) view.findViewById(R.id.img_3);

        iLogo = (XRoundAngleImageView) view.findViewById(R.id.img_logo);
        lDriver = (RelativeLayout) view.findViewById(R.id.layout_driver);
        lException = (RelativeLayout) view.findViewById(R.id.layout_exception);

        // Sizes the three receipt thumbnails before any image is bound to them.
        changeImgWidth(img_1);
        changeImgWidth(img_2);
        changeImgWidth(img_3);

        // The intent extras are read here, before refreshSuccessView calls getTaskDetail, which
        // relies on all three.
        taskId = getIntent().getStringExtra("taskId");
        preDriverId = getIntent().getStringExtra("driverId");
        preOfferType = getIntent().getStringExtra("offerType");

    }

    /**
     * Only these five views are routed to onClick. Receipt images get their listeners in
     * showExcInfo, and the cancel text gets its listener in showTaskDetail.
     */
    void setClick() {
        tAdjustment.setOnClickListener(this);
        tArrive.setOnClickListener(this);
        tZuoBiao.setOnClickListener(this);

        iLogo.setOnClickListener(this);
        tCopy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_logo:
                // Hands over the task and driver beans as the handler has stored them so far.
                // Neither is reloaded here.
                Intent intent_bd = new Intent(this,WaybillDetailActivity.class);
                intent_bd.putExtra("taskDetailInfoBean", taskDetailInfoBean);
                intent_bd.putExtra("driverDetailBean", driverDetailBean);
                startActivity(intent_bd);
                break;
            case R.id.txt_zuobiao:
                // The track screen receives only the task bean, not the driver bean.
                Intent intent_zuobiao = new Intent(this,DrivingTrackActivity.class);
                intent_zuobiao.putExtra("taskDetailInfoBean", taskDetailInfoBean);
                startActivity(intent_zuobiao);
                break;
            case R.id.tv_adjustment:
                // Uses request code 100. AdjustPriceActivity's result code then decides in
                // onActivityResult whether this screen closes (100) or reloads (200).
                Intent intent_ap = new Intent(this,AdjustPriceActivity.class);
                intent_ap.putExtra("taskId", taskId);
                startActivityForResult(intent_ap,100);
                break;
            case R.id.tv_arrive:
                // Tapping this sends the arrival request at once; no confirmation step is shown
                // first.
                taskArrived();
                break;

            case R.id.tv_copy:
                // With no network the tap does nothing and shows no message, and isCopy stays
                // false.
                if (Utils.isNetworkAvailable(ArriveOrderDetailActivity.this)) {
                    isCopy = true;
                    if (!progress.isShowing()) {
                        progress.show();
                    }
                    taskDao.taskCopy(taskId, mHandler);
                }
                break;
        }
    }

    /**
     * Starts the load chain. A driver id is sent only when one was passed in and the offer type
     * extra is "1". For example, driverId "D" with offerType "1" sends "D", while "D" with "0", or
     * an empty driverId, sends "".
     */
    void getTaskDetail() {
        if (Utils.isNetworkAvailable(ArriveOrderDetailActivity.this)) {
            isTask = true;
            // The dialog is only shown if it is not already showing, so an overlapping call does
            // not stack a second dialog.
            if (!progress.isShowing()) {
                progress.show();
            }
            if(StringUtils.isEmpty(preDriverId)|| !preOfferType.equals("1")) {
                taskDao.getTaskDetail(taskId, "", mHandler);
            }else{
                taskDao.getTaskDetail(taskId, preDriverId, mHandler);
            }
        }
    }

    /**
     * Last link of the chain, started from the driver branch of the handler. It fetches the
     * delivery receipt for taskId.
     */
    void getExcption(){
        if (Utils.isNetworkAvailable(ArriveOrderDetailActivity.this)) {
            isExc = true;
            if (!progress.isShowing()) {
                progress.show();
            }
           // The reply lands in the isExc branch, which shows the exception panel only on an ok
           // result.
           taskDao.taskReceipt(taskId,mHandler);
        }
    }

    /**
     * Called with the driver id taken from the task bean, not with preDriverId. The second
     * argument is always empty here.
     */
    void getDriverDetail(String driverId) {
        if (Utils.isNetworkAvailable(ArriveOrderDetailActivity.this)) {
            isDriver = true;
            if (!progress.isShowing()) {
                progress.show();
            }

            taskDao.getDriverDetail(driverId, "", mHandler);
        }
    }

    /**
     * Confirms delivery as the logged-in user, whose id is read from SesSharedReferences.
     * showTaskDetail enables the button for status "5" and disables it for "2" to "4".
     */
    void taskArrived(){
        if (Utils.isNetworkAvailable(ArriveOrderDetailActivity.this)) {
            isArrived = true;
            if (!progress.isShowing()) {
                progress.show();
            }
            taskDao.taskArrived(SesSharedReferences.getUserId(ArriveOrderDetailActivity.this), taskId, mHandler);
        }
    }

    /**
     * Fills every task field, works out the displayed total, sets the action buttons for the task
     * status, and finally starts the driver fetch. It is only called with a non-null result from
     * the handler.
     */
    void showTaskDetail(TaskDetailInfoBean taskDetailInfoBean) {

        sOrderNum.setText(taskDetailInfoBean.getTaskNo());
        // returnBill "1" shows 是; any other value shows 否.
        sOrderReceipt.setText(taskDetailInfoBean.getReturnBill().equals("1") ? "是" : "否");
        sGoodsType.setText(taskDetailInfoBean.getGoodsName());

        // acType "1" to "4" each map to a payment label. Any other value leaves sPayType with its
        // previous text.
        if (taskDetailInfoBean.getAcType().equals("1")) {
            sPayType.setText("现付");
        } else if (taskDetailInfoBean.getAcType().equals("2")) {
            sPayType.setText("到付");
        } else if (taskDetailInfoBean.getAcType().equals("3")) {
            sPayType.setText("回单付");
        } else if (taskDetailInfoBean.getAcType().equals("4")) {
            sPayType.setText("月结");
        }

        sGoodsDescribe.setText(taskDetailInfoBean.getGoodsDesc());
        showAddr(sStart,sEnd,taskDetailInfoBean);
        // offerType "0" is shown as shipper-priced, and every other value as a driver quote.
        tv_offer_type.setText(taskDetailInfoBean.getOfferType().equals("0") ? "货主定价" : "司机报价");

        // allPrice starts at 0 and stays 0 if the price is missing or not numeric, because the
        // exception is swallowed without logging.
        Double allPrice = 0d;
        try {
            allPrice = Double.parseDouble(taskDetailInfoBean.getPrice());
        }catch (Exception e){

        }
        // Each fee follows the same rule. With a leading "-", the sign is stripped and the rest is
        // subtracted; otherwise the fee is added. A bare "-" counts as 0. An unparsable fee is
        // logged and skipped, leaving the running total as it was.
        if(!StringUtils.isEmpty(taskDetailInfoBean.getOriginalRecallFee())){
            String originalRecallFee = taskDetailInfoBean.getOriginalRecallFee();
            try {
                if ( originalRecallFee.startsWith("-") && originalRecallFee.length() >0) {
                    originalRecallFee = originalRecallFee.substring(1,originalRecallFee.length());
                    if(StringUtils.isEmpty(originalRecallFee)){
                        originalRecallFee = "0";
                    }
                    allPrice = allPrice - Double.parseDouble(originalRecallFee);
                }else{
                    allPrice = allPrice + Double.parseDouble(originalRecallFee);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The return fee follows the same sign rule and adjusts the total left by the recall fee.
        if(!StringUtils.isEmpty(taskDetailInfoBean.getReturnFee())){
            String returnFee = taskDetailInfoBean.getReturnFee();
            try {
                if ( returnFee.startsWith("-") && returnFee.length() >0) {
                    returnFee = returnFee.substring(1,returnFee.length());
                    if(StringUtils.isEmpty(returnFee)){
                        returnFee = "0";
                    }
                    allPrice = allPrice - Double.parseDouble(returnFee);
                }else{
                    allPrice = allPrice + Double.parseDouble(returnFee);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The toll fee is applied the same way. An empty toll string is skipped entirely, without
        // parsing.
        if(!StringUtils.isEmpty(taskDetailInfoBean.getTollFee())){
            String tollFee = taskDetailInfoBean.getTollFee();
            try {
                if ( tollFee.startsWith("-") && tollFee.length() >0) {
                    tollFee = tollFee.substring(1,tollFee.length());
                    if(StringUtils.isEmpty(tollFee)){
                        tollFee = "0";
                    }
                    allPrice = allPrice - Double.parseDouble(tollFee);
                }else{
                    allPrice = allPrice + Double.parseDouble(tollFee);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The loading fee is applied last, with the same sign rule and skip on failure.
        if(!StringUtils.isEmpty(taskDetailInfoBean.getStevedoreFee())){
            String stevedoreFee = taskDetailInfoBean.getStevedoreFee();
            try {
                if ( stevedoreFee.startsWith("-") && stevedoreFee.length() >0) {
                    stevedoreFee = stevedoreFee.substring(1,stevedoreFee.length());
                    if(StringUtils.isEmpty(stevedoreFee)){
                        stevedoreFee = "0";
                    }
                    allPrice = allPrice - Double.parseDouble(stevedoreFee);
                }else{
                    allPrice = allPrice + Double.parseDouble(stevedoreFee);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Example: price "100", originalRecallFee "-20", returnFee "15.5", tollFee "x" and
        // stevedoreFee empty give 100 - 20 + 15.5 = 95.5, shown as "¥95.50". A total of exactly 0
        // leaves tDriverOffer with whatever text it had before.
        if(allPrice != 0) {
            DecimalFormat df = new DecimalFormat("0.00");
            tDriverOffer.setText("¥"+df.format(allPrice));
        }
        // Manual waypoint fields win. If all four manual parts are empty, the automatic parts are
        // used. If those are empty too, both the label and the value are hidden.
        if (StringUtils.isEmpty(taskDetailInfoBean.getNodeManualProvince1())
                && StringUtils.isEmpty(taskDetailInfoBean.getNodeManualCity1())
                && StringUtils.isEmpty(taskDetailInfoBean.getNodeManualDistrict1())
                && StringUtils.isEmpty(taskDetailInfoBean.getNodeManualDetail1())) {
            if (StringUtils.isEmpty(taskDetailInfoBean.getNodeProvince1())
                    && StringUtils.isEmpty(taskDetailInfoBean.getNodeCity1())
                    && StringUtils.isEmpty(taskDetailInfoBean.getNodeDistrict1())
                    && StringUtils.isEmpty(taskDetailInfoBean.getNodeDetail1())){
                tTravelled1.setVisibility(View.GONE);
                sTravelled1.setVisibility(View.GONE);
            } else {
                sTravelled1.setText(taskDetailInfoBean.getNodeProvince1() + taskDetailInfoBean.getNodeCity1()
                        + taskDetailInfoBean.getNodeDistrict1() + taskDetailInfoBean.getNodeDetail1());
            }
        }else {
            sTravelled1.setText(taskDetailInfoBean.getNodeManualProvince1() + taskDetailInfoBean.getNodeManualCity1()
                    + taskDetailInfoBean.getNodeManualDistrict1() + taskDetailInfoBean.getNodeManualDetail1());
        }

        // The second waypoint uses the same manual-first rule. It is hidden only when all eight of
        // its fields are empty.
        if (StringUtils.isEmpty(taskDetailInfoBean.getNodeManualProvince2())
                && StringUtils.isEmpty(taskDetailInfoBean.getNodeManualCity2())
                && StringUtils.isEmpty(taskDetailInfoBean.getNodeManualDistrict2())
                && StringUtils.isEmpty(taskDetailInfoBean.getNodeManualDetail2())) {
            if(StringUtils.isEmpty(taskDetailInfoBean.getNodeProvince2())
                    && StringUtils.isEmpty(taskDetailInfoBean.getNodeCity2())
                    && StringUtils.isEmpty(taskDetailInfoBean.getNodeDistrict2())
                    && StringUtils.isEmpty(taskDetailInfoBean.getNodeDetail2())){
                tTravelled2.setVisibility(View.GONE);
                sTravelled2.setVisibility(View.GONE);
            }else {
                sTravelled2.setText(taskDetailInfoBean.getNodeProvince2() + taskDetailInfoBean.getNodeCity2()
                        + taskDetailInfoBean.getNodeDistrict2() + taskDetailInfoBean.getNodeDetail2());
            }
        }else {
            sTravelled2.setText(taskDetailInfoBean.getNodeManualProvince2() + taskDetailInfoBean.getNodeManualCity2()
                    + taskDetailInfoBean.getNodeManualDistrict2() + taskDetailInfoBean.getNodeManualDetail2());
        }
        // Each contact name and phone row is hidden on its own when empty, independent of whether
        // its waypoint row is shown.
        if(!StringUtils.isEmpty(taskDetailInfoBean.getNodeLinkMan1())){
            sLinkman1.setText(taskDetailInfoBean.getNodeLinkMan1());
        }else {
            tLinkman1.setVisibility(View.GONE);
            sLinkman1.setVisibility(View.GONE);
        }

        if(!StringUtils.isEmpty(taskDetailInfoBean.getNodeLinkMan2())){
            sLinkman2.setText(taskDetailInfoBean.getNodeLinkMan2());
        }else{
            tLinkman2.setVisibility(View.GONE);
            sLinkman2.setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(taskDetailInfoBean.getNodeMobilePhone1())){
            sMobile1.setText(taskDetailInfoBean.getNodeMobilePhone1());
        }else {
            tMobile1.setVisibility(View.GONE);
            sMobile1.setVisibility(View.GONE);
        }

        if(!StringUtils.isEmpty(taskDetailInfoBean.getNodeMobilePhone2())){
            sMobile2.setText(taskDetailInfoBean.getNodeMobilePhone2());
        }else{
            tMobile2.setVisibility(View.GONE);
            sMobile2.setVisibility(View.GONE);
        }
        // Statuses "6", "7" and "8" hide the whole action bar (layout_ad) and show only the copy
        // button. Every other status shows the bar and hides copy.
        if ("6".equals(taskDetailInfoBean.getTaskStatus()) || "7".equals(taskDetailInfoBean.getTaskStatus()) || "8".equals(taskDetailInfoBean.getTaskStatus())) {
            view.findViewById(R.id.layout_ad).setVisibility(View.GONE);
            tCopy.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.layout_ad).setVisibility(View.VISIBLE);
            tCopy.setVisibility(View.GONE);
            // "2" to "4" grey out and disable arrival, and "5" enables it in red. Other statuses
            // leave the button as the layout or an earlier load set it.
            if("2".equals(taskDetailInfoBean.getTaskStatus())||"3".equals(taskDetailInfoBean.getTaskStatus())||"4".equals(taskDetailInfoBean.getTaskStatus())){
                tArrive.setEnabled(false);
                tArrive.setBackgroundResource(R.drawable.common_corner_bg_gray);
            }else if("5".equals(taskDetailInfoBean.getTaskStatus())){
                tArrive.setEnabled(true);
                tArrive.setBackgroundResource(R.drawable.common_corner_bg_red);
            }
            // Price adjustment is disabled when isNormal is anything but "0", or when acType is
            // "1". The acType test calls equals on the value, so acType must be non-null here.
            if (!"0".equals(taskDetailInfoBean.getIsNormal())  || taskDetailInfoBean.getAcType().equals("1")) {
                tAdjustment.setEnabled(false);
                tAdjustment.setBackgroundResource(R.drawable.common_corner_bg_gray);
            } else {
                tAdjustment.setEnabled(true);
                tAdjustment.setBackgroundResource(R.drawable.common_corner_bg_orange);
            }
        }

        // Only statuses "2" and "3" attach a cancel listener. Other statuses grey out the right
        // title text and attach no listener in this call.
        if("2".equals(taskDetailInfoBean.getTaskStatus())||"3".equals(taskDetailInfoBean.getTaskStatus())){
            titleBarUtils.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is created once. Its callbacks read the field, so the reason is
                    // taken from the dialog's input at the moment of confirming.
                    if(cancleWaybillDialog == null){
                        cancleWaybillDialog = new CancleWaybillDialog(ArriveOrderDetailActivity.this);
                        cancleWaybillDialog.setOnDialogClickListener(new CancleWaybillDialog.OnDialogClickListener() {
                            @Override
                            public void clickEnsure() {
                                // An empty reason keeps the dialog open and shows a prompt instead
                                // of sending the request.
                                if(StringUtils.isEmpty(cancleWaybillDialog.getReason())){
                                    ToastUtils.shortShowStr(ArriveOrderDetailActivity.this,"请输入取消原因");
                                    return;
                                }
                                taskCancle(cancleWaybillDialog.getReason());
                                cancleWaybillDialog.dismiss();
                            }
                            @Override
                            public void clickCancle() {
                                cancleWaybillDialog.dismiss();
                            }
                        });
                    }
                    if(!cancleWaybillDialog.isShowing()){
                        cancleWaybillDialog.show();
                    }
                }
            });
        }else{
            title_right_textview.setTextColor(getResources().getColor(R.color.gray_2d2d2d));
        }
        // driverId is stored for the appraisal intent. This call then continues the load chain
        // with the driver lookup.
        driverId = taskDetailInfoBean.getDriverId();
        getDriverDetail(driverId);
    }

    /**
     * Runs only for an ok receipt reply. It reveals the exception panel, builds the abnormality
     * text and binds up to three receipt photos.
     */
    void  showExcInfo(final TaskReceiptInfoBean taskReceiptInfoBean){
        lException.setVisibility(View.VISIBLE);
        sCustomerNum.setText(taskReceiptInfoBean.getCustomerNumber());

        // Example: type "2" with description "X" shows "货物损坏，X". With an unknown type, the
        // description is appended to whatever sAbnormal already shows.
        String abnormalType = "";
        if("1".equals(taskReceiptInfoBean.getAbnormalType())){
            abnormalType = "包装破损，";
        }else if("2".equals(taskReceiptInfoBean.getAbnormalType())){
            abnormalType = "货物损坏，";
        }else if("3".equals(taskReceiptInfoBean.getAbnormalType())){
            abnormalType = "单据丢失，";
        }else if("4".equals(taskReceiptInfoBean.getAbnormalType())){
            abnormalType = "货物短少，";
        }
        if(!StringUtils.isEmpty(abnormalType)) {
            // 异常类型
            sAbnormal.setText(abnormalType);
        }
        if(!StringUtils.isEmpty(taskReceiptInfoBean.getAbnormalDesc())){
            sAbnormal.setText(sAbnormal.getText().toString()+taskReceiptInfoBean.getAbnormalDesc());
        }
        // The three images are bound through xUtils whatever their URLs are. Only the click
        // listeners below depend on a URL being non-empty.
        x.image().bind(img_1, taskReceiptInfoBean.getReceiptPic1());
        x.image().bind(img_2, taskReceiptInfoBean.getReceiptPic2());
        x.image().bind(img_3, taskReceiptInfoBean.getReceiptPic3());

        // Each listener captures the receipt bean and opens LargeImageActivity, passing the
        // matching URL under "url".
        if(!StringUtils.isEmpty(taskReceiptInfoBean.getReceiptPic1()) ){
            img_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent  = new Intent(ArriveOrderDetailActivity.this, LargeImageActivity.class);
                    intent.putExtra("url",taskReceiptInfoBean.getReceiptPic1());
                    startActivity(intent);
                }
            });
        }
        if(!StringUtils.isEmpty(taskReceiptInfoBean.getReceiptPic2())){
            img_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent  = new Intent(ArriveOrderDetailActivity.this, LargeImageActivity.class);
                    intent.putExtra("url",taskReceiptInfoBean.getReceiptPic2());
                    startActivity(intent);
                }
            });
        }
        if(!StringUtils.isEmpty(taskReceiptInfoBean.getReceiptPic3())){
            img_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent  = new Intent(ArriveOrderDetailActivity.this, LargeImageActivity.class);
                    intent.putExtra("url",taskReceiptInfoBean.getReceiptPic3());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Runs only for an ok driver reply. It makes the driver panel visible and fills name, order
     * count, phone, avatar, audit badge and star level.
     */
    void showDriverInfo(DriverDetailBean driverDetailBean) {
        lDriver.setVisibility(View.VISIBLE);
        sName.setText(driverDetailBean.getNickName());
        // Shows the driver's completed-order count inside the fixed 历史成交…单 text.
        sOrderAcount.setText("历史成交" + driverDetailBean.getTaskCount() + "单");
        sDriverMobile.setText(driverDetailBean.getMobilePhone());
        x.image().bind(iLogo,driverDetailBean.getLogo(), BaseApplication.getImageOptions());
        // Audit value "3" shows the certified badge. Any other value shows the uncertified one,
        // and getDriverAudit must be non-null for equals.
        if(driverDetailBean.getDriverAudit().equals("3")){
            iAuth.setImageResource(R.mipmap.authed);
        }else{
            iAuth.setImageResource(R.mipmap.not_certified_2x);
        }
        StarUtils starUtils = new StarUtils(view);
        // getStarLevel must hold an integer string. Integer.parseInt throws NumberFormatException
        // otherwise, and nothing here catches it.
        starUtils.showLevel(Integer.parseInt(driverDetailBean.getStarLevel()), R.mipmap.star_light_3x);
    }


    /**
     * Sets up the title bar on the inflated view. The back arrow just finishes the activity. The
     * cancel text is always shown, but its listener is added later, by showTaskDetail.
     */
    private void initTitle() {
        titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("运单详情");
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        titleBarUtils.setRightText("取消运单");
    }

    /**
     * Inflates the layout, then binds the title, views and clicks in that order. initView and
     * setClick both need the inflated view, and setClick also needs the fields initView fills.
     */
    @Override
    protected View initSuccessView() {
        view = LayoutInflater.from(this).inflate(R.layout.activity_arrive_order_detail, null);
        initTitle();
        initView();
        setClick();
        return view;
    }


    /**
     * Reports success at once with no data. The actual network loading starts in
     * refreshSuccessView.
     */
    @Override
    protected void loadData(LoadingListener loadingListener) {
        loadingListener.onSuccess(null);
    }

    /**
     * Each call restarts the whole task, driver, receipt chain from the task detail.
     */
    @Override
    protected void refreshSuccessView() {
        getTaskDetail();
    }

    @Override
    public void readTheStorage() {

    }

    /**
     * Result 100 from appraisal or price adjustment closes this screen and passes 100 up. Result
     * 200 reloads the task. Any other code, including a cancelled child, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==100){
            setResult(100);
            finish();
        }else if(resultCode==200){
            getTaskDetail();
        }
    }


    /**
     * Casts to LinearLayout.LayoutParams, so each image must sit directly inside a LinearLayout,
     * or the cast throws ClassCastException.
     */
    void changeImgWidth(ImageView imageView) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Screen width minus 46, divided by three, is converted by dp2px, so the three thumbnails
        // share one row.
        linearParams.width = UIUtils.dp2px((UIUtils.getScreenWidth() - 46) / 3);
        imageView.setLayoutParams(linearParams);
    }

    /**
     * Manual address fields win when any of the four is non-empty. Each later non-empty part
     * overwrites the text with the concatenation of all parts up to it. Example: province "P",
     * city "C", district "" and detail "D" end as "PCD". When every part is empty, the text is
     * left unset.
     */
    void showAddr(TextView tv_start,TextView tv_end,TaskDetailInfoBean taskDetailInfoBean){

        //出发
        if (StringUtils.isEmpty(taskDetailInfoBean.getFromManualProvince())
                && StringUtils.isEmpty(taskDetailInfoBean.getFromManualCity())
                && StringUtils.isEmpty(taskDetailInfoBean.getFromManualDistrict())
                && StringUtils.isEmpty(taskDetailInfoBean.getFromManualDetailAddr())) {
            if (!StringUtils.isEmpty(taskDetailInfoBean.getFromProvince())
                    || !StringUtils.isEmpty(taskDetailInfoBean.getFromCity())
                    || !StringUtils.isEmpty(taskDetailInfoBean.getFromDistrict())
                    || !StringUtils.isEmpty(taskDetailInfoBean.getFromDetailAddr())) {
                if (!StringUtils.isEmpty(taskDetailInfoBean.getFromProvince())) {
                    tv_start.setText(taskDetailInfoBean.getFromProvince());
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getFromCity())) {
                    tv_start.setText(taskDetailInfoBean.getFromProvince() + taskDetailInfoBean.getFromCity());
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getFromDistrict())) {
                    tv_start.setText(taskDetailInfoBean.getFromProvince() + taskDetailInfoBean.getFromCity()
                            + taskDetailInfoBean.getFromDistrict());
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getFromDetailAddr())) {
                    tv_start.setText(taskDetailInfoBean.getFromProvince() + taskDetailInfoBean.getFromCity()
                            + taskDetailInfoBean.getFromDistrict() + taskDetailInfoBean.getFromDetailAddr());
                }
            }
        } else {
            if (!StringUtils.isEmpty(taskDetailInfoBean.getFromManualProvince())) {
                tv_start.setText(taskDetailInfoBean.getFromManualProvince());
            }
            if (!StringUtils.isEmpty(taskDetailInfoBean.getFromManualCity())) {
                tv_start.setText(taskDetailInfoBean.getFromManualProvince() + taskDetailInfoBean.getFromManualCity());
            }
            if (!StringUtils.isEmpty(taskDetailInfoBean.getFromManualDistrict())) {
                tv_start.setText(taskDetailInfoBean.getFromManualProvince() + taskDetailInfoBean.getFromManualCity()
                        + taskDetailInfoBean.getFromManualDistrict());
            }
            if (!StringUtils.isEmpty(taskDetailInfoBean.getFromManualDetailAddr())) {
                tv_start.setText(taskDetailInfoBean.getFromManualProvince() + taskDetailInfoBean.getFromManualCity()
                        + taskDetailInfoBean.getFromManualDistrict() + taskDetailInfoBean.getFromManualDetailAddr());
            }
        }

        // The destination follows the same rule as the departure above, writing to tv_end.
        if (StringUtils.isEmpty(taskDetailInfoBean.getToManualProvince())
                && StringUtils.isEmpty(taskDetailInfoBean.getToManualCity())
                && StringUtils.isEmpty(taskDetailInfoBean.getToManualDistrict())
                && StringUtils.isEmpty(taskDetailInfoBean.getToManualDetailAddr())) {
            if (!StringUtils.isEmpty(taskDetailInfoBean.getToProvince())
                    || !StringUtils.isEmpty(taskDetailInfoBean.getToCity())
                    || !StringUtils.isEmpty(taskDetailInfoBean.getToDistrict())
                    || !StringUtils.isEmpty(taskDetailInfoBean.getToDetailAddr())) {
                if (!StringUtils.isEmpty(taskDetailInfoBean.getToProvince())) {
                    tv_end.setText(taskDetailInfoBean.getToProvince());
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getToCity())) {
                    tv_end.setText(taskDetailInfoBean.getToProvince() + taskDetailInfoBean.getToCity());
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getToDistrict())) {
                    tv_end.setText(taskDetailInfoBean.getToProvince() + taskDetailInfoBean.getToCity()
                            + taskDetailInfoBean.getToDistrict());
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getToDetailAddr())) {
                    tv_end.setText(taskDetailInfoBean.getToProvince() + taskDetailInfoBean.getToCity()
                            + taskDetailInfoBean.getToDistrict() + taskDetailInfoBean.getToDetailAddr());
                }
            }
        } else {
            if (!StringUtils.isEmpty(taskDetailInfoBean.getToManualProvince())) {
                tv_end.setText(taskDetailInfoBean.getToManualProvince());
            }
            if (!StringUtils.isEmpty(taskDetailInfoBean.getToManualCity())) {
                tv_end.setText(taskDetailInfoBean.getToManualProvince() + taskDetailInfoBean.getToManualCity());
            }
            if (!StringUtils.isEmpty(taskDetailInfoBean.getToManualDistrict())) {
                tv_end.setText(taskDetailInfoBean.getToManualProvince() + taskDetailInfoBean.getToManualCity()
                        + taskDetailInfoBean.getToManualDistrict());
            }
            if (!StringUtils.isEmpty(taskDetailInfoBean.getToManualDetailAddr())) {
                tv_end.setText(taskDetailInfoBean.getToManualProvince() + taskDetailInfoBean.getToManualCity()
                        + taskDetailInfoBean.getToManualDistrict() + taskDetailInfoBean.getToManualDetailAddr());
            }
        }
    }

    // 取消运单
    void taskCancle(String resion){
        // Status and task number come from taskDetailInfoBean. The cancel listener is only
        // installed inside showTaskDetail, so the bean is already loaded whenever this runs.
        if (Utils.isNetworkAvailable(ArriveOrderDetailActivity.this)) {
            isCancleTask = true;
            if (!progress.isShowing()) {
                progress.show();
            }
            // The reply lands in the isCancleTask branch, which closes the screen with result 100
            // on success.
            taskDao.taskCancle(SesSharedReferences.getUserId(ArriveOrderDetailActivity.this), taskId,taskDetailInfoBean.getTaskStatus(),resion, taskDetailInfoBean.getTaskNo(), mHandler);
        }
    }

    /**
     * Copies a copy reply into a fresh ShipperTaskParams for the new order form. Result, taskInfo
     * and taskInfoExt are all read without null checks, so the reply must contain each of them.
     */
    private void getShipperTaskData(CopyTaskResult copyTaskResult) {
        params = new ShipperTaskParams();
        params.setShipperId(copyTaskResult.getResult().getTaskInfo().getShipperId());
        params.setFromProvince(copyTaskResult.getResult().getTaskInfo().getFromProvince());
        params.setFromCity(copyTaskResult.getResult().getTaskInfo().getFromCity());
        params.setFromDistrict(copyTaskResult.getResult().getTaskInfo().getFromDistrict());
        params.setFromDetailAddr(copyTaskResult.getResult().getTaskInfo().getFromDetailAddr());
        params.setToProvince(copyTaskResult.getResult().getTaskInfo().getToProvince());
        params.setToCity(copyTaskResult.getResult().getTaskInfo().getToCity());
        params.setToDistrict(copyTaskResult.getResult().getTaskInfo().getToDistrict());
        params.setToDetailAddr(copyTaskResult.getResult().getTaskInfo().getToDetailAddr());
        params.setLng(copyTaskResult.getResult().getTaskInfo().getLng() + "");
        params.setLat(copyTaskResult.getResult().getTaskInfo().getLat() + "");
        params.setCarClassifyId(copyTaskResult.getResult().getTaskInfo().getCarClassifyId());
        params.setCompanyName(copyTaskResult.getResult().getTaskInfo().getCompanyName());
        params.setLinkMan(copyTaskResult.getResult().getTaskInfo().getLinkMan());
        params.setMobilePhone(copyTaskResult.getResult().getTaskInfo().getMobilePhone());
        params.setAcType(copyTaskResult.getResult().getTaskInfo().getAcType());
        params.setGoodsType(copyTaskResult.getResult().getTaskInfo().getGoodsType());
        params.setGoodsWeight(copyTaskResult.getResult().getTaskInfo().getGoodsWeight());
        params.setGoodsVolume(copyTaskResult.getResult().getTaskInfo().getGoodsVolume());
        params.setTakeMan(copyTaskResult.getResult().getTaskInfo().getTakeMan());
        params.setTakeMobilePhone(copyTaskResult.getResult().getTaskInfo().getTakeMobilePhone());
        params.setOfferType(copyTaskResult.getResult().getTaskInfo().getOfferType());
        params.setOfferState(copyTaskResult.getResult().getTaskInfo().getOfferState());
        params.setPush(copyTaskResult.getResult().getTaskInfo().getPush());
        params.setUnit(copyTaskResult.getResult().getTaskInfo().getUnit());
        params.setPrice(copyTaskResult.getResult().getTaskInfo().getPrice());
        params.setGoodsDesc(copyTaskResult.getResult().getTaskInfo().getGoodsDesc());
        // The source task's id is kept in fromId. No id for the new order is set here.
        params.setFromId(copyTaskResult.getResult().getTaskInfo().getId());
        params.setDeliveryTime(copyTaskResult.getResult().getTaskInfo().getDeliveryTime());
        params.setState(copyTaskResult.getResult().getTaskInfo().getState());
        params.setIsNormal(copyTaskResult.getResult().getTaskInfo().getIsNormal());
        params.setStopOffer(copyTaskResult.getResult().getTaskInfo().getStopOffer());

        // Stop addresses, vehicle limits and service options come from taskInfoExt, while the main
        // order fields above come from taskInfo.
        params.setNodeProvince1 (copyTaskResult.getResult().getTaskInfoExt().getNodeProvince1());
        params.setNodeCity1    (copyTaskResult.getResult().getTaskInfoExt().getNodeCity1());
        params.setNodeDistrict1(copyTaskResult.getResult().getTaskInfoExt().getNodeDistrict1());
        params.setNodeDetail1  (copyTaskResult.getResult().getTaskInfoExt().getNodeDetail1());
        params.setNodeProvince2 (copyTaskResult.getResult().getTaskInfoExt().getNodeProvince2());
        params.setNodeCity2    (copyTaskResult.getResult().getTaskInfoExt().getNodeCity2());
        params.setNodeDistrict2(copyTaskResult.getResult().getTaskInfoExt().getNodeDistrict2());
        params.setNodeDetail2  (copyTaskResult.getResult().getTaskInfoExt().getNodeDetail2());
        params.setNodeProvince3 (copyTaskResult.getResult().getTaskInfoExt().getNodeProvince3());
        params.setNodeCity3    (copyTaskResult.getResult().getTaskInfoExt().getNodeCity3());
        params.setNodeDistrict3(copyTaskResult.getResult().getTaskInfoExt().getNodeDistrict3());
        params.setNodeDetail3  (copyTaskResult.getResult().getTaskInfoExt().getNodeDetail3());

        params.setMinVolume   (copyTaskResult.getResult().getTaskInfoExt().getMinVolume());
        params.setMaxVolume   (copyTaskResult.getResult().getTaskInfoExt().getMaxVolume());
        params.setMinLoad     (copyTaskResult.getResult().getTaskInfoExt().getMinLoad());
        params.setMaxLoad     (copyTaskResult.getResult().getTaskInfoExt().getMaxLoad());
        params.setCarLength   (copyTaskResult.getResult().getTaskInfoExt().getCarLength());
        params.setCarWidth    (copyTaskResult.getResult().getTaskInfoExt().getCarWidth());
        params.setCarHeight   (copyTaskResult.getResult().getTaskInfoExt().getCarHeight());
        params.setBoxcarLength(copyTaskResult.getResult().getTaskInfoExt().getBoxcarLength());
        params.setAcceptToll  (copyTaskResult.getResult().getTaskInfoExt().getAcceptToll());
        params.setReturnBill  (copyTaskResult.getResult().getTaskInfoExt().getReturnBill());
        params.setBackTracking(copyTaskResult.getResult().getTaskInfoExt().getBackTracking());
        params.setStevedore   (copyTaskResult.getResult().getTaskInfoExt().getStevedore());

        // Manual from/to addresses are read from taskInfo, while the manual stop fields further
        // down come from taskInfoExt.
        params.setFromManualProvince(copyTaskResult.getResult().getTaskInfo().getFromManualProvince());
        params.setFromManualCity(copyTaskResult.getResult().getTaskInfo().getFromManualCity());
        params.setFromManualDistrict(copyTaskResult.getResult().getTaskInfo().getFromManualDistrict());
        params.setFromManualDetailAddr(copyTaskResult.getResult().getTaskInfo().getFromManualDetailAddr());

        params.setToManualProvince(copyTaskResult.getResult().getTaskInfo().getToManualProvince());
        params.setToManualCity(copyTaskResult.getResult().getTaskInfo().getToManualCity());
        params.setToManualDistrict(copyTaskResult.getResult().getTaskInfo().getToManualDistrict());
        params.setToManualDetailAddr(copyTaskResult.getResult().getTaskInfo().getToManualDetailAddr());
        //停靠点
        params.setUploadRoute(copyTaskResult.getResult().getTaskInfo().getUploadRoute());
        params.setNodeDetail1(copyTaskResult.getResult().getTaskInfoExt().getNodeDetail1());
        params.setNodeManualProvince1(copyTaskResult.getResult().getTaskInfoExt().getNodeManualProvince1());
        params.setNodeManualCity1(copyTaskResult.getResult().getTaskInfoExt().getNodeManualCity1());
        params.setNodeManualDistrict1(copyTaskResult.getResult().getTaskInfoExt().getNodeManualDistrict1());
        params.setNodeManualDetail1(copyTaskResult.getResult().getTaskInfoExt().getNodeManualDetail1());
        params.setNodeLinkMan1(copyTaskResult.getResult().getTaskInfoExt().getNodeLinkMan1());
        params.setNodeMobilePhone1(copyTaskResult.getResult().getTaskInfoExt().getNodeMobilePhone1());

        params.setNodeDetail2(copyTaskResult.getResult().getTaskInfoExt().getNodeDetail2());
        params.setNodeManualProvince2(copyTaskResult.getResult().getTaskInfoExt().getNodeManualProvince2());
        params.setNodeManualCity2(copyTaskResult.getResult().getTaskInfoExt().getNodeManualCity2());
        params.setNodeManualDistrict2(copyTaskResult.getResult().getTaskInfoExt().getNodeManualDistrict2());
        params.setNodeManualDetail2(copyTaskResult.getResult().getTaskInfoExt().getNodeManualDetail2());
        params.setNodeLinkMan2(copyTaskResult.getResult().getTaskInfoExt().getNodeLinkMan2());
        params.setNodeMobilePhone2(copyTaskResult.getResult().getTaskInfoExt().getNodeMobilePhone2());

        params.setNodeDetail3(copyTaskResult.getResult().getTaskInfoExt().getNodeDetail3());
        params.setNodeManualProvince3(copyTaskResult.getResult().getTaskInfoExt().getNodeManualProvince3());
        params.setNodeManualCity3(copyTaskResult.getResult().getTaskInfoExt().getNodeManualCity3());
        params.setNodeManualDistrict3(copyTaskResult.getResult().getTaskInfoExt().getNodeManualDistrict3());
        params.setNodeManualDetail3(copyTaskResult.getResult().getTaskInfoExt().getNodeManualDetail3());
        params.setNodeLinkMan3(copyTaskResult.getResult().getTaskInfoExt().getNodeLinkMan3());
        params.setNodeMobilePhone3(copyTaskResult.getResult().getTaskInfoExt().getNodeMobilePhone3());
        // Joins the extra function ids with commas. Example: ids "3" and "7" are appended as
        // "3,7,", and the final deleteCharAt leaves "3,7". A single id gives "3" with no comma.
        StringBuffer funId = new StringBuffer();
        List<TaskFunc> funList = copyTaskResult.getResult().getTaskFunc();
        if(funList != null && funList.size()>0){
            int count = funList.size();
            if(count >0){
                if(count == 1) {
                    funId.append(funList.get(0).getExtFuncId());
                }else{
                    for(int i = 0;i< count;i++){
                        funId.append(funList.get(i).getExtFuncId());
                        funId.append(",");
                    }
                    funId.deleteCharAt(funId.length()-1);
                }
                // When the function list is null or empty, setCarFuncIds is never called and
                // params keeps its default for that field.
                params.setCarFuncIds(funId);
            }
        }
    }
}
