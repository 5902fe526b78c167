/*
 * Lets the user pick one place on a 2D AMap map and returns it to the caller as a ChooseAddress.
 * The map uses this activity as its location source. Enabling my-location makes the map call
 * activate, which starts a location client; its first good fix is shown, reverse-geocoded and then
 * the client is stopped. Each time the camera settles, the map centre is reverse-geocoded into the
 * shared chooseAddress and shown above the centre pin, while a place picked from the search pop-up
 * overwrites that same object instead. The confirm button returns chooseAddress with result code
 * 100, together with the flag that came in.
 */
package com.selrarix.DCBShipper.activitys.shipper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.bean.ChooseAddress;
import com.selrarix.DCBShipper.interfaces.ChooseMapAddressCallBack;
import com.selrarix.DCBShipper.utils.LogUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.view.ChooseMapAddressPop;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;

public class AddAreaMapActivity extends BaseActivty implements AMap.OnCameraChangeListener,LocationSource, AMapLocationListener {
    private View title;
    private TitleBarUtils titleBarUtils;
    private MapView mMapView = null;
    private AMap mAMap;
    private LatLonPoint latLonPoint;
    private DialogProgress progress;
    private GeocodeSearch geocoderSearch;
    /**
     * A single instance, created in init and filled in place by reverse geocoding and by the
     * search pop-up. The confirm button treats a non-null province as meaning a place has been
     * chosen.
     */
    private ChooseAddress chooseAddress;
    /**
     * Read from the starting intent and 0 when absent. It selects the prompt shown when nothing is
     * chosen, is passed to the search pop-up and is echoed back in the result.
     */
    private int flag;
    private TextView searchText;
    private LatLng latLng;
    private ChooseMapAddressPop addressPop;
    private TextView addressTxt;
    private String addressName;
    private ImageView addressPins;

