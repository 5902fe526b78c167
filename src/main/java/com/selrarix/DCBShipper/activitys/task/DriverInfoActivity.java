/*
 * Shows one driver's profile and lets the shipper call the driver, follow them into a group or
 * block them. initView starts loading by fetching the driver's detail. When that reply arrives,
 * the handler requests the shipper's group list to find the id of the group named "默认分组". Every
 * network reply arrives through the single mHandler, and the boolean flags tell it which request
 * the message answers, so each request sets its flag before calling the DAO and the handler clears
 * it afterwards. After a successful follow or block, leaving the screen returns result code 100 if
 * the caller passed isNeedRefresh.
 */
package com.selrarix.DCBShipper.activitys.task;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.activitys.user.DriverGroupActivity;
import com.selrarix.DCBShipper.base.BaseApplication;
import com.selrarix.DCBShipper.bean.CommonResultBean;
import com.selrarix.DCBShipper.bean.DriverDetailBean;
import com.selrarix.DCBShipper.bean.DriverDetailResultBean;
import com.selrarix.DCBShipper.bean.UserMyDriverGroupingBean;
import com.selrarix.DCBShipper.bean.UserMyDriverGroupingResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.TaskDao;
import com.selrarix.DCBShipper.dao.UserDao;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.StarUtils;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.selrarix.DCBShipper.view.XRoundAngleImageView;
import com.google.gson.Gson;

import org.xutils.x;

public class DriverInfoActivity extends BaseActivty implements View.OnClickListener {

    /**
     * Seeded from the intent extra, then replaced by the server's result; the call button does
     * nothing while it is null.
     */
    DriverDetailBean driverDetailBean;
    private TitleBarUtils titleBarUtils;
    private View view;
    private XRoundAngleImageView img_logo;
    private ImageView img_call;
    private ImageView img_auth;
    private TextView show_name;
    private TextView show_driver_mobile;
    private TextView show_order_acount;
    private TextView show_car_models;
    private TextView show_car_length;
    private TextView show_car_other;
    private TextView show_car_area;
    private TextView show_car_load;
    private TextView show_car_size;
    private TextView tv_blacklist;
    private TextView tv_concem, title_right_textview;
    private DialogProgress progress;
    /**
     * Starts as the intent extra, then showDriverInfo overwrites it with the id the server
     * returned; all three relation updates send this value.
     */
    String driverId;
    UserDao dao = new UserDao();
    TaskDao taskDao = new TaskDao();
    Gson gson = new Gson();
    /**
     * Request-kind flags read by mHandler. The handler tests them in a fixed else-if order and
     * acts only on the first true one, so only one should be set when a reply arrives.
     */
    boolean isDriver;
    boolean isUpdateGroup, isDefaultGroup;
    boolean isShieldDriver, isGroupList;

