/*
 * Lets the user pick a province, city and district from a pop-up wheel at the bottom of the
 * screen, type a street address, then geocodes the combined text with AMap and returns it to the
 * caller. The title bar's right text starts the flow: it checks both inputs, shows the progress
 * dialog and sends an asynchronous geocode query. onGeocodeSearched, registered in init, closes
 * the dialog, builds a ChooseAddress from the selected region and the result coordinates, and
 * finishes with result code 300. The region fields mProvice, mCityName and mDistrict are shared by
 * the selector callback, the query text and the returned bean.
 */
package com.selrarix.DCBShipper.activitys.shipper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.bean.ChooseAddress;
import com.selrarix.DCBShipper.interfaces.AddressCallBack;
import com.selrarix.DCBShipper.utils.LogUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.selrarix.DCBShipper.view.PopowindowAddressSelectors;
import com.selrarix.DCBShipper.view.XClearEditText;

/*
 * 手动填写地址
 */
public class CrossAreaInputActivity extends BaseActivty implements GeocodeSearch.OnGeocodeSearchListener {
    private TitleBarUtils titleBarUtils;
    private RelativeLayout deailAddressChoose;

    private XClearEditText detailAddressInput;
    private PopowindowAddressSelectors mAddressSelectors;
    private TextView address, choose;
    private View parent;

    /**
     * Region chosen in the pop-up. These stay null until the selector first opens, when
     * showSelector fills in defaults.
     */
    private String mProvice, mCityName, mDistrict, mDetail;
    // 地理搜索类
    private GeocodeSearch geocoderSearch;
    /**
     * Trimmed street text captured on confirm and read again in onGeocodeSearched, so the returned
     * title is the same text that passed the empty check.
     */
    private String detailAddressValue;
    /**
     * lat and lng hold the first geocode hit as decimal strings. They are not reset between
     * searches, so after a failed search they keep earlier values, or null if no search has
     * succeeded.
     */
    private String lat, lng, addressName;
    private DialogProgress progress;
    /**
     * Read from the starting Intent with default 0 and put back unchanged under the same key in
     * the result Intent.
     */
    private int flag;//标识
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cross_area_input);
        // getPreData only reads the Intent, so it can run before the views are bound. init must
        // run before initTitle and setEventClick because both use titleBarUtils.
        getPreData();
        init();
        initTitle();
        intiView();
        setEventClick();
    }
    //获取上一个页面传过来的数据
    private void getPreData() {
        flag = getIntent().getIntExtra("flag",0);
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
        titleBarUtils = new TitleBarUtils(this);

        geocoderSearch = new GeocodeSearch(this);
        // This registration routes the asynchronous answer from getLatlon back to
        // onGeocodeSearched.
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    private void initTitle() {
        titleBarUtils.setMiddleTitleText("手动填写");
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setRightText("确定");

    }

    private void intiView() {
        parent = findViewById(R.id.parent);
        deailAddressChoose = (RelativeLayout) findViewById(R.id.shipper_bus_line_linear);
        address = (TextView) findViewById(R.id.edt_shipper_line);
        choose = (TextView) findViewById(R.id.choose);
        detailAddressInput = (XClearEditText) findViewById(R.id.edt_shipper_bus_width);
        if (progress == null) {
            progress = new DialogProgress(this, R.style.DialogTheme);
        }
    }

    private void setEventClick() {
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarUtils.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The region label is filled only by the selector callback, so a non-empty value
                // here means mCityName and mDistrict were set before the query is built.
                String addressValue = address.getText().toString().trim();
                detailAddressValue = detailAddressInput.getText().toString().trim();
                if (TextUtils.isEmpty(addressValue)) {
                    ToastUtils.shortShowStr(CrossAreaInputActivity.this, "请选择省市区");
                    return;
                }else
                    if (TextUtils.isEmpty(detailAddressValue)){
                    ToastUtils.shortShowStr(CrossAreaInputActivity.this, "请输入详细地址");
                    return;
                }

                // The query text is city + district + street, for example 天津市 + 蓟县 + the typed
                // street. The second argument limits the search to that city. The province is left
                // out of the query but kept in the returned detail string.
                getLatlon(mCityName + mDistrict + detailAddressValue, mCityName);
            }
        });
        deailAddressChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelector();
            }
        });
    }

    /**
     * 弹出选择地址view
     */
    private void showSelector() {
        // Blank fields fall back to 天津市, 天津市 and 蓟县, so the wheel opens at a fixed region the
        // first time.
        if (TextUtils.isEmpty(mProvice)) {
            mProvice = "天津市";
        }
        if (TextUtils.isEmpty(mCityName)) {
            mCityName = "天津市";
        }
        if (TextUtils.isEmpty(mDistrict)) {
            mDistrict = "蓟县";
        }
        // The selector is built once. Later opens call SetWheel to move the wheel to the current
        // selection instead of building a new one.
        if (mAddressSelectors == null) {
            mAddressSelectors = new PopowindowAddressSelectors(this, mProvice, mCityName, mDistrict, 2, new AddressCallBack() {
                @Override
                public void address(String province, String city, String AdName, String provinceId, String cityId, String adId) {
                    address.setText(province + city + AdName);
                    mProvice = province;
                    mCityName = city;
                    mDistrict = AdName;
                    // An empty province clears the label and shows the choose hint again. The
                    // confirm check then fails until a region is picked.
                    if (TextUtils.isEmpty(province)) {
                        address.setText("");
                        choose.setVisibility(View.VISIBLE);
                    }else {
                        choose.setVisibility(View.GONE);
                    }
                }
            });
        }else {
            mAddressSelectors.SetWheel(mProvice,mCityName,mDistrict);
        }
        mAddressSelectors.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Dismissed before any branch, so the dialog closes on success and on failure alike.
        progress.dismiss();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                // Only the first match is used. Its LatLonPoint supplies both coordinates.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                lng = address.getLatLonPoint().getLongitude() + "";
                lat = address.getLatLonPoint().getLatitude() + "";
                addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
                        + address.getFormatAddress();
            } else {
                LogUtils.e("无结果");
            }
        } else {
            LogUtils.e("无结果：" + rCode);
        }


        // This runs whatever rCode was, so the address is returned and the screen closes even when
        // geocoding found nothing.
        ChooseAddress detailAddress = new ChooseAddress();
        detailAddress.setProvince(mProvice);//省份
        detailAddress.setCity(mCityName);//市区
        detailAddress.setAdName(mDistrict);//县城
        detailAddress.setTitle(detailAddressValue);
        detailAddress.setLat(lat);
        detailAddress.setLng(lng);
        detailAddress.setDetailDress(mProvice + mCityName + mDistrict + detailAddressValue);
        Intent intent = new Intent();
        intent.putExtra("address", detailAddress);
        intent.putExtra("flag",flag);
        // The caller receives 300 as the result code, not RESULT_OK.
        setResult(300, intent);
        finish();
    }

    /**
     * 地址转经纬度
     */
    public void getLatlon(String name, String cityName) {
        // The dialog stays up until onGeocodeSearched dismisses it.
        progress.show();
        GeocodeQuery query = new GeocodeQuery(name, cityName);
        //request
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    @Override
    public void readTheStorage() {

    }
}
