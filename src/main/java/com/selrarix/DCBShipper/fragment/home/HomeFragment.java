/*
 * Home screen: an AMap 2D map that shows the user's own location and vehicles near the map centre,
 * plus the address of that centre. onCreateView runs init, initView, initTitle, initMap and
 * setEnventClick in that order, because later steps use the title bar, views and geocoder made
 * earlier. It also requests a sign key when none is stored. Enabling my-location makes the map
 * call activate, which starts a location client; the first successful fix is passed on and then
 * locating stops. Each time the camera settles, the centre is saved to Constants and two requests
 * go out. One is the nearby-vehicle request, whose reply comes back through hanlder and refreshes
 * the top banner and the clustered markers. The other is a reverse geocode, which shows or hides
 * the address line.
 */
package com.selrarix.DCBShipper.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.message.MessageListActivity;
import com.selrarix.DCBShipper.activitys.shipper.ShipperIndexActivity;
import com.selrarix.DCBShipper.base.BaseFragment;
import com.selrarix.DCBShipper.bean.NearByBusBean;
import com.selrarix.DCBShipper.bean.NearByBusListBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.GetSignKeyDao;
import com.selrarix.DCBShipper.dao.NearByBusDao;
import com.selrarix.DCBShipper.utils.MyMarkerCluster;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.UIUtils;
import com.selrarix.DCBShipper.view.LoadingListener;

import java.util.ArrayList;

/**
 * 首页
 *
 */
public class HomeFragment extends BaseFragment implements AMap.OnCameraChangeListener, LocationSource, AMapLocationListener, AMap.OnMarkerClickListener {