    /**
     * Group chosen in DriverGroupActivity, sent by shipperUpdateGroup.
     */
    String groupId;
    /**
     * Id of the group named "默认分组", filled by the group-list reply; it is null until that reply
     * arrives, and shipperDefaultGroup sends whatever it holds.
     */
    String defaultId;
    /**
     * isNeedRefresh comes from the intent and isUpdateRelate is set by any successful follow or
     * block; result 100 is set only when both are true.
     */
    boolean isNeedRefresh, isUpdateRelate;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The obj of this message is read as a JSON String and parsed into the bean type
                // that matches the active flag.
                case 500: {
                    progress.dismiss();
                    if (isDriver) {
                        DriverDetailResultBean resultBean = gson.fromJson((String) msg.obj,
                                DriverDetailResultBean.class);
                        if (resultBean != null && resultBean.getRetCode().equals(Constants.retCode_ok)) {
                            if (resultBean.getResult() != null) {
                                driverDetailBean = resultBean.getResult();
                                showDriverInfo(resultBean.getResult());
                            }
                        }
                        // isDriver must be cleared before getGroupList, because isDriver is tested
                        // first and would otherwise claim the group-list reply as driver detail.
                        // The group list is fetched even if the detail reply failed to parse.
                        isDriver = false;
                        getGroupList();

                    } else if (isUpdateGroup) {
                        CommonResultBean result = gson.fromJson

                                ((String) msg.obj, CommonResultBean.class);
                        if (result != null && result.getRetCode().equals(Constants.retCode_ok)) {
                            isUpdateRelate = true;
                            tv_concem.setVisibility(View.GONE);
                            tv_blacklist.setVisibility(View.VISIBLE);

                            ToastUtils.shortShowStr(DriverInfoActivity.this, "司机关注成功");
                        } else {
                            ToastUtils.shortShowStr(DriverInfoActivity.this, "司机关注失败");
                        }
                        isUpdateGroup = false;
                    } else if (isDefaultGroup) {
                        CommonResultBean result = gson.fromJson

                                ((String) msg.obj, CommonResultBean.class);
                        if (result != null && result.getRetCode().equals(Constants.retCode_ok)) {

                            isUpdateRelate = true;
                            // If the title bar's right text is already visible, this only relabels
                            // tv_concem. Otherwise it reveals the right text, hides the follow
                            // button and shows the block button.
                            if (title_right_textview.isShown()) {
                                tv_concem.setText("添加关注");
                            } else {
                                title_right_textview.setVisibility(View.VISIBLE);
                                tv_concem.setVisibility(View.GONE);
                                tv_blacklist.setVisibility(View.VISIBLE);
                            }


                            ToastUtils.shortShowStr(DriverInfoActivity.this, "司机关注成功");
                        } else {
                            ToastUtils.shortShowStr(DriverInfoActivity.this, "司机关注失败");
                        }
                        isDefaultGroup = false;
                    } else if (isShieldDriver) {
                        CommonResultBean result = gson.fromJson

                                ((String) msg.obj, CommonResultBean.class);
                        if (result != null && result.getRetCode().equals(Constants.retCode_ok)) {
                            isUpdateRelate = true;
                            tv_concem.setVisibility(View.VISIBLE);
                            tv_concem.setText("添加关注");
                            tv_blacklist.setVisibility(View.GONE);
                            // INVISIBLE hides the title action but keeps its space in the title
                            // bar.
                            title_right_textview.setVisibility(View.INVISIBLE);

                            ToastUtils.shortShowStr(DriverInfoActivity.this, "司机拉黑成功");
                        } else {
                            ToastUtils.shortShowStr(DriverInfoActivity.this, "司机拉黑失败");
                        }
                        isShieldDriver = false;

                    } else if (isGroupList) {
                        isGroupList = false;
                        progress.dismiss();
                        UserMyDriverGroupingResultBean resultBean = gson.fromJson((String) msg.obj,
                                UserMyDriverGroupingResultBean.class);
                        if (resultBean != null && resultBean.getRetCode().equals(Constants.retCode_ok)) {
                            if (resultBean.getResult() != null && resultBean.getResult().size() > 0) {
                                // Scans every group. If several groups share the name, the last
                                // one's id wins; if none matches, defaultId keeps its previous
                                // value.
                                for (UserMyDriverGroupingBean bean : resultBean.getResult()) {
                                    if (bean.getGroupName().equals("默认分组")) {
                                        defaultId = bean.getId();
                                    }
                                }
                            }
                        }
                    }

                    break;
                }
                // 501 and 502 are handled the same way: dismiss progress and clear every flag so
                // the next request starts clean.
                case 501: {
                    progress.dismiss();
                    isDriver = isUpdateGroup = isDefaultGroup = isShieldDriver = isGroupList = false;
                    break;
                }
                case 502: {
                    progress.dismiss();
                    isDriver = isUpdateGroup = isDefaultGroup = isShieldDriver = isGroupList = false;
                    break;
                }
            }
        }
    };

    /**
     * Must run after initSuccessView inflates view, since every lookup goes through it. The id
     * inside the intent bean takes priority over the driverId extra; with neither, nothing is
     * fetched and no progress dialog appears.
     */
    void initView() {
        if (progress == null) {
            progress = new DialogProgress(this, R.style.DialogTheme);

        }
        img_logo = (XRoundAngleImageView) view.findViewById(R.id.img_logo);
        img_auth = (ImageView) view.findViewById(R.id.img_auth);
        img_call = (ImageView) view.findViewById(R.id.img_call);
        show_name = (TextView) view.findViewById(R.id.show_name);
        show_driver_mobile = (TextView) view.findViewById(R.id.show_driver_mobile);
        show_order_acount = (TextView) view.findViewById(R.id.show_order_acount);
        show_car_models = (TextView) view.findViewById(R.id.show_car_models);
        show_car_length = (TextView) view.findViewById(R.id.show_car_length);
        show_car_other = (TextView) view.findViewById(R.id.show_car_other);
        show_car_area = (TextView) view.findViewById(R.id.show_car_area);
        show_car_size = (TextView) view.findViewById(R.id.show_car_size);
        show_car_load = (TextView) view.findViewById(R.id.show_car_load);

        tv_blacklist = (TextView) view.findViewById(R.id.tv_blacklist);
        tv_concem = (TextView) view.findViewById(R.id.tv_concem);
        title_right_textview = (TextView) view.findViewById(R.id.title_right_textview);

        driverDetailBean = (DriverDetailBean) getIntent().getSerializableExtra("driverDetailBean");
        driverId = getIntent().getStringExtra("driverId");
        isNeedRefresh = getIntent().getBooleanExtra("isNeedRefresh", false);

        if (driverDetailBean != null) {
            getDriverDetail(driverDetailBean.getId());
        } else if (!StringUtils.isEmpty(driverId)) {
            getDriverDetail(driverId);
        }

    }

    private void initTitle() {
        titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("司机信息");
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        // Applies the same result rule as onKeyDown, so the back arrow and the back key leave the
        // screen the same way.
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNeedRefresh && isUpdateRelate) {
                    Intent intent = new Intent();
                    DriverInfoActivity.this.setResult(100, intent);
                }
                finish();
            }
        });

        titleBarUtils.setRightText("添加到组");
        // Opens group selection with request code 100; the chosen group comes back through
        // onActivityResult.
        titleBarUtils.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DriverInfoActivity.this, DriverGroupActivity.class);
                startActivityForResult(intent, 100);

            }
        });

    }

    @Override
    public void readTheStorage() {

    }

    @Override
    protected void refreshSuccessView() {


    }

    void setClick() {
        tv_blacklist.setOnClickListener(this);
        tv_concem.setOnClickListener(this);
        img_call.setOnClickListener(this);
    }

    @Override
    protected View initSuccessView() {
        // Inflation must come first because initTitle and initView both look up views in view;
        // setClick runs last because it attaches to views that initView found.
        view = LayoutInflater.from(this).inflate(R.layout.activity_driver_info, null);
        initTitle();
        initView();
        setClick();

        return view;
    }

    /**
     * Reports success at once with no data; the actual fetch is started from initView.
     */
    @Override
    protected void loadData(LoadingListener loadingListener) {
        loadingListener.onSuccess(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ACTION_CALL dials the stored mobile number directly; it needs the call-phone
            // permission, or startActivity throws SecurityException.
            case R.id.img_call:
                if (driverDetailBean == null) {
                    break;
                }
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + driverDetailBean.getMobilePhone()));
                startActivity(intent);
                break;
            case R.id.tv_blacklist:
                shieldDriver();
                break;
            case R.id.tv_concem:
                shipperDefaultGroup();
                break;
            default:
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 with a non-null intent triggers a group update; requestCode is not
        // checked.
        if (resultCode == 100 && data != null) {
            groupId = data.getStringExtra("groupId");
            shipperUpdateGroup();

        }
    }

    /**
     * Sends relation "1" with the picked groupId. When the device is offline it does nothing and
     * sets no flag, so no reply is expected.
     */
    void shipperUpdateGroup() {
        if (Utils.isNetworkAvailable(this)) {
            isUpdateGroup = true;
            dao.updateDriverRelated(SesSharedReferences.getUserId(this),
                    driverId, "1", groupId, mHandler);
        }
    }

    /**
     * Same request as shipperUpdateGroup, but it targets defaultId from the group-list reply.
     */
    void shipperDefaultGroup() {
        if (Utils.isNetworkAvailable(this)) {
            isDefaultGroup = true;
            dao.updateDriverRelated(SesSharedReferences.getUserId(this),
                    driverId, "1", defaultId, mHandler);
        }
    }

    /**
     * Sends relation "2" with an empty group id; the handler's isShieldDriver branch reads the
     * reply as a block.
     */
    void shieldDriver() {
        if (Utils.isNetworkAvailable(this)) {
            isShieldDriver = true;
            dao.updateDriverRelated(SesSharedReferences.getUserId(this),
                    driverId, "2", "", mHandler);
        }
    }

    void showDriverInfo(DriverDetailBean bean) {
        driverId = bean.getId();
        show_name.setText(bean.getNickName());
        show_order_acount.setText("历史成交" + bean.getTaskCount() + "单");
        show_driver_mobile.setText(bean.getMobilePhone());
        x.image().bind(img_logo,
                bean.getLogo()
                , BaseApplication.getImageOptions());
        show_car_models.setText(bean.getCarClassifyName());
        // Empty, "0" and "0.0" leave the view untouched. For example, boxcarLength "0.0" is
        // skipped, while "4.2" is passed through subZeroAndDot and "米" is appended.
        if (!StringUtils.isEmpty(
                bean.getBoxcarLength()) && !bean.getBoxcarLength().equals("0") && !bean.getBoxcarLength().equals("0.0")) {
            show_car_length.setText(Utils.subZeroAndDot(bean.getBoxcarLength()) + "米");
        }
        show_car_other.setText(bean.getCarFunc());

        if (!StringUtils.isEmpty(bean.getCarVolume()) && !bean.getCarVolume().equals("0") &&
                !bean.getCarVolume().equals("0.0")) {
            show_car_area.setText(Utils.subZeroAndDot(bean.getCarVolume()) + "方");

        }

        if (!StringUtils.isEmpty(bean.getCarLoad()) && !bean.getCarLoad().equals("0") &&
                !bean.getCarLoad().equals("0.0")) {

            show_car_load.setText(Utils.subZeroAndDot(bean.getCarLoad()) + "吨");
        }

        // Missing dimensions default to "0.0" so they fail the check below. The size is shown only
        // when all three are present and nonzero; length "4.2" with an empty width shows nothing.
        String carlength = "0.0", carWidth = "0.0", carHeight = "0.0";
        if (!StringUtils.isEmpty(bean.getCarLength())) {
            carlength = bean.getCarLength();
        }
        if (!StringUtils.isEmpty(bean.getCarWidth())) {
            carWidth = bean.getCarWidth();
        }
        if (!StringUtils.isEmpty(bean.getCarHeight())) {
            carHeight = bean.getCarHeight();
        }

        if (!carlength.equals("0") && !carlength.equals("0.0") && !carWidth.equals("0") &&
                !carWidth.equals("0.0") && !carHeight.equals("0") && !carHeight.equals("0.0")) {
            // Formats from the bean getters directly, not from the defaulted locals; this is only
            // reached when all three are non-empty.
            show_car_size.setText(Utils.subZeroAndDot(bean.getCarLength()) + "m*" + Utils.subZeroAndDot(bean.getCarWidth()) + "m*" + Utils.subZeroAndDot(bean.getCarHeight()) + "m（长*宽*高）");
        }


        // Audit value "3" shows the authenticated badge; any other value shows the not-certified
        // badge.
        if (bean.getDriverAudit().equals("3")) {
            img_auth.setImageResource(R.mipmap.authed);
        } else {
            img_auth.setImageResource(R.mipmap.not_certified_2x);
        }
        StarUtils starUtils = new StarUtils(view);
        // The star level must be an integer string; Integer.parseInt throws NumberFormatException
        // otherwise.
        starUtils.showLevel(Integer.parseInt(bean.getStarLevel()), R.mipmap.star_light_3x);

        // Relation "1" means already followed: the block button is shown. Any other value shows
        // the follow button and hides both the block button and the title action.
        if (bean.getRelateState().equals("1")) {
            tv_concem.setVisibility(View.GONE);
            tv_blacklist.setVisibility(View.VISIBLE);
        } else {
            title_right_textview.setVisibility(View.INVISIBLE);
            tv_concem.setVisibility(View.VISIBLE);
            tv_blacklist.setVisibility(View.GONE);

        }


    }

    /**
     * Sets isDriver before the call so the reply is routed to the detail branch. It skips the
     * dialog if one is already showing; when offline, nothing runs.
     */
    void getDriverDetail(String driverId) {
        if (Utils.isNetworkAvailable(this)) {
            isDriver = true;
            if (!progress.isShowing()) {
                progress.show();
            }
            taskDao.getDriverDetail(driverId, SesSharedReferences.getUserId(this), mHandler);
        }
    }

    /**
     * Normally called from the handler after the detail reply, so it chains the two requests one
     * after the other.
     */
    void getGroupList() {
        if (Utils.isNetworkAvailable(this)) {
            isGroupList = true;
            if (!progress.isShowing()) {
                progress.show();
            }
            dao.getGroupList(SesSharedReferences.getUserId(this), mHandler);
        }
    }

    /**
     * Consumes the back key so the result code is set before finish; other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isNeedRefresh && isUpdateRelate) {
                Intent intent = new Intent();
                DriverInfoActivity.this.setResult(100, intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
