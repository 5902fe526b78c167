/*
 * Shows one waybill's details, built from two objects passed in the launching Intent: a
 * TaskDetailInfoBean for the shipment and an optional DriverDetailBean for the assigned driver.
 * initSuccessView inflates the layout and then runs initTitle and initView, so the root view
 * exists before either looks up widgets in it. initView binds every widget and picks one of two
 * paths. When the offer type is "0", the passed bean is rendered at once by showTaskDetail.
 * Otherwise getTaskDetail asks TaskDao for the full record, and mHandler renders the parsed reply
 * through the same showTaskDetail. getAddrStr and showAddr turn the origin and destination fields
 * into a one-line route and into full start and end addresses.
 */
package com.selrarix.DCBShipper.activitys.task;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.base.BaseApplication;
import com.selrarix.DCBShipper.bean.DriverDetailBean;
import com.selrarix.DCBShipper.bean.TaskDetailInfoBean;
import com.selrarix.DCBShipper.bean.TaskDetailResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.TaskDao;
import com.selrarix.DCBShipper.utils.StarUtils;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.selrarix.DCBShipper.view.XRoundAngleImageView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.x;

public class WaybillDetailActivity extends BaseActivty {

    private RelativeLayout layout_driver, layout_ad;
    private XRoundAngleImageView img_logo;
    private ImageView img_auth;
    /**
     * Each widget is looked up once in initView from the inflated root. Fields prefixed tv_ or
     * txt_ are labels paired with a show_ value field, and showTaskDetail mostly hides or shows
     * both members of a pair together.
     */
    private TextView show_name, show_car_size, show_car_other, show_shipper, show_order_acount, show_driver_mobile, show_car_models, show_car_length, show_goods_volume, show_goods_weight, show_goods_dec;
    private TextView show_call_driver_date, show_order_num, show_offer_type, show_goods_type, show_route, show_pay_type, show_back_bill, show_high_fee;
    private TextView show_high_speed_price, show_come_back_price, show_unloading_price, show_travelled1, show_linkName1, show_mobile1, show_travelled2, show_linkName2, show_mobile2;
    private TextView  show_linkName, show_mobile, show_take_man, show_all_price, show_start, show_end,show_task_back,show_task_load,show_take_phone,show_get_date,show_originalRecallFee,show_originalRecallResion;
    private TextView show_car_load, show_car_volume;
    private TextView tv_high_speed_price, tv_come_back_price, tv_unloading_price, tv_travelled1, tv_linkName1, tv_mobile1, tv_travelled2, tv_linkName2, tv_mobile2, tv_back_bill, tv_high_fee;
    private TextView tv_car_load, tv_car_volume, tv_car_size, tv_car_other, txt_goods_volume, txt_goods_weight, txt_goods_dec, tv_shipper, tv_all_price,tv_task_back,tv_task_load,tv_originalRecallFee,tv_originalRecallResion;
    /**
     * Created lazily in initView and shown by getTaskDetail. Every message that mHandler handles
     * dismisses it, so it must exist before a request is made.
     */
    private DialogProgress progress;
    /**
     * Read from the Intent extra in initView. It supplies the task and driver ids for the network
     * request. The handler renders its own result bean through a parameter and never replaces this
     * field.
     */
    TaskDetailInfoBean taskDetailInfoBean;
    /**
     * May be null when the extra is missing. In that case showDriverInfo is skipped, but the logo
     * click still forwards this value.
     */
    DriverDetailBean driverDetailBean;
    /**
     * Root of the inflated layout. All findViewById calls go through it, and it is also handed to
     * TitleBarUtils and StarUtils so they can find their own widgets.
     */
    private View view;
    private TitleBarUtils titleBarUtils;
    /**
     * The same pattern both parses the delivery time and formats the derived call-driver time, so
     * the output matches the input layout.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Used only in mHandler to parse the JSON reply of the detail request.
     */
    Gson gson = new Gson();
    /**
     * Performs the detail request. Results come back as messages to mHandler rather than as a
     * return value.
     */
    TaskDao taskDao = new TaskDao();

    /**
     * Left empty: this screen's data comes from the Intent extras and the detail request, not from
     * storage.
     */
    @Override
    public void readTheStorage() {

    }

    /**
     * Left empty: the screen is filled once from initView and again from mHandler when a fetched
     * result arrives.
     */
    @Override
    protected void refreshSuccessView() {

    }

    @Override
    protected void loadData(LoadingListener loadingListener) {
        // Reports success at once with no payload. The detail request, when one is needed, is
        // started later from initView instead of here.
        loadingListener.onSuccess(null);
    }

    @Override
    protected View initSuccessView() {
        // Inflated with no parent. This must run before initTitle and initView, because both look
        // up widgets inside view and would fail on a null root.
        view = LayoutInflater.from(this).inflate(R.layout.activity_waybill, null);
        initTitle();
        initView();
        return view;
    }