    /**
     * Full screen size in pixels; resetMarks treats this rectangle as the visible map area.
     */
    private int width;
    private int height;
    private MapView mMapView;
    private AMap mAMap;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private View homeView;
    private TitleBarUtils titeBarUtils;
    private TextView topMessage;
    private Animation mAnimation;
    private LatLonPoint latLonPoint;
    private String addressName;
    private GeocodeSearch geocoderSearch;
    private TextView gotoShipper;
    private ImageView addressPins;
    private TextView addressTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        homeView = inflater.inflate(R.layout.fragment_home, null);
        // Must run first: initTitle and setEnventClick use titeBarUtils, which is created here.
        init();
        initView();
        initTitle();
        initMap(savedInstanceState);
        setEnventClick();
        // Requests a sign key only when Constants.singkey is still null.
        if (Constants.singkey == null) {
            new GetSignKeyDao().getSignKey();
        }
        return homeView;
    }

    private void initView() {
        topMessage = (TextView) homeView.findViewById(R.id.home_carmessage_tv);
        mAnimation = AnimationUtils.loadAnimation(UIUtils.getContext(),
                R.anim.slide_in);
        // The banner plays the slide_in animation once, when the view is created.
        topMessage.startAnimation(mAnimation);
        gotoShipper = (TextView) homeView.findViewById(R.id.home_sendtask);
        addressTxt = (TextView) homeView.findViewById(R.id.home_address_tv);
        addressPins = (ImageView) homeView.findViewById(R.id.home_marker_iv);
    }

    private void init() {
        // Uses the whole display rather than the map view's size, so the filtering in resetMarks
        // also counts screen areas the map may not cover.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        titeBarUtils = new TitleBarUtils(homeView);
        geocoderSearch = new GeocodeSearch(getActivity());
    }

    private void initTitle() {
        titeBarUtils.setMiddleImageRes(R.mipmap.index_icon);
        titeBarUtils.setRightImageRes(R.mipmap.index_msg);
    }

    private void initMap(Bundle savedInstanceState) {
        mMapView = (MapView) homeView.findViewById(R.id.home_mapview);
        // MapView must get onCreate before getMap; onResume, onPause and onDestroyView below
        // forward the rest of its lifecycle.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        // onMarkerClick returns true, which consumes every marker tap.
        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnCameraChangeListener(this);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.pins));
        myLocationStyle.strokeColor(Color.BLACK);
        // Accuracy circle fill: blue at alpha 100 out of 255.
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0f);
        mAMap.setMyLocationStyle(myLocationStyle);
        // With this fragment as LocationSource, the setMyLocationEnabled(true) call below makes
        // the map call activate.
        mAMap.setLocationSource(this);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setScaleControlsEnabled(false);
        mAMap.setMyLocationEnabled(true);
    }

    private void setEnventClick() {
        titeBarUtils.setRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageListActivity.class);
                startActivity(intent);
            }
        });
        gotoShipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShipperIndexActivity();
            }
        });
    }

    private void gotoShipperIndexActivity() {
        Intent intent = new Intent(getActivity(), ShipperIndexActivity.class);
        intent.putExtra("repeak", 0);
        startActivity(intent);
    }

    @Override
    protected View initSuccessView() {
        return null;
    }

    @Override
    protected void refreshSuccessView() {

    }

    @Override
    protected void loadData(LoadingListener listener) {

    }

    @Override
    protected boolean isHideRadioGroup() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map needs each host lifecycle call forwarded in order to resume and pause its
        // rendering.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the map together with the fragment's view, not with the fragment itself.
        mMapView.onDestroy();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Runs each time a pan or zoom ends; the centre drives both the vehicle search and the
        // address lookup.
        LatLng mTarget = cameraPosition.target;
        // Stored as strings in static Constants fields, so other code can read the last map
        // centre.
        Constants.lat = mTarget.latitude + "";
        Constants.lng = mTarget.longitude + "";
        getNearByBus(mTarget);
        parserAddress(mTarget);
    }

    /**
     * 获取附近车
     */
    private void getNearByBus(LatLng mTarget) {
        // Passes longitude first and latitude second.
        new NearByBusDao().getNearByBus(mTarget.longitude, mTarget.latitude, hanlder);
    }

    Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 500:
                    updateTopMessage((NearByBusBean) msg.obj);
                    drawIconOnMap((NearByBusBean) msg.obj);
                    break;
            }
        }
    };

    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }

    /**
     * 地址逆向解析
     */
    private void parserAddress(LatLng mTarget) {
        latLonPoint = new LatLonPoint(mTarget.latitude, mTarget.longitude);
        // Reverse-geocodes within a 200 m radius, using AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);

        // The listener is set again on every lookup, and each one runs the same handling.
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // The address text and its pin are shown together only when a formatted address
                // exists; on any failure both are hidden.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        addressName = result.getRegeocodeAddress().getFormatAddress();
                        addressTxt.setVisibility(View.VISIBLE);
                        addressPins.setVisibility(View.VISIBLE);
                        addressTxt.setText(addressName);
                    } else {
                        addressTxt.setVisibility(View.GONE);
                        addressPins.setVisibility(View.GONE);
                    }
                } else {
                    addressTxt.setVisibility(View.GONE);
                    addressPins.setVisibility(View.GONE);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {

            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes that arrive after deactivate, when mListener is null, are ignored.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                // Stops after the first good fix, so the blue dot does not follow later movement
                // unless the map calls activate again.
                mlocationClient.stopLocation();
            } else {
                // Failed fixes are only logged with their code and message; locating keeps
                // running.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": "
                        + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // Builds the client only once per activation; deactivate sets it to null so the next
        // activate builds a fresh one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            // High-accuracy mode may use GPS as well as network positioning.
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 更新顶部信息
     */
    private void updateTopMessage(NearByBusBean bean) {
        // Grey labels with red numbers, with runs of non-breaking spaces between the online count
        // and the in-transit count.
        topMessage.setText(Html.fromHtml("<font color='#aaaaaa'>所有在线车辆数</font><font color='#ef4443'>" + bean.getAllDriverCount() + "</font>" +
                "  &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" +
                "<font color='#aaaaaa'>运输中车辆数</font><font color='#ef4443'>" + bean.getDrivingCount() + "</font>"));
    }

    /**
     * 绘制附近车
     */
    private void drawIconOnMap(NearByBusBean nearByBusBean) {
        // A null or empty vehicle list clears every marker from the map.
        if (nearByBusBean.getLbList() != null && nearByBusBean.getLbList().size() > 0) {
            ArrayList<NearByBusListBean> list = nearByBusBean.getLbList();
            addMarks(list);
        } else {
            mAMap.clear();
        }
    }

    /**
     * Every vehicle from the latest reply; markerOptionsListInView is rebuilt from it on each
     * resetMarks call.
     */
    private ArrayList<MarkerOptions> markerOptionsList = new ArrayList<>();
    private ArrayList<MarkerOptions> markerOptionsListInView = new ArrayList<>();

    /**
     * 构建MarkerOptions
     */
    private void addMarks(ArrayList<NearByBusListBean> list) {
        markerOptionsList.clear();
        for (int i = 0; i < list.size(); i++) {
            LatLng latLng = new LatLng(list.get(i).getLat(), list.get(i).getLng());
            // Each vehicle gets a yellow bus icon and a title based on its index.
            markerOptionsList.add(new MarkerOptions().position(latLng).title("Marker" + i)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_bus_yellow)));
        }
        //计算聚合
        resetMarks();
    }

    /**
     * 筛选屏幕内的标记并聚合显示
     */
    private void resetMarks() {
        System.out.println("markerOptionsList.size():" + markerOptionsList.size());
        Projection projection = mAMap.getProjection();
        markerOptionsListInView.clear();
        for (MarkerOptions mp : markerOptionsList) {
            // Keeps a point only if its screen position lies in [0,width] by [0,height]; on a
            // 1080x1920 screen, a point at (1100, 500) is dropped.
            Point p = projection.toScreenLocation(mp.getPosition());
            if (p.x >= 0 && p.y >= 0 && p.x <= width
                    && p.y <= height) {// 在屏幕范围内
                markerOptionsListInView.add(mp);
            }
        }
        // Greedy grouping: each point joins the first cluster whose bounds contain it, or else
        // starts a new one, so the result depends on list order.
        ArrayList<MyMarkerCluster> clustersMarker = new ArrayList<>();
        for (MarkerOptions mp : markerOptionsListInView) {
            // The first point seeds a cluster; the general path below would give the same result,
            // since no cluster exists to contain it.
            if (clustersMarker.size() == 0) {
                clustersMarker.add(new MyMarkerCluster(getActivity(),
                        mp, projection, 60));
                continue;

            }
            boolean isIn = false;
            for (MyMarkerCluster cluster : clustersMarker) {
                if (cluster.getBounds().contains(mp.getPosition())) {// 如果有cluster包含某一点，则将该点加入
                    cluster.addMarker(mp);
                    isIn = true;
                    break;
                }

            }
            if (!isIn) {// 若新点不被已有cluster包含，则新生成一个cluster
                clustersMarker.add(new MyMarkerCluster(getActivity(),
                        mp, projection, 60));
            }

        }

        // setpositionAndIcon runs on every cluster before its options are read below.
        for (MyMarkerCluster mmc : clustersMarker) {
            mmc.setpositionAndIcon();
        }
        // Clears the old markers, then adds exactly one marker per cluster.
        mAMap.clear();
        for (MyMarkerCluster cluster : clustersMarker) {
            mAMap.addMarker(cluster.getOptions());
        }


    }

}