    /**
     * Set by activate and cleared by deactivate. Location fixes reach the map's blue dot only
     * while it is non-null.
     */
    private OnLocationChangedListener mListener;
    /**
     * Created in activate and destroyed and nulled in deactivate, so each activation builds a new
     * client.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The flag must be read before the click handlers use it, the title
        // helper must exist before initTitle styles it, and the views must be found before
        // setEventClick attaches listeners to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_area_map);
        getPreData();
        init();
        initView();
        initTitle();
        initMap(savedInstanceState);
        setEventClick();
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

    private void getPreData(){
       flag = getIntent().getIntExtra("flag",0);
    }

    private void init(){
        titleBarUtils = new TitleBarUtils(this);
        geocoderSearch = new GeocodeSearch(this);
        this.chooseAddress = new ChooseAddress();
    }

    private void initView(){
        title = findViewById(R.id.title_bar);
        searchText = (TextView) findViewById(R.id.search);
        addressTxt = (TextView) findViewById(R.id.address_tv);
        addressPins = (ImageView) findViewById(R.id.marker_iv);
        if (progress == null) {
            progress = new DialogProgress(this, R.style.DialogTheme);
        }
    }
    private void initTitle() {
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setMiddleTitleText("定位");
        titleBarUtils.setRightText(getResources().getString(R.string.sure));
    }

    private void initMap(Bundle savedInstanceState){
        mMapView = (MapView) findViewById(R.id.home_mapview);
        // The MapView must get onCreate with the saved state before getMap is used. The lifecycle
        // methods below forward onResume, onPause and onDestroy to it the same way.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        // Starts at zoom 12; a place picked from search later zooms in to 16.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        mAMap.setOnCameraChangeListener(this);
        MyLocationStyle myLocationStyle;
        //初始化定位蓝点样式类

        //构造 BitmapDescriptor 对象及其图片
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pins));
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1);
        mAMap.setMyLocationStyle(myLocationStyle);
        // Registering this activity as location source and then enabling my-location is what makes
        // the map call activate and start the location client.
        mAMap.setLocationSource(this);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.getUiSettings().setScaleControlsEnabled(false);
        mAMap.getUiSettings().setScaleControlsEnabled(false);

        mAMap.setMyLocationEnabled(true);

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
                // chooseAddress is never null after init, so this effectively checks whether a
                // province has been filled. That happens only after a successful reverse geocode
                // or a pick from the search pop-up.
                if (AddAreaMapActivity.this.chooseAddress != null && AddAreaMapActivity.this.chooseAddress.getProvince() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("flag",flag);
                    intent.putExtra("address",chooseAddress);
                    // Uses result code 100 rather than RESULT_OK, so the caller must check for
                    // 100. It can use the returned flag to tell which slot the address fills.
                    setResult(100,intent);
                    finish();
                }else {
                    // Flag 0 shows one prompt, 1 and 2 share a second, and 3 shows a third. Any
                    // other flag value shows no message.
                    switch (flag){
                        case 0:
                            ToastUtils.shortShowStr(AddAreaMapActivity.this, "请选择起始地");
                            break;
                        case 1:
                        case 2:
                            ToastUtils.shortShowStr(AddAreaMapActivity.this, "请选择途经地");
                            break;
                        case 3:
                            ToastUtils.shortShowStr(AddAreaMapActivity.this, "请选择目的地");
                            break;
                    }
                }
            }
        });
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop-up is built once and reused. Later opens clear its previous state and
                // pass the current flag again.
                if (addressPop == null) {
                    LogUtils.e("flag:" + flag);
                    addressPop = new ChooseMapAddressPop(AddAreaMapActivity.this, new ChooseMapAddressCallBack() {
                        @Override
                        public void getMapAddress(com.selrarix.DCBShipper.bean.ChooseAddress choose) {
                            // Fields are copied one by one into the existing object rather than
                            // replacing it, so the confirm button sees the picked place. Lat and
                            // lng are turned into strings by concatenation.
                            chooseAddress.setProvince(choose.getProvince());
                            chooseAddress.setCity(choose.getCity());
                            chooseAddress.setAdName(choose.getAdName());
                            chooseAddress.setLat(""+choose.getLat());
                            chooseAddress.setLng(""+choose.getLng());
                            chooseAddress.setTitle(choose.getTitle());
                            chooseAddress.setDetailDress(choose.getDetailDress());
                            searchText.setText(chooseAddress.getTitle());
                            // Clearing the map, stopping the location client and hiding the centre
                            // label and pin leaves only the marker for the picked place visible.
                            mAMap.clear();
                            mlocationClient.stopLocation();
                            addressTxt.setVisibility(View.GONE);
                            addressPins.setVisibility(View.GONE);
                            // If the coordinates do not parse as doubles, the stack trace is
                            // printed and no marker is drawn, but the copied address fields stay
                            // in chooseAddress.
                            try{
                                LatLng latLng =new LatLng(Double.parseDouble(chooseAddress.getLat()),Double.parseDouble(chooseAddress.getLng()));
                                drawMarkers(latLng, chooseAddress.getDetailDress());
                            }catch(NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    },flag);
                }else {
                    addressPop.clean();
                    addressPop.setFlag(flag);
                }
                // The pop-up is anchored just below the title bar view.
                addressPop.showAsDropDown(title);
            }
        });
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void readTheStorage() {

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Runs when the camera stops moving; it reverse-geocodes the new centre and records it in
        // latLng.
        LatLng mTarget = cameraPosition.target;
        parserAddress(mTarget);
        latLng = mTarget;
    }

    private void parserAddress(LatLng mTarget){
        // Sends an asynchronous reverse-geocode request for the point with a 200 radius and the
        // AMap source. It installs a listener that writes the answer into chooseAddress and the
        // centre label, and each call replaces the previous listener.
        latLonPoint =  new LatLonPoint(mTarget.latitude, mTarget.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // On a failed code or an empty result, the label and pin are hidden but
                // chooseAddress keeps whatever it held before.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                        RegeocodeAddress item = result.getRegeocodeAddress();
                        LogUtils.e("11111:"+item.getTownship());
                        chooseAddress.setProvince(item.getProvince());
                        chooseAddress.setCity(item.getCity());
                        // District is preferred; when it is empty, the township fills the district
                        // slot.
                        if (!TextUtils.isEmpty(item.getDistrict()) && !"".equals(item.getDistrict())) {
                            chooseAddress.setAdName(item.getDistrict());
                        }else {
                            chooseAddress.setAdName(item.getTownship());
                        }
                        // Coordinates come from the query point, the exact centre that was sent,
                        // not from the returned address.
                        chooseAddress.setLat(""+result.getRegeocodeQuery().getPoint().getLatitude());
                        chooseAddress.setLng(""+result.getRegeocodeQuery().getPoint().getLongitude());
                        chooseAddress.setDetailDress(item.getFormatAddress());
                        // Title is reset first so it stays null when no POI matches. In the loop,
                        // every POI whose title occurs inside the formatted address overwrites the
                        // previous one, so the last match wins: if POIs A and B are both named in
                        // the address, the title ends up as B.
                        chooseAddress.setTitle(null);
                        for (int i=0;i<item.getPois().size();i++){
                            if (item.getFormatAddress().contains(item.getPois().get(i).getTitle())){
                                LogUtils.e("formatAddress："+item.getFormatAddress());
                                LogUtils.e("title:"+item.getPois().get(i).getTitle());
                                chooseAddress.setTitle(item.getPois().get(i).getTitle());
                            }
                        }
                        addressName = result.getRegeocodeAddress().getFormatAddress();
                        addressTxt.setVisibility(View.VISIBLE);
                        addressPins.setVisibility(View.VISIBLE);
                        addressTxt.setText(addressName);
                    }else {
                        addressTxt.setVisibility(View.GONE);
                        addressPins.setVisibility(View.GONE);
                    }
                }else {
                    addressTxt.setVisibility(View.GONE);
                    addressPins.setVisibility(View.GONE);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
    }

    public void drawMarkers(LatLng latLng,String title){
        // Adds a draggable azure marker titled with the given text, then jumps the camera there at
        // zoom 16 without animation.
        mAMap.addMarker(new MarkerOptions().position(latLng).title(title).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).draggable(true).visible(true));
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,16));
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Ignored once the map has deactivated the source. A successful fix moves the blue dot and
        // reverse-geocodes the fix, so the address fills in without a drag. It then stops the
        // client, so only the first good fix is used; failures are only logged with their code and
        // info.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                parserAddress(new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude()));
                mlocationClient.stopLocation();
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr",errText);
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // Called by the map once my-location is enabled. A high-accuracy client is created and
        // started only if none exists yet.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }


    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops and destroys the client and forgets both it and the map's listener, so a later
        // activate starts over with a fresh client.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
}
