/*
 * Shows one transport task's details, any exception report for it, and its driving route on a map
 * that the user cannot pan or zoom. onCreate builds the geocoder and point list, the title bar,
 * and the views, which reads the task from the Intent and requests the exception record. It then
 * sets up the map and requests the track. TaskDao replies through mHandler. The track's nodes go
 * into allPoints, then the start and destination addresses are geocoded one after the other, and
 * the second result draws the polyline. The map also uses this activity as its location source and
 * takes a single successful fix.
 */
package com.selrarix.DCBShipper.activitys.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.bean.BusLineTrackResultBean;
import com.selrarix.DCBShipper.bean.TaskDetailInfoBean;
import com.selrarix.DCBShipper.bean.TaskExcptionInfoBean;
import com.selrarix.DCBShipper.bean.TaskExcptionResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.TaskDao;
import com.selrarix.DCBShipper.utils.LogUtils;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.UIUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class DrivingTrackActivity extends BaseActivty implements LocationSource,
        AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    private TitleBarUtils titleBarUtils;
    private MapView mapView;
    private AMap mAMap;
    /**
     * Shared parser for the exception JSON that arrives as a String in message 500.
     */
    Gson gson = new Gson();
    TaskDao taskDao = new TaskDao();
    /**
     * Read from the Intent in initView and may be null, so every method that uses it checks for
     * null first.
     */
    TaskDetailInfoBean taskDetailInfoBean;
    /**
     * The map's callback for location fixes; it is non-null only between activate and deactivate,
     * and onLocationChanged does nothing while it is null.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    private TextView sOrderNum;
    private TextView sGoodsType;
    private TextView sGoodsUnloading;
    private TextView sEnd;
    private TextView sStart;
    private TextView tExc;

    private TextView tTime1;
    private TextView tTime2;
    private TextView tTime3;

    private TextView tTravelled1;
    private TextView sTravelled1;
    private TextView tLinkman1;
    private TextView tMobile1;
    private TextView sLinkman1;
    private TextView sMobile1;

    private TextView tTravelled2;
    private TextView sTravelled2;
    private TextView tLinkman2;
    private TextView tMobile2;
    private TextView sLinkman2;
    private TextView sMobile2;

    private LinearLayout layout_img1;
    private LinearLayout layout_img2;
    private LinearLayout layout_img3;

    private ImageView img_1;
    private ImageView img_2;
    private ImageView img_3;

    private TextView sGoodsDescribe;

    private String taskId;

    private LinearLayout lException;

    /**
     * Two separate dialogs, so the exception request and the track request can each dismiss only
     * their own progress.
     */
    private DialogProgress progress;
    private DialogProgress lineTrackProgress;

    private GeocodeSearch geocoderSearch;
    /**
     * Route points in drawing order: the geocoded start at index 0, then the track nodes, then the
     * geocoded destination; addPath empties it after drawing.
     */
    private ArrayList<LatLng> allPoints;
    /**
     * Counts geocode callbacks: 0 means the start address is pending, 1 the destination, and
     * higher values are ignored.
     */
    private int checkIndex;
    private Double startLng;
    private Double startLat;
    private Double endLng;
    private Double endLat;
    /**
     * Last track result; onGeocodeSearched reads it after the start is resolved to get the
     * destination address.
     */
    BusLineTrackResultBean bean;

    /**
     * The no-argument Handler binds to the creating thread's looper, which here is the main
     * thread, so the cases below may touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Track result: each node becomes LatLng(lat, lng) in list order, then geocoding
                // of the start address begins, so node points sit between start and end.
                case 100:
                    lineTrackProgress.dismiss();
                    bean = (BusLineTrackResultBean) msg.obj;
                    if (bean.getResult().getNodeList() != null && bean.getResult().getNodeList().size() > 0){
                        for (int i=0; i < bean.getResult().getNodeList().size(); i++){
                            allPoints.add(new LatLng(bean.getResult().getNodeList().get(i).getLat(), bean.getResult().getNodeList().get(i).getLng()));
                        }
                    }
                    drawBusLine(bean);
                    break;
                // Exception record as a JSON string; the panel is filled only when the return code
                // equals Constants.retCode_ok and a result is present, otherwise the screen stays
                // unchanged.
                case 500:
                    progress.dismiss();
                    TaskExcptionResultBean taskExcptionResultBean = gson.fromJson((String) msg.obj, TaskExcptionResultBean.class);
                    if (taskExcptionResultBean != null && taskExcptionResultBean.getRetCode().equals(Constants.retCode_ok) && taskExcptionResultBean.getResult() != null) {
                        showExcDetail(taskExcptionResultBean.getResult());
                    }
                    break;
                // 501 and 502 only close the dialog, leaving the exception panel as it was.
                case 501:
                    progress.dismiss();
                    break;
                case 502:
                    progress.dismiss();
                    break;
            }
        }
    };

    /**
     * Needs initView to have run first, because that sets taskDetailInfoBean and creates
     * lineTrackProgress; with no task or no network nothing is requested and the map only shows
     * the location fix.
     */
    private void initLineTrack() {
        if (taskDetailInfoBean != null && Utils.isNetworkAvailable(DrivingTrackActivity.this)) {
            lineTrackProgress.show();
            taskDao.getLineTrack(taskDetailInfoBean.getTaskId(), mHandler);
        }
    }

    /**
     * 初始化View
     */
    void initView() {
        // The dialogs are created only once, so calling initView again reuses the same instances.
        if (progress == null) {
            progress = new DialogProgress(this, R.style.DialogTheme);
        }

        if (lineTrackProgress == null){
            lineTrackProgress = new DialogProgress(this, R.style.DialogTheme);
        }

        sOrderNum = (TextView) findViewById(R.id.show_order_num);
        sGoodsType = (TextView) findViewById(R.id.show_goods_type);
        sGoodsUnloading = (TextView) findViewById(R.id.show_goods_unloading);
        sGoodsDescribe = (TextView) findViewById(R.id.show_goods_describe);
        sEnd = (TextView) findViewById(R.id.show_end);
        sStart = (TextView) findViewById(R.id.show_start);
        tExc = (TextView) findViewById(R.id.tv_exc);
        tTime1 = (TextView) findViewById(R.id.tv_time1);
        tTime2 = (TextView) findViewById(R.id.tv_time2);
        tTime3 = (TextView) findViewById(R.id.tv_time3);

        tTravelled1 = (TextView) findViewById(R.id.tv_travelled1);
        sTravelled1 = (TextView) findViewById(R.id.show_travelled1);
        tLinkman1 = (TextView) findViewById(R.id.tv_linkName);
        tMobile1 = (TextView) findViewById(R.id.tv_mobile);
        sLinkman1 = (TextView) findViewById(R.id.show_linkman);
        sMobile1 = (TextView) findViewById(R.id.show_mobile);

        tTravelled2 = (TextView) findViewById(R.id.tv_travelled2);
        sTravelled2 = (TextView) findViewById(R.id.show_travelled2);
        tLinkman2 = (TextView) findViewById(R.id.tv_linkName2);
        tMobile2 = (TextView) findViewById(R.id.tv_mobile2);
        sLinkman2 = (TextView) findViewById(R.id.show_linkman2);
        sMobile2 = (TextView) findViewById(R.id.show_mobile2);


        layout_img1 = (LinearLayout) findViewById(R.id.layout_img1);
        layout_img2 = (LinearLayout) findViewById(R.id.layout_img2);
        layout_img3 = (LinearLayout) findViewById(R.id.layout_img3);

        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_3 = (ImageView) findViewById(R.id.img_3);

        lException = (LinearLayout) findViewById(R.id.layout_exception);

        // Gives the three photo containers equal widths before any image is bound.
        changeImgWidth(layout_img1);
        changeImgWidth(layout_img2);
        changeImgWidth(layout_img3);


        taskDetailInfoBean = (TaskDetailInfoBean) getIntent().getSerializableExtra("taskDetailInfoBean");

        // showDetail checks for a null bean itself, but the exception request must be guarded here
        // because it needs taskId.
        showDetail();

        if (taskDetailInfoBean != null) {
            taskId = taskDetailInfoBean.getTaskId();
            getExcption();
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        // The back icon just finishes the activity; no result is returned to the caller.
        titleBarUtils = new TitleBarUtils(this);
        titleBarUtils.setMiddleTitleText("行车轨迹");
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.home_mapview);
        // MapView must receive onCreate with the saved state before getMap is used; onDestroy
        // later pairs with this call.
        mapView.onCreate(savedInstanceState);

        mAMap = mapView.getMap();
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pins));
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0f);
        mAMap.setMyLocationStyle(myLocationStyle);
        // Enabling my-location after registering this activity as the source makes the map call
        // activate, which starts the location client.
        mAMap.setLocationSource(this);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.getUiSettings().setScaleControlsEnabled(false);
        //设置地图的手势属性为不可用
        mAMap.getUiSettings().setZoomGesturesEnabled(false);//控制是否能通过手势缩放地图
        // With zoom and scroll gestures off, only code moves the camera: geocoding centres it on
        // the start, and addPath fits it to the route.
        mAMap.getUiSettings().setScrollGesturesEnabled(false);
        mAMap.setMyLocationEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: init creates allPoints and the geocoder used by later callbacks, initView
        // creates the dialogs and loads the task, and initLineTrack needs both, plus the map from
        // initMap when results are drawn.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_track);
        init();
        initTitle();
        initView();
        initMap(savedInstanceState);
        initLineTrack();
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
        // Geocode results come back through onGeocodeSearched on this activity.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        allPoints = new ArrayList<LatLng>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and destroys the location client before the map view releases its resources.
        deactivate();
        mapView.onDestroy();
    }

    @Override
    public void readTheStorage() {

    }

    /**
     * 显示基本信息
     */
    void showDetail() {
        // Each route node prefers the manually entered address parts; the automatic parts are used
        // only when all four manual parts are empty, and the label and value are hidden when both
        // sets are empty.
        if (taskDetailInfoBean != null) {
            taskId = taskDetailInfoBean.getTaskId();
            sOrderNum.setText(taskDetailInfoBean.getTaskNo());
            sGoodsType.setText(taskDetailInfoBean.getGoodsName());
            sGoodsDescribe.setText(taskDetailInfoBean.getGoodsDesc());

            showAddr(sStart, sEnd, taskDetailInfoBean);

            // A stevedore value of "0" shows "否" (no); any other value shows "是" (yes).
            sGoodsUnloading.setText(taskDetailInfoBean.getStevedore().equals("0") ? "否" : "是");

            if (StringUtils.isEmpty(taskDetailInfoBean.getNodeManualProvince1()) &&
                    StringUtils.isEmpty(taskDetailInfoBean.getNodeManualCity1()) &&
                    StringUtils.isEmpty(taskDetailInfoBean.getNodeManualDistrict1()) &&
                    StringUtils.isEmpty(taskDetailInfoBean.getNodeManualDetail1())){

                if (StringUtils.isEmpty(taskDetailInfoBean.getNodeProvince1()) &&
                        StringUtils.isEmpty(taskDetailInfoBean.getNodeCity1()) &&
                        StringUtils.isEmpty(taskDetailInfoBean.getNodeDistrict1()) &&
                        StringUtils.isEmpty(taskDetailInfoBean.getNodeDetail1())){
                    tTravelled1.setVisibility(View.GONE);
                    sTravelled1.setVisibility(View.GONE);
                }else {
                    sTravelled1.setText(taskDetailInfoBean.getNodeProvince1() + taskDetailInfoBean.getNodeCity1() + taskDetailInfoBean.getNodeDistrict1() +
                            taskDetailInfoBean.getNodeDetail1());
                }
            }else {
                sTravelled1.setText(taskDetailInfoBean.getNodeManualProvince1() + taskDetailInfoBean.getNodeManualCity1() + taskDetailInfoBean.getNodeManualDistrict1() +
                        taskDetailInfoBean.getNodeManualDetail1());
            }



            if (StringUtils.isEmpty(taskDetailInfoBean.getNodeManualProvince2()) &&
                    StringUtils.isEmpty(taskDetailInfoBean.getNodeManualCity2()) &&
                    StringUtils.isEmpty(taskDetailInfoBean.getNodeManualDistrict2()) &&
                    StringUtils.isEmpty(taskDetailInfoBean.getNodeManualDetail2())){

                if (StringUtils.isEmpty(taskDetailInfoBean.getNodeProvince2()) &&
                        StringUtils.isEmpty(taskDetailInfoBean.getNodeCity2()) &&
                        StringUtils.isEmpty(taskDetailInfoBean.getNodeDistrict2()) &&
                        StringUtils.isEmpty(taskDetailInfoBean.getNodeDetail2())){
                    tTravelled2.setVisibility(View.GONE);
                    sTravelled2.setVisibility(View.GONE);
                }else {
                    sTravelled2.setText(taskDetailInfoBean.getNodeProvince2() + taskDetailInfoBean.getNodeCity2() + taskDetailInfoBean.getNodeDistrict2() +
                            taskDetailInfoBean.getNodeDetail2());
                }
            }else {
                sTravelled2.setText(taskDetailInfoBean.getNodeManualProvince2() + taskDetailInfoBean.getNodeManualCity2() + taskDetailInfoBean.getNodeManualDistrict2() +
                        taskDetailInfoBean.getNodeManualDetail2());
            }


            // Contact names and phone numbers for each node are shown only when present; otherwise
            // both the label and the value are hidden.
            if (!StringUtils.isEmpty(taskDetailInfoBean.getNodeLinkMan1())) {
                sLinkman1.setText(taskDetailInfoBean.getNodeLinkMan1());
            } else {
                tLinkman1.setVisibility(View.GONE);
                sLinkman1.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(taskDetailInfoBean.getNodeLinkMan2())) {
                sLinkman2.setText(taskDetailInfoBean.getNodeLinkMan2());
            } else {
                tLinkman2.setVisibility(View.GONE);
                sLinkman2.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(taskDetailInfoBean.getNodeMobilePhone1())) {
                sMobile1.setText(taskDetailInfoBean.getNodeMobilePhone1());
            } else {
                tMobile1.setVisibility(View.GONE);
                sMobile1.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(taskDetailInfoBean.getNodeMobilePhone2())) {
                sMobile2.setText(taskDetailInfoBean.getNodeMobilePhone2());
            } else {
                tMobile2.setVisibility(View.GONE);
                sMobile2.setVisibility(View.GONE);
            }
        }
    }

    void showExcDetail(final TaskExcptionInfoBean taskExcptionInfoBean) {
        // Makes the exception panel visible as soon as a valid record arrives, even if every field
        // is empty.
        lException.setVisibility(View.VISIBLE);
        // Shows the most recent description: the third if non-empty, otherwise the second,
        // otherwise the first; if all are empty the text view keeps its previous text.
        if (!StringUtils.isEmpty(taskExcptionInfoBean.getAbnormalDesc3())) {
            tExc.setText(taskExcptionInfoBean.getAbnormalDesc3());
        } else if (!StringUtils.isEmpty(taskExcptionInfoBean.getAbnormalDesc2())) {
            tExc.setText(taskExcptionInfoBean.getAbnormalDesc2());
        } else if (!StringUtils.isEmpty(taskExcptionInfoBean.getAbnormalDesc1())) {
            tExc.setText(taskExcptionInfoBean.getAbnormalDesc1());
        }


        if (!StringUtils.isEmpty(taskExcptionInfoBean.getCreateDate1())) {
            // Replacing the space puts the two parts of a value like "A B" on separate lines.
            tTime1.setText(taskExcptionInfoBean.getCreateDate1().replace(" ", "\n"));

        }

        if (!StringUtils.isEmpty(taskExcptionInfoBean.getCreateDate2())) {
            tTime2.setText(taskExcptionInfoBean.getCreateDate2().replace(" ", "\n"));
        }

        if (!StringUtils.isEmpty(taskExcptionInfoBean.getCreateDate3())) {
            tTime3.setText(taskExcptionInfoBean.getCreateDate3().replace(" ", "\n"));
        }

        // 加载图片
        x.image().bind(img_1, taskExcptionInfoBean.getSituationPic1());
        // Images are bound even when the URL is empty, but only non-empty URLs get a click
        // listener that opens LargeImageActivity with the URL in the "url" extra.
        x.image().bind(img_2, taskExcptionInfoBean.getSituationPic2());
        x.image().bind(img_3, taskExcptionInfoBean.getSituationPic3());

        if (!StringUtils.isEmpty(taskExcptionInfoBean.getSituationPic1())) {
            img_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DrivingTrackActivity.this, LargeImageActivity.class);
                    intent.putExtra("url", taskExcptionInfoBean.getSituationPic1());
                    startActivity(intent);
                }
            });
        }

        if (!StringUtils.isEmpty(taskExcptionInfoBean.getSituationPic2())) {
            img_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DrivingTrackActivity.this, LargeImageActivity.class);
                    intent.putExtra("url", taskExcptionInfoBean.getSituationPic2());
                    startActivity(intent);
                }
            });
        }

        if (!StringUtils.isEmpty(taskExcptionInfoBean.getSituationPic3())) {
            img_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DrivingTrackActivity.this, LargeImageActivity.class);
                    intent.putExtra("url", taskExcptionInfoBean.getSituationPic3());
                    startActivity(intent);
                }
            });
        }
    }

    void getExcption() {
        if (Utils.isNetworkAvailable(DrivingTrackActivity.this)) {
            // Avoids calling show on a dialog that is already open; with no network no dialog
            // appears and no request is sent.
            if (!progress.isShowing()) {
                progress.show();
            }
            taskDao.getTaskExc(taskId, mHandler);
        }
    }

    /**
     * 动态改变照片宽度
     */
    void changeImgWidth(LinearLayout layout) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // Splits the screen width minus 46 into three equal parts before converting from dp to px;
        // for example, a width of 406 gives (406 - 46) / 3 = 120 dp per photo box.
        linearParams.width = UIUtils.dp2px((UIUtils.getScreenWidth() - 46) / 3);
        layout.setLayoutParams(linearParams);
    }


    /**
     * 显示地址
     */
    void showAddr(TextView tv_start, TextView tv_end, TaskDetailInfoBean taskDetailInfoBean) {
        // Start address: the manual parts win over the automatic ones. If both sets are empty,
        // tv_start is left untouched.
        if (StringUtils.isEmpty(taskDetailInfoBean.getFromManualProvince())
                && StringUtils.isEmpty(taskDetailInfoBean.getFromManualCity()) &&
                StringUtils.isEmpty(taskDetailInfoBean.getFromManualDistrict()) && StringUtils.isEmpty(taskDetailInfoBean.getFromManualDetailAddr())) {

            if (!StringUtils.isEmpty(taskDetailInfoBean.getFromProvince())
                    || !StringUtils.isEmpty(taskDetailInfoBean.getFromCity()) ||
                    !StringUtils.isEmpty(taskDetailInfoBean.getFromDistrict()) || !StringUtils.isEmpty(taskDetailInfoBean.getFromDetailAddr())) {

                // Each later non-empty part overwrites the text with a longer prefix. For example,
                // with province P, city C, an empty district and detail D, the text goes P, then
                // PC, and ends as PCD.
                if (!StringUtils.isEmpty(taskDetailInfoBean.getFromProvince())) {
                    tv_start.setText(taskDetailInfoBean.getFromProvince());
                }

                if (!StringUtils.isEmpty(taskDetailInfoBean.getFromCity())) {
                    tv_start.setText(taskDetailInfoBean.getFromProvince() + taskDetailInfoBean.getFromCity());
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getFromDistrict())) {
                    tv_start.setText(taskDetailInfoBean.getFromProvince() + taskDetailInfoBean.getFromCity() +
                            taskDetailInfoBean.getFromDistrict());
                }

                if (!StringUtils.isEmpty(taskDetailInfoBean.getFromDetailAddr())) {
                    tv_start.setText(taskDetailInfoBean.getFromProvince() + taskDetailInfoBean.getFromCity() +
                            taskDetailInfoBean.getFromDistrict() + taskDetailInfoBean.getFromDetailAddr());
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
                tv_start.setText(taskDetailInfoBean.getFromManualProvince() + taskDetailInfoBean.getFromManualCity() +
                        taskDetailInfoBean.getFromManualDistrict());
            }

            if (!StringUtils.isEmpty(taskDetailInfoBean.getFromManualDetailAddr())) {
                tv_start.setText(taskDetailInfoBean.getFromManualProvince() + taskDetailInfoBean.getFromManualCity() +
                        taskDetailInfoBean.getFromManualDistrict() + taskDetailInfoBean.getFromManualDetailAddr());
            }

        }

        // Same rules as the start address, applied to the destination and written into tv_end.
        if (StringUtils.isEmpty(taskDetailInfoBean.getToManualProvince()) && StringUtils.isEmpty(taskDetailInfoBean.getToManualCity()) &&
                StringUtils.isEmpty(taskDetailInfoBean.getToManualDistrict()) && StringUtils.isEmpty(taskDetailInfoBean.getToManualDetailAddr())) {

            if (!StringUtils.isEmpty(taskDetailInfoBean.getToProvince())
                    || !StringUtils.isEmpty(taskDetailInfoBean.getToCity()) ||
                    !StringUtils.isEmpty(taskDetailInfoBean.getToDistrict()) || !StringUtils.isEmpty(taskDetailInfoBean.getToDetailAddr())) {

                if (!StringUtils.isEmpty(taskDetailInfoBean.getToProvince())) {
                    tv_end.setText(taskDetailInfoBean.getToProvince());
                }

                if (!StringUtils.isEmpty(taskDetailInfoBean.getToCity())) {
                    tv_end.setText(taskDetailInfoBean.getToProvince() + taskDetailInfoBean.getToCity());
                }
                if (!StringUtils.isEmpty(taskDetailInfoBean.getToDistrict())) {
                    tv_end.setText(taskDetailInfoBean.getToProvince() + taskDetailInfoBean.getToCity() +
                            taskDetailInfoBean.getToDistrict());
                }

                if (!StringUtils.isEmpty(taskDetailInfoBean.getToDetailAddr())) {
                    tv_end.setText(taskDetailInfoBean.getToProvince() + taskDetailInfoBean.getToCity() +
                            taskDetailInfoBean.getToDistrict() + taskDetailInfoBean.getToDetailAddr());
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
                tv_end.setText(taskDetailInfoBean.getToManualProvince() + taskDetailInfoBean.getToManualCity() +
                        taskDetailInfoBean.getToManualDistrict());
            }

            if (!StringUtils.isEmpty(taskDetailInfoBean.getToManualDetailAddr())) {
                tv_end.setText(taskDetailInfoBean.getToManualProvince() + taskDetailInfoBean.getToManualCity() +
                        taskDetailInfoBean.getToManualDistrict() + taskDetailInfoBean.getToManualDetailAddr());
            }

        }
    }

    /**
     * 地图定位
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a successful fix is forwarded, and the client is stopped right after it, so the map
        // gets one location per activation. Failures are only logged and the client keeps running.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(aMapLocation);
                mlocationClient.stopLocation();
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode()+ ": " + aMapLocation.getErrorInfo();
                LogUtils.e("AmapErr",errText);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // The client is built only once per activation. If one already exists, only the listener
        // is replaced and no new request starts.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        // Stopping and destroying the client, then nulling it, lets a later activate build a new
        // one.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;

    }

    private void drawBusLine(BusLineTrackResultBean bean) {

        // Geocodes only the start address here; the destination is requested from
        // onGeocodeSearched once the start result arrives. If the request throws, no path is
        // drawn.
        if (bean != null){
            try {
                getLatlon(bean.getResult().getFromAddr(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getLatlon(final String name, String cityName) {

        LogUtils.e("详细地址："+name);

        // The query is asynchronous, and checkIndex decides whether its answer is taken as the
        // start or the destination.
        GeocodeQuery query = new GeocodeQuery(name, cityName);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);

                // The first callback centres the camera on the start at zoom 10 and inserts the
                // start at index 0, ahead of the track nodes added earlier.
                if (checkIndex == 0){
                    LogUtils.e("解析起始地");
                    startLng = address.getLatLonPoint().getLongitude();
                    startLat = address.getLatLonPoint().getLatitude();
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(startLat, startLng), 10));
                    LogUtils.e("==========startLat:" + startLat);
                    LogUtils.e("==========startLng:" + startLng);

                    LatLng start = new LatLng(startLat, startLng);
                    allPoints.add(0,start);
                }else if (checkIndex == 1){
                    LogUtils.e("解析目的地");
                    endLng = address.getLatLonPoint().getLongitude();
                    endLat = address.getLatLonPoint().getLatitude();

                    LogUtils.e("==========endLng:" + endLng);
                    LogUtils.e("==========endLat:" + endLat);

                    LatLng end = new LatLng(endLat, endLng);
                    allPoints.add(allPoints.size(),end);
                    addPath(allPoints);
                }

                LogUtils.e("解析的数组的大小："+allPoints.size());

            } else {
                LogUtils.e("无结果");
            }
        } else {
            LogUtils.e("无结果："+rCode);
        }

        // The counter advances even when geocoding fails. A failed start still leads to the
        // destination request, but a failed destination means addPath is never called and no line
        // appears.
        checkIndex++;

        // Only the first callback chains the destination query, so the two lookups never run at
        // the same time.
        if (checkIndex == 1) {
            getLatlon(bean.getResult().getToAddr(), "");
        }
    }

    public void addPath(List<LatLng> points) {
        LogUtils.e("points的大小："+points.size());
        // Clearing first removes any earlier overlays; an empty list then leaves the map blank
        // without moving the camera.
        mAMap.clear();
        if (points.size() == 0){
            return;
        }

        LatLngBounds.Builder builder = LatLngBounds.builder();

        // Every point goes into the bounds so the camera move below frames the whole route.
        for (int i = 0; i < points.size(); i++) {
            LogUtils.e("********************************："+String.valueOf(points.get(i)));
            builder.include(points.get(i));
        }

        LatLngBounds bounds = builder.build();


        PolylineOptions polylineOptions = new PolylineOptions()
                .addAll(points)                        //轨迹坐标点
                .color(Color.rgb(9,129,240))             // 折线的颜色
                .width(Utils.px2dip(this, 24));        //折线的宽度
        mAMap.addPolyline(polylineOptions);

        // Fits the camera to the route with 20 pixels of padding. This replaces the zoom-10 view
        // set when the start was geocoded.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));

        // The list passed in is allPoints itself, so it is empty after drawing.
        points.clear();
    }
}