    void initView() {
        // Guarded so the dialog is created only once, even if initView runs again.
        if (progress == null) {
            progress = new DialogProgress(this, R.style.DialogTheme);
        }


        img_logo = (XRoundAngleImageView) view.findViewById(R.id.img_logo);
        show_name = (TextView) view.findViewById(R.id.show_name);
        show_order_acount = (TextView) view.findViewById(R.id.show_order_acount);
        show_driver_mobile = (TextView) view.findViewById(R.id.show_driver_mobile);
        show_car_models = (TextView) view.findViewById(R.id.show_car_models);
        show_car_length = (TextView) view.findViewById(R.id.show_car_length);
        show_car_other = (TextView) view.findViewById(R.id.show_car_other);
        show_car_size = (TextView) view.findViewById(R.id.show_car_size);
        show_order_num = (TextView) view.findViewById(R.id.show_order_num);
        show_offer_type = (TextView) view.findViewById(R.id.show_offer_type);
        show_goods_type = (TextView) view.findViewById(R.id.show_goods_type);
        show_get_date = (TextView) view.findViewById(R.id.show_get_date);
        show_call_driver_date = (TextView) view.findViewById(R.id.show_call_driver_date);
        show_route = (TextView) view.findViewById(R.id.show_route);
        show_pay_type = (TextView) view.findViewById(R.id.show_pay_type);

        show_shipper = (TextView) view.findViewById(R.id.show_shipper);

        show_linkName = (TextView) view.findViewById(R.id.show_linkName);
        show_mobile = (TextView) view.findViewById(R.id.show_mobile);
        show_high_speed_price = (TextView) view.findViewById(R.id.show_high_speed_price);
        show_come_back_price = (TextView) view.findViewById(R.id.show_come_back_price);
        show_unloading_price = (TextView) view.findViewById(R.id.show_unloading_price);
        tv_originalRecallFee = (TextView)view.findViewById(R.id.tv_originalRecallFee);
        show_originalRecallFee = (TextView)view.findViewById(R.id.show_originalRecallFee);


        tv_high_speed_price = (TextView) view.findViewById(R.id.tv_high_speed_price);
        tv_come_back_price = (TextView) view.findViewById(R.id.tv_come_back_price);
        tv_unloading_price = (TextView) view.findViewById(R.id.tv_unloading_price);
        show_travelled1 = (TextView) view.findViewById(R.id.show_travelled1);
        show_travelled2 = (TextView) view.findViewById(R.id.show_travelled2);
        show_linkName1 = (TextView) view.findViewById(R.id.show_linkman1);
        show_linkName2 = (TextView) view.findViewById(R.id.show_linkman2);
        show_mobile1 = (TextView) view.findViewById(R.id.show_mobile1);
        show_mobile2 = (TextView) view.findViewById(R.id.show_mobile2);
        tv_travelled1 = (TextView) view.findViewById(R.id.tv_travelled1);
        tv_travelled2 = (TextView) view.findViewById(R.id.tv_travelled2);
        tv_linkName1 = (TextView) view.findViewById(R.id.tv_linkName1);
        tv_linkName2 = (TextView) view.findViewById(R.id.tv_linkName2);
        tv_mobile1 = (TextView) view.findViewById(R.id.tv_mobile1);
        tv_mobile2 = (TextView) view.findViewById(R.id.tv_mobile2);
        tv_car_load = (TextView) view.findViewById(R.id.tv_car_load);
        show_car_load = (TextView) view.findViewById(R.id.show_car_load);
        tv_car_volume = (TextView) view.findViewById(R.id.tv_car_volume);
        show_car_volume = (TextView) view.findViewById(R.id.show_car_volume);
        tv_car_size = (TextView) view.findViewById(R.id.tv_car_size);
        tv_car_other = (TextView) view.findViewById(R.id.tv_car_other);
        tv_shipper = (TextView) view.findViewById(R.id.tv_shipper);
        txt_goods_weight = (TextView) view.findViewById(R.id.txt_goods_weight);
        show_goods_weight = (TextView) view.findViewById(R.id.show_goods_weight);
        txt_goods_volume = (TextView) view.findViewById(R.id.txt_goods_volume);
        show_goods_volume = (TextView) view.findViewById(R.id.show_goods_volume);
        txt_goods_dec = (TextView) view.findViewById(R.id.txt_goods_dec);
        show_goods_dec = (TextView) view.findViewById(R.id.show_goods_dec);
        show_take_man = (TextView) view.findViewById(R.id.show_take_man);
        show_take_phone = (TextView)view.findViewById(R.id.show_take_phone);
        tv_all_price = (TextView) view.findViewById(R.id.tv_all_price);
        show_all_price = (TextView) view.findViewById(R.id.show_all_price);
        tv_task_back = (TextView)view.findViewById(R.id.tv_task_back);
        show_task_back = (TextView)view.findViewById(R.id.show_task_back);
        tv_task_load = (TextView)view.findViewById(R.id.tv_task_load);
        show_task_load = (TextView)view.findViewById(R.id.show_task_load);
        tv_high_fee = (TextView) view.findViewById(R.id.tv_high_fee);
        show_high_fee = (TextView) view.findViewById(R.id.show_high_fee);
        tv_back_bill = (TextView) view.findViewById(R.id.tv_back_bill);
        show_back_bill = (TextView) view.findViewById(R.id.show_back_bill);
        show_start = (TextView) view.findViewById(R.id.show_start);
        show_end = (TextView) view.findViewById(R.id.show_end);
        tv_originalRecallResion = (TextView)view.findViewById(R.id.tv_originalRecallResion);
        show_originalRecallResion = (TextView)view.findViewById(R.id.show_originalRecallResion);
        img_auth = (ImageView) view.findViewById(R.id.img_auth);
        layout_ad = (RelativeLayout) view.findViewById(R.id.layout_ad);
        layout_driver = (RelativeLayout) view.findViewById(R.id.layout_driver);

        // Both extras are cast from Serializable and are null when the launcher did not supply
        // them.
        taskDetailInfoBean = (TaskDetailInfoBean) getIntent().getSerializableExtra("taskDetailInfoBean");
        driverDetailBean = (DriverDetailBean) getIntent().getSerializableExtra("driverDetailBean");

        // getOfferType must be non-null whenever the bean is present, because equals is called on
        // it. Offer type "0" renders the passed bean directly. Any other value shows nothing until
        // the fetched detail reaches mHandler.
        if (taskDetailInfoBean != null) {
            if (taskDetailInfoBean.getOfferType().equals("0")) {
                showTaskDetail(taskDetailInfoBean);
            } else {
                getTaskDetail();
            }
        }
        // The driver block stays hidden unless this extra exists, since only showDriverInfo makes
        // layout_driver visible.
        if (driverDetailBean != null) {
            showDriverInfo();
        }


        // Opens DriverInfoActivity with the same driver bean. If the extra was absent, the next
        // screen receives a null extra.
        img_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WaybillDetailActivity.this, DriverInfoActivity.class);
                intent.putExtra("driverDetailBean", driverDetailBean);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets up the title bar on the inflated root: title text, background colour and a white back
     * arrow.
     */
    private void initTitle() {
        titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("运单详情");
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes this screen and returns to whatever launched it.
                finish();
            }
        });
    }

    /**
     * Requires a non-null driverDetailBean, and getDriverAudit and getStarLevel must also be
     * non-null. The star level must be an integer string such as "4", because Integer.parseInt
     * throws NumberFormatException on anything else.
     */
    void showDriverInfo() {
        layout_driver.setVisibility(View.VISIBLE);
        show_name.setText(driverDetailBean.getNickName());
        // Shows the driver's historic deal count wrapped in the fixed prefix and suffix text, for
        // example a count of 12 gives "历史成交12单".
        show_order_acount.setText("历史成交" + driverDetailBean.getTaskCount() + "单");
        show_driver_mobile.setText(driverDetailBean.getMobilePhone());



        // xUtils loads the logo URL into the image view asynchronously, using the application-wide
        // image options.
        x.image().bind(img_logo, driverDetailBean.getLogo(), BaseApplication.getImageOptions());
        // Only the exact audit value "3" gets the authenticated badge. Any other value gets the
        // not-certified badge.
        if (driverDetailBean.getDriverAudit().equals("3")) {
            img_auth.setImageResource(R.mipmap.authed);
        } else {
            img_auth.setImageResource(R.mipmap.not_certified_2x);
        }

        // StarUtils finds its star widgets in the same root view and lights as many as the parsed
        // level.
        StarUtils starUtils = new StarUtils(view);
        starUtils.showLevel(Integer.parseInt(driverDetailBean.getStarLevel()), R.mipmap.star_light_3x);
    }

    /**
     * Fills every shipment field from the given bean, either the Intent's bean or the fetched
     * result. Optional rows follow one rule: the value is shown with its unit, or the label and
     * value are hidden when the source is empty or zero. The method only hides some rows and only
     * reveals others, and it never undoes an earlier call.
     */
    void showTaskDetail(TaskDetailInfoBean taskDetailInfoBean) {
        show_car_models.setText(taskDetailInfoBean.getCarClassifyName());
        // The unit "米" (metres) is appended after Utils.subZeroAndDot formats the boxcar length.
        show_car_length.setText(Utils.subZeroAndDot(taskDetailInfoBean.getBoxcarLength()) + "米");
        // Only an empty value, "0.0" or exactly "0" counts as absent. Any other spelling, such as
        // "0.00", is shown as a load.
        if (StringUtils.isEmpty(taskDetailInfoBean.getCarLoad()) || taskDetailInfoBean.getCarLoad().equals("0.0")|| taskDetailInfoBean.getCarLoad().equals("0")) {
            tv_car_load.setVisibility(View.GONE);
            show_car_load.setVisibility(View.GONE);
        } else {
            show_car_load.setText(Utils.subZeroAndDot(taskDetailInfoBean.getCarLoad()) + "吨");
        }

        if (StringUtils.isEmpty(taskDetailInfoBean.getCarVolume())||taskDetailInfoBean.getCarVolume().equals("0.0")||taskDetailInfoBean.getCarVolume().equals("0")) {
            tv_car_volume.setVisibility(View.GONE);
            show_car_volume.setVisibility(View.GONE);
        } else {
            show_car_volume.setText(Utils.subZeroAndDot(taskDetailInfoBean.getCarVolume()) + "方");
        }
        // Missing dimensions default to "0.0", so an empty length, width or height counts as zero
        // in the check below.
        String carlength = "0.0" ;
        String carWidth = "0.0";
        String carHeight = "0.0";
        if (!StringUtils.isEmpty(taskDetailInfoBean.getCarLength())){
            carlength = taskDetailInfoBean.getCarLength();
        }
        if (!StringUtils.isEmpty(taskDetailInfoBean.getCarWidth())){
            carWidth = taskDetailInfoBean.getCarWidth();
        }
        if (!StringUtils.isEmpty(taskDetailInfoBean.getCarHeight())){
            carHeight = taskDetailInfoBean.getCarHeight();
        }
        // If any one of the three dimensions is zero, neither show_car_size nor tv_car_size is
        // touched, so the layout's own content stays. Otherwise the text reads length m * width m
        // * height m, followed by the fixed length*width*height caption.
        if (carlength.equals("0")||carlength.equals("0.0")||carWidth.equals("0")||carWidth.equals("0.0")||carHeight.equals("0")||carHeight.equals("0.0")){

        }else
        show_car_size.setText(Utils.subZeroAndDot(taskDetailInfoBean.getCarLength()) + "m*" + Utils.subZeroAndDot(taskDetailInfoBean.getCarWidth()) + "m*" + Utils.subZeroAndDot(taskDetailInfoBean.getCarHeight()) + "m（长*宽*高）");
        // The extra-function text is shown as given, or its row is hidden when empty.
        if (!StringUtils.isEmpty(taskDetailInfoBean.getExtFunc())) {
            show_car_other.setText(taskDetailInfoBean.getExtFunc());
        } else {
            tv_car_other.setVisibility(View.GONE);
            show_car_other.setVisibility(View.GONE);
        }


        // The company name fills the shipper row, which is hidden when the name is empty.
        if (!StringUtils.isEmpty(taskDetailInfoBean.getCompanyName())) {
            show_shipper.setText(taskDetailInfoBean.getCompanyName());
        } else {
            tv_shipper.setVisibility(View.GONE);
            show_shipper.setVisibility(View.GONE);
        }

        // Goods volume and weight use the same empty, "0.0" or "0" test as the car load, with the
        // units "方" and "吨".
        if (StringUtils.isEmpty(taskDetailInfoBean.getGoodsVolume())||taskDetailInfoBean.getGoodsVolume().equals("0.0")||taskDetailInfoBean.getGoodsVolume().equals("0")) {
            txt_goods_volume.setVisibility(View.GONE);
            show_goods_volume.setVisibility(View.GONE);
        } else {
            show_goods_volume.setText(Utils.subZeroAndDot(taskDetailInfoBean.getGoodsVolume()) + "方");
        }

        if (StringUtils.isEmpty(taskDetailInfoBean.getGoodsWeight())||taskDetailInfoBean.getGoodsWeight().equals("0.0")||taskDetailInfoBean.getGoodsWeight().equals("0")) {
            txt_goods_weight.setVisibility(View.GONE);
            show_goods_weight.setVisibility(View.GONE);
        } else {
            show_goods_weight.setText(Utils.subZeroAndDot(taskDetailInfoBean.getGoodsWeight()) + "吨");
        }

        if (!StringUtils.isEmpty(taskDetailInfoBean.getGoodsDesc())) {
            show_goods_dec.setText(taskDetailInfoBean.getGoodsDesc());
        } else {
            txt_goods_dec.setVisibility(View.GONE);
            show_goods_dec.setVisibility(View.GONE);
        }
        // The constant-first equals makes a null flag count as not set. The backtracking,
        // stevedore and toll rows show "是" only for "1" and are hidden otherwise.
        if ("1".equals(taskDetailInfoBean.getBackTracking())){
            show_task_back.setText("是");
        }else{
            tv_task_back.setVisibility(View.GONE);
            show_task_back.setVisibility(View.GONE);
        }

        if ("1".equals(taskDetailInfoBean.getStevedore())){
            show_task_load.setText("是");
        }else{
            tv_task_load.setVisibility(View.GONE);
            show_task_load.setVisibility(View.GONE);
        }

        if ("1".equals(taskDetailInfoBean.getAcceptToll())) {
            show_high_fee.setText("是");
        } else {
            tv_high_fee.setVisibility(View.GONE);
            show_high_fee.setVisibility(View.GONE);
        }

        // Unlike the flags above, the return-bill row is never hidden. It shows "是" for "1" and
        // "否" for anything else, including null.
        if ("1".equals(taskDetailInfoBean.getReturnBill())){
            show_back_bill.setText("是");
        }else{
            show_back_bill.setText("否");
        }

        // The total starts from the base price. If parsing fails, including for a null price, it
        // stays 0.00.
        Double allPrice =0.00;
        try {
            allPrice = Double.parseDouble(taskDetailInfoBean.getPrice());
        }catch (Exception e){

        }
        // updatePrice is a signed adjustment. A leading "-" is stripped and the rest is
        // subtracted; any other value is added. With price "300", "-50" gives 250, "20" gives 320,
        // and a lone "-" becomes "" and then "0", giving 300. If parsing the adjustment fails, the
        // stack trace is printed and the base price is kept.
        if (!StringUtils.isEmpty(taskDetailInfoBean.getUpdatePrice())) {
            String updatePrice = taskDetailInfoBean.getUpdatePrice();
            try {

                if (updatePrice.startsWith("-")&& updatePrice.length()>0){
                    updatePrice =updatePrice.substring(1,updatePrice.length());
                    if (StringUtils.isEmpty(updatePrice)){
                        updatePrice = "0";
                    }
                    allPrice =allPrice-  Double.parseDouble(updatePrice);

                }else{
                    allPrice = allPrice+Double.parseDouble(updatePrice);

                }
            }catch (Exception e){
                e.printStackTrace();
            }



        }
        // Always two decimals with a yuan sign, so 250 is shown as "¥250.00".
        DecimalFormat df=new DecimalFormat("0.00");
        show_all_price.setText("¥" + df.format(allPrice));
        show_take_man.setText(taskDetailInfoBean.getTakeMan());
        show_take_phone.setText(taskDetailInfoBean.getTakeMobilePhone());
        show_order_num.setText(taskDetailInfoBean.getTaskNo());
        // "0" is shown as shipper-set pricing; every other value is shown as a driver quote.
        show_offer_type.setText(taskDetailInfoBean.getOfferType().equals("0") ? "货主定价" : "司机报价");
        show_get_date.setText(taskDetailInfoBean.getDeliveryTime()); //装货时间
        show_goods_type.setText(taskDetailInfoBean.getGoodsName());
        // The call-driver time is the delivery time minus 3,600,000 ms (one hour). For example
        // 08:30:00 becomes 07:30:00, and 00:30:00 rolls back to 23:30:00 of the previous day. If
        // the delivery time does not match the pattern, the ParseException is printed and that
        // field keeps its layout text.
        Date deliveryDate = null;
        try {
            deliveryDate = sdf.parse(taskDetailInfoBean.getDeliveryTime());
            long lTime = deliveryDate.getTime() - 60 * 60 * 1000;
            show_call_driver_date.setText(sdf.format(new Date(lTime)));//提前一小时
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The route line is the short province-city-district summary. The start and end fields
        // below get the full addresses, including detail.
        show_route.setText(getAddrStr(taskDetailInfoBean));
        showAddr(show_start,show_end,taskDetailInfoBean);
        // getAcType must be non-null. Values "1" to "4" map to pay now, pay on arrival, pay
        // against receipt and monthly settlement. Any other value leaves the layout text
        // unchanged.
        if (taskDetailInfoBean.getAcType().equals("1")) {
            show_pay_type.setText("现付");
        } else if (taskDetailInfoBean.getAcType().equals("2")) {
            show_pay_type.setText("到付");
        } else if (taskDetailInfoBean.getAcType().equals("3")) {
            show_pay_type.setText("回单付");
        } else if (taskDetailInfoBean.getAcType().equals("4")) {
            show_pay_type.setText("月结");
        }

        show_linkName.setText(taskDetailInfoBean.getLinkMan());
        show_mobile.setText(taskDetailInfoBean.getMobilePhone());

        // layout_ad is only ever made visible here and never hidden, so any value other than "1"
        // keeps the layout's default visibility.
        if ("1".equals(taskDetailInfoBean.getIsNormal())) {
            layout_ad.setVisibility(View.VISIBLE);
        }

        // The toll, return, stevedore and recall-fee rows are only ever revealed here. Only an
        // empty value or exactly "0.0" counts as no fee, so "0" would be shown as a fee of that
        // amount.
        if (!StringUtils.isEmpty(taskDetailInfoBean.getTollFee())&&!(taskDetailInfoBean.getTollFee().equals("0.0"))) {
            show_high_speed_price.setText(Utils.subZeroAndDot(taskDetailInfoBean.getTollFee()) + "元");
            tv_high_speed_price.setVisibility(View.VISIBLE);
            show_high_speed_price.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmpty(taskDetailInfoBean.getReturnFee())&&!(taskDetailInfoBean.getReturnFee().equals("0.0"))) {
            show_come_back_price.setText(Utils.subZeroAndDot(taskDetailInfoBean.getReturnFee()) + "元");
            tv_come_back_price.setVisibility(View.VISIBLE);
            show_come_back_price.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmpty(taskDetailInfoBean.getStevedoreFee())&&!(taskDetailInfoBean.getStevedoreFee().equals("0.0"))) {
            show_unloading_price.setText(Utils.subZeroAndDot(taskDetailInfoBean.getStevedoreFee()) + "元");
            tv_unloading_price.setVisibility(View.VISIBLE);
            show_unloading_price.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(taskDetailInfoBean.getOriginalRecallFee())&&!(taskDetailInfoBean.getOriginalRecallFee().equals("0.0"))) {
            show_originalRecallFee.setText(Utils.subZeroAndDot(taskDetailInfoBean.getOriginalRecallFee())+"元");
            tv_originalRecallFee.setVisibility(View.VISIBLE);
            show_originalRecallFee.setVisibility(View.VISIBLE);
   }
        // The recall reason row is revealed whenever the text is non-empty.
        if (!StringUtils.isEmpty(taskDetailInfoBean.getOriginalRecallReason())){
            show_originalRecallResion.setText(taskDetailInfoBean.getOriginalRecallReason());
            tv_originalRecallResion.setVisibility(View.VISIBLE);
            show_originalRecallResion.setVisibility(View.VISIBLE);
        }

        // Waypoint 1 prefers the manually entered address. The regular address fields are used
        // only when all four manual parts are empty, and the row is hidden when both sets are
        // entirely empty.
        if (StringUtils.isEmpty(taskDetailInfoBean.getNodeManualProvince1()) && StringUtils.isEmpty(taskDetailInfoBean.getNodeManualCity1()) && StringUtils.isEmpty(taskDetailInfoBean.getNodeManualDistrict1()) && StringUtils.isEmpty(taskDetailInfoBean.getNodeManualDetail1())) {
            if (StringUtils.isEmpty(taskDetailInfoBean.getNodeProvince1()) && StringUtils.isEmpty(taskDetailInfoBean.getNodeCity1()) && StringUtils.isEmpty(taskDetailInfoBean.getNodeDistrict1()) && StringUtils.isEmpty(taskDetailInfoBean.getNodeDetail1())) {
                tv_travelled1.setVisibility(View.GONE);
                show_travelled1.setVisibility(View.GONE);
            } else {
                show_travelled1.setText(taskDetailInfoBean.getNodeProvince1() + taskDetailInfoBean.getNodeCity1() + taskDetailInfoBean.getNodeDistrict1() + taskDetailInfoBean.getNodeDetail1());
            }

        }else{
            show_travelled1.setText(taskDetailInfoBean.getNodeManualProvince1() + taskDetailInfoBean.getNodeManualCity1() + taskDetailInfoBean.getNodeManualDistrict1() + taskDetailInfoBean.getNodeManualDetail1());

        }


        // Waypoint 2 follows the same manual-first rule with its own fields.
        if (StringUtils.isEmpty(taskDetailInfoBean.getNodeManualProvince2()) && StringUtils.isEmpty(taskDetailInfoBean.getNodeManualCity2()) && StringUtils.isEmpty(taskDetailInfoBean.getNodeManualDistrict2()) && StringUtils.isEmpty(taskDetailInfoBean.getNodeManualDetail2())) {
            if (StringUtils.isEmpty(taskDetailInfoBean.getNodeProvince2()) && StringUtils.isEmpty(taskDetailInfoBean.getNodeCity2()) && StringUtils.isEmpty(taskDetailInfoBean.getNodeDistrict2()) && StringUtils.isEmpty(taskDetailInfoBean.getNodeDetail2())) {
                tv_travelled2.setVisibility(View.GONE);
                show_travelled2.setVisibility(View.GONE);
            } else {
                show_travelled2.setText(taskDetailInfoBean.getNodeProvince2() + taskDetailInfoBean.getNodeCity2() + taskDetailInfoBean.getNodeDistrict2() + taskDetailInfoBean.getNodeDetail2());
            }

        }else{
            show_travelled2.setText(taskDetailInfoBean.getNodeManualProvince2() + taskDetailInfoBean.getNodeManualCity2() + taskDetailInfoBean.getNodeManualDistrict2() + taskDetailInfoBean.getNodeManualDetail2());

        }
        // Contact names and phones for each waypoint are hidden independently of the waypoint
        // address and of each other.
        if (!StringUtils.isEmpty(taskDetailInfoBean.getNodeLinkMan1())) {
            show_linkName1.setText(taskDetailInfoBean.getNodeLinkMan1());
        } else {
            tv_linkName1.setVisibility(View.GONE);
            show_linkName1.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(taskDetailInfoBean.getNodeLinkMan2())) {
            show_linkName2.setText(taskDetailInfoBean.getNodeLinkMan2());
        } else {
            tv_linkName2.setVisibility(View.GONE);
            show_linkName2.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(taskDetailInfoBean.getNodeMobilePhone1())) {
            show_mobile1.setText(taskDetailInfoBean.getNodeMobilePhone1());
        } else {
            tv_mobile1.setVisibility(View.GONE);
            show_mobile1.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(taskDetailInfoBean.getNodeMobilePhone2())) {
            show_mobile2.setText(taskDetailInfoBean.getNodeMobilePhone2());
        } else {
            tv_mobile2.setVisibility(View.GONE);
            show_mobile2.setVisibility(View.GONE);
        }

    }

    /**
     * Builds "origin - destination" from province, city and district only, skipping empty parts
     * and ignoring the detail address. Manual parts win when any of them is non-empty. For
     * example, regular origin province "P" and city "C" with a manual destination city "X" give
     * "PC - X". When every part is empty, the result is " - ".
     */
    String getAddrStr(TaskDetailInfoBean taskDetailInfoBean) {
        String addrStr = "";
        if (StringUtils.isEmpty(taskDetailInfoBean.getFromManualProvince()) && StringUtils.isEmpty(taskDetailInfoBean.getFromManualCity()) && StringUtils.isEmpty(taskDetailInfoBean.getFromManualDistrict())) {
            if (StringUtils.isEmpty(taskDetailInfoBean.getFromProvince()) && StringUtils.isEmpty(taskDetailInfoBean.getFromCity()) && StringUtils.isEmpty(taskDetailInfoBean.getFromDistrict())) {

            } else {
                if (!StringUtils.isEmpty(taskDetailInfoBean.getFromProvince())) {
                    addrStr = addrStr + taskDetailInfoBean.getFromProvince();
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getFromCity())) {
                    addrStr = addrStr + taskDetailInfoBean.getFromCity();
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getFromDistrict())) {
                    addrStr = addrStr + taskDetailInfoBean.getFromDistrict();
                }
            }
        } else {
            if (!StringUtils.isEmpty(taskDetailInfoBean.getFromManualProvince())) {
                addrStr = addrStr + taskDetailInfoBean.getFromManualProvince();
            }
            if (!StringUtils.isEmpty(taskDetailInfoBean.getFromManualCity())) {
                addrStr = addrStr + taskDetailInfoBean.getFromManualCity();
            }
            if (!StringUtils.isEmpty(taskDetailInfoBean.getFromManualDistrict())) {
                addrStr = addrStr + taskDetailInfoBean.getFromManualDistrict();
            }
        }

        // The separator is always added, even when one or both sides are empty.
        addrStr = addrStr + " - ";

        if (StringUtils.isEmpty(taskDetailInfoBean.getToManualProvince()) && StringUtils.isEmpty(taskDetailInfoBean.getToManualCity()) && StringUtils.isEmpty(taskDetailInfoBean.getToManualDistrict())) {
            if (StringUtils.isEmpty(taskDetailInfoBean.getToProvince()) && StringUtils.isEmpty(taskDetailInfoBean.getToCity()) && StringUtils.isEmpty(taskDetailInfoBean.getToDistrict())) {

            } else {
                if (!StringUtils.isEmpty(taskDetailInfoBean.getToProvince())) {
                    addrStr = addrStr + taskDetailInfoBean.getToProvince();
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getToCity())) {
                    addrStr = addrStr + taskDetailInfoBean.getToCity();
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getToDistrict())) {
                    addrStr = addrStr + taskDetailInfoBean.getToDistrict();
                }
            }
        } else {
            if (!StringUtils.isEmpty(taskDetailInfoBean.getToManualProvince())) {
                addrStr = addrStr + taskDetailInfoBean.getToManualProvince();
            }
            if (!StringUtils.isEmpty(taskDetailInfoBean.getToManualCity())) {
                addrStr = addrStr + taskDetailInfoBean.getToManualCity();
            }
            if (!StringUtils.isEmpty(taskDetailInfoBean.getToManualDistrict())) {
                addrStr = addrStr + taskDetailInfoBean.getToManualDistrict();
            }
        }
        return addrStr;
    }

    /**
     * Writes full start and end addresses, detail included, into the two given views. Each
     * non-empty level overwrites the text with a longer concatenation of all earlier levels. For
     * example, province "P", an empty city and district "D" end as "P" + "" + "D" = "PD". Unlike
     * getAddrStr, the detail address also counts when choosing manual over regular fields. If
     * everything is empty, the view is left untouched.
     */
    void showAddr(TextView tv_start,TextView tv_end,TaskDetailInfoBean taskDetailInfoBean){
        if (StringUtils.isEmpty(taskDetailInfoBean.getFromManualProvince()) && StringUtils.isEmpty(taskDetailInfoBean.getFromManualCity()) && StringUtils.isEmpty(taskDetailInfoBean.getFromManualDistrict()) && StringUtils.isEmpty(taskDetailInfoBean.getFromManualDetailAddr())) {
            if (StringUtils.isEmpty(taskDetailInfoBean.getFromProvince()) && StringUtils.isEmpty(taskDetailInfoBean.getFromCity()) && StringUtils.isEmpty(taskDetailInfoBean.getFromDistrict()) && StringUtils.isEmpty(taskDetailInfoBean.getFromDetailAddr())) {

            } else {
                if (!StringUtils.isEmpty(taskDetailInfoBean.getFromProvince())) {
                    tv_start.setText(taskDetailInfoBean.getFromProvince());
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getFromCity())) {
                    tv_start.setText(taskDetailInfoBean.getFromProvince() + taskDetailInfoBean.getFromCity());
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getFromDistrict())) {
                    tv_start.setText(taskDetailInfoBean.getFromProvince() + taskDetailInfoBean.getFromCity() + taskDetailInfoBean.getFromDistrict());
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getFromDetailAddr())) {
                    tv_start.setText(taskDetailInfoBean.getFromProvince() + taskDetailInfoBean.getFromCity() + taskDetailInfoBean.getFromDistrict() + taskDetailInfoBean.getFromDetailAddr());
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
                tv_start.setText(taskDetailInfoBean.getFromManualProvince() + taskDetailInfoBean.getFromManualCity() + taskDetailInfoBean.getFromManualDistrict());
            }
            if (!StringUtils.isEmpty(taskDetailInfoBean.getFromManualDetailAddr())) {
                tv_start.setText(taskDetailInfoBean.getFromManualProvince() + taskDetailInfoBean.getFromManualCity() + taskDetailInfoBean.getFromManualDistrict() + taskDetailInfoBean.getFromManualDetailAddr());
            }

        }

        // The destination follows the same overwrite-by-level rule, written into tv_end.
        if (StringUtils.isEmpty(taskDetailInfoBean.getToManualProvince()) && StringUtils.isEmpty(taskDetailInfoBean.getToManualCity()) && StringUtils.isEmpty(taskDetailInfoBean.getToManualDistrict()) && StringUtils.isEmpty(taskDetailInfoBean.getToManualDetailAddr())) {
            if (StringUtils.isEmpty(taskDetailInfoBean.getToProvince()) && StringUtils.isEmpty(taskDetailInfoBean.getToCity()) && StringUtils.isEmpty(taskDetailInfoBean.getToDistrict()) && StringUtils.isEmpty(taskDetailInfoBean.getToDetailAddr())) {

            } else {
                if (!StringUtils.isEmpty(taskDetailInfoBean.getToProvince())) {
                    tv_end.setText(taskDetailInfoBean.getToProvince());
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getToCity())) {
                    tv_end.setText(taskDetailInfoBean.getToProvince() + taskDetailInfoBean.getToCity());
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getToDistrict())) {
                    tv_end.setText(taskDetailInfoBean.getToProvince() + taskDetailInfoBean.getToCity() + taskDetailInfoBean.getToDistrict());
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getToDetailAddr())) {
                    tv_end.setText(taskDetailInfoBean.getToProvince() + taskDetailInfoBean.getToCity() + taskDetailInfoBean.getToDistrict() + taskDetailInfoBean.getToDetailAddr());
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
                tv_end.setText(taskDetailInfoBean.getToManualProvince() + taskDetailInfoBean.getToManualCity() + taskDetailInfoBean.getToManualDistrict());
            }
            if (!StringUtils.isEmpty(taskDetailInfoBean.getToManualDetailAddr())) {
                tv_end.setText(taskDetailInfoBean.getToManualProvince() + taskDetailInfoBean.getToManualCity() + taskDetailInfoBean.getToManualDistrict() + taskDetailInfoBean.getToManualDetailAddr());
            }

        }
    }

    /**
     * Built with the no-argument constructor while the activity is created, so messages are
     * handled on that thread's Looper, where it is fine to touch views. Each handled case
     * dismisses the progress dialog first. Message values other than the three below are ignored,
     * and the dialog then stays up.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            TaskDetailResultBean bean = null;
            switch (msg.what) {
                case 500:
                    progress.dismiss();
                    // msg.obj is expected to be the JSON reply as a String. Gson returns null for
                    // null input, which leads to the generic failure toast.
                    bean = gson.fromJson((String) msg.obj, TaskDetailResultBean.class);
                    if (bean == null) {
                        ToastUtils.shortShowStr(WaybillDetailActivity.this, "服务器访问失败");
                    } else if (bean.getRetCode().equals(Constants.retCode_ok)) {
                        if (bean.getResult() != null) {
                            showTaskDetail(bean.getResult());
                        }
                    } else {
                        ToastUtils.shortShowStr(WaybillDetailActivity.this, bean.getMessage());
                    }
                    break;
                // Both remaining codes give the same generic failure toast. They differ only in
                // which path of the DAO sent them.
                case 501:
                    progress.dismiss();
                    ToastUtils.shortShowStr(WaybillDetailActivity.this, "服务器访问失败");
                    break;
                case 502:
                    progress.dismiss();
                    ToastUtils.shortShowStr(WaybillDetailActivity.this, "服务器访问失败");
                    break;
            }
        }
    };

    /**
     * Needs progress and taskDetailInfoBean to be set, which initView does before calling this.
     * Without a network connection, nothing happens: no dialog, no toast, and the screen keeps its
     * layout defaults. Otherwise the dialog is shown once and the reply arrives later in mHandler.
     */
    void getTaskDetail() {
        if (Utils.isNetworkAvailable(this)) {
            if (!progress.isShowing()) {
                progress.show();
            }
            taskDao.getTaskDetail(taskDetailInfoBean.getTaskId(), taskDetailInfoBean.getDriverId(), mHandler);
        }
    }
}
