/*
 * Shows a full-screen popup with up to three linked wheels for picking a province, city and
 * district. Tapping the confirm text passes the chosen names and ids to an AddressCallBack.
 * ParseAreaDataHepler supplies area data in two parallel forms: plain names that the wheels
 * display, and "name?id" entries read at the wheel's new index. Each wheel listener splits that
 * entry, stores the name and id, and refills the lower wheels from name-keyed maps. On confirm,
 * any id still empty is looked up by name before the callback runs.
 */
package com.selrarix.DCBShipper.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.interfaces.AddressCallBack;
import com.selrarix.DCBShipper.interfaces.AreaDataCallBack;
import com.selrarix.DCBShipper.utils.ParseAreaDataHepler;
import com.selrarix.DCBShipper.wheel.ArrayWheelAdapter;
import com.selrarix.DCBShipper.wheel.OnWheelChangedListener;
import com.selrarix.DCBShipper.wheel.WheelView;

import java.util.HashMap;
import java.util.Map;

public class PopowindowAddressSelectors extends PopupWindow {

	private Activity mActivity;
	private View rootView;
	WheelView mKindsWheelOne, mKindsWheelTwo, mKindWheelThree;
	/**
	 * These adapters show the id-less lists; once created, the city and region adapters are
	 * refilled in place rather than replaced.
	 */
	ArrayWheelAdapter<String> mProvinceAdapter, mCityAdapter, mRegionAdapter;
	/**
	 * Wheel positions from the displayed list index into this array, so it must list provinces in
	 * the same order as provinceDatas.
	 */
	public String[] mProvinceDatas;
	public AddressCallBack callBack;
	protected String[] provinceDatas;
	ParseAreaDataHepler perAreaDataHepler;
	/**
	 * Keyed by plain province or city name; these empty maps are replaced by the ones the data
	 * callback hands over.
	 */
	protected HashMap<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	protected HashMap<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	protected Map<String, String[]> citisDatasMap = new HashMap<String, String[]>();
	protected Map<String, String[]> districtDatasMap = new HashMap<String, String[]>();
	private String newProvince = null, newCity = null, newDistrict = null;// 传入的
	/**
	 * Set only by the wheel listeners or by the name lookups in CallBackValue, and null until one
	 * of them runs.
	 */
	private String proviceId, cityId, districtId;
	// 带id的数据项格式为“名称?id”：拆分后0为名称，1为地区id
	private int showType;// 为1或3时隐藏第三级滚轮

	@SuppressLint("InflateParams")
	public PopowindowAddressSelectors(Activity context,String oldProvince,String oldCity,String oldReg, int showType,
			AddressCallBack callBack) {

		this.mActivity = context;
		this.newProvince = oldProvince;
		this.newCity = oldCity;
		this.newDistrict = oldReg;
		this.showType = showType;
		this.callBack = callBack;
		perAreaDataHepler = new ParseAreaDataHepler();
		rootView = LayoutInflater.from(context).inflate(
				R.layout.popowindow_address_selecter, null);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setAnimationStyle(R.style.popupAnimation);
		Drawable cloroDrawable = new ColorDrawable(mActivity
				.getResources().getColor(R.color.half_transparent));
		this.setBackgroundDrawable(cloroDrawable);
		this.setContentView(rootView);
		// Must come before setData, which reads provinceDatas and the id-less maps filled in by
		// this callback.
		initProvinceDatas();
		mKindsWheelOne = (WheelView) rootView.findViewById(R.id.wheelKindsOne);
		mKindsWheelTwo = (WheelView) rootView.findViewById(R.id.wheelKindsTwo);
		mKindWheelThree = (WheelView) rootView
				.findViewById(R.id.wheelKindsThree);
		if (showType == 1 || showType == 3) {
			mKindWheelThree.setVisibility(View.GONE);
		}
		// Runs before any changing listener is attached, so positioning the wheels here leaves the
		// ids null.
		setData();
		TextView mTxSure = (TextView) rootView.findViewById(R.id.txSure);
		mKindsWheelOne.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				try {
					// For example, an entry "Xa?12" splits into name "Xa" and id "12".
					String[] provinceArr = mProvinceDatas[newValue].split("\\?");
					newProvince = provinceArr[0];
					proviceId = provinceArr[1];
					// The city wheel shows the id-less list, while the current city below comes
					// from position 0 of the id-carrying list, matching the reset to the first
					// item.
					mCityAdapter.reafReash(citisDatasMap.get(newProvince));
					mKindsWheelTwo.setCurrentItem(0);
					String[] cityArr = mCitisDatasMap.get(newProvince)[0]
							.split("\\?");
					newCity = cityArr[0];
					cityId = cityArr[1];
					String[] districtArr = mDistrictDatasMap.get(newCity)[0]
							.split("\\?");
					newDistrict = districtArr[0];
					districtId = districtArr[1];
					mRegionAdapter
							.reafReash(districtDatasMap.get(newCity));
					mKindWheelThree.setCurrentItem(0);
				} catch (Exception e) {
					// Any failure, such as a name missing from a map, is printed and swallowed;
					// fields set before it keep their new values.
					e.printStackTrace();
				}

			}
		});
		mKindsWheelTwo.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				try {
					// newProvince was set by the first wheel or passed in, so newValue indexes
					// that province's id-carrying cities.
					String[] cityArr = mCitisDatasMap.get(newProvince)[newValue]
							.split("\\?");
					newCity = cityArr[0];
					cityId = cityArr[1];
					mRegionAdapter.reafReash(districtDatasMap.get(newCity));
					String[] districtArr = mDistrictDatasMap.get(newCity)[0]
							.split("\\?");
					newDistrict = districtArr[0];
					districtId = districtArr[1];
					mKindWheelThree.setCurrentItem(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mKindWheelThree.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				try {
					// Only the district changes here; province and city keep the values set
					// elsewhere.
					String[] districtArr = mDistrictDatasMap.get(newCity)[newValue]
							.split("\\?");
					newDistrict = districtArr[0];
					districtId = districtArr[1];
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mTxSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CallBackValue();
			}
		});
	}

	/**
	 * 解析省市区数据
	 */

	private void initProvinceDatas() {
		perAreaDataHepler.initDatas(mActivity, true, new AreaDataCallBack() {
			@Override
			public void getAreaData(String[] mProvince,
					HashMap<String, String[]> mCitis,
					HashMap<String, String[]> mDistrict) {
				mProvinceDatas = mProvince;
				mCitisDatasMap = mCitis;
				mDistrictDatasMap = mDistrict;
			}

			@Override
			public void getArearDataWithoutId(String[] province,
					Map<String, String[]> citis, Map<String, String[]> district) {
				provinceDatas = province;
				citisDatasMap = citis;
				districtDatasMap = district;
			}
		});
	}

	/**
	 * 回调给Activity
	 */
	protected void CallBackValue() {
		// Missing ids are filled in province, city, district order, because each lookup keys on
		// the name one level above it.
		this.dismiss();
		if (TextUtils.isEmpty(proviceId)) {
			getDefaultProviceId();
		}
		if (TextUtils.isEmpty(cityId)) {
			getDefaultCityId();
		}
		if (TextUtils.isEmpty(districtId)) {
			getDefaultDistrictId();
		}
		callBack.address(newProvince, newCity, newDistrict,proviceId,cityId,districtId);
	}
	/**
	 * 获取默认的一级地区ID
	 */
	private void getDefaultProviceId() {
		// The scan does not stop at a match, so if two entries share a name the last id wins. If
		// nothing matches, proviceId stays empty. newProvince must not be null here.
		for (int i = 0; i < mProvinceDatas.length; i++) {
			String[] defaultProvinceArr = mProvinceDatas[i].split("\\?");
			String defaultp = defaultProvinceArr[0];
			String defaultpId = defaultProvinceArr[1];
			if (newProvince.equals(defaultp)) {
				proviceId = defaultpId;
			}
		}
	}

	/**
	 * 获取默认的二级地区ID
	 */
	private void getDefaultCityId() {
		// newProvince must be a key in the id-carrying map; as with provinces, the last matching
		// name wins.
		String[] defaultCity = mCitisDatasMap
				.get(newProvince);

		for (int i = 0; i < defaultCity.length; i++) {
			String[] defaultCityArr = defaultCity[i].split("\\?");
			String defaultC = defaultCityArr[0];
			String defaultCId = defaultCityArr[1];
			if (newCity.equals(defaultC)) {
				cityId = defaultCId;
			}
		}
	}
	/**
	 * 获取默认的区域ID
	 */
	private void getDefaultDistrictId() {
		String[] defaultDis = mDistrictDatasMap
				.get(newCity);

		for (int i = 0; i < defaultDis.length; i++) {
			String[] defaultDisArr = defaultDis[i].split("\\?");
			String defaultD = defaultDisArr[0];
			String defaultDId = defaultDisArr[1];
			// equals is called on the list entry, so a null newDistrict finds no match and leaves
			// districtId empty.
			if (defaultD.equals(newDistrict)) {
				districtId = defaultDId;
			}
		}
	}
	/**
	 * 更新滚轮的默认地区
	 */
	public void SetWheel(String oldProvince, String oldCity,String oldRegion) {

		// Only the names are replaced; ids chosen earlier stay, and CallBackValue looks ids up by
		// name only when they are empty.
		newProvince = oldProvince;
		newCity = oldCity;
		newDistrict = oldRegion;
		setData();
	}

	private void setData() {
		// Adapters are created on the first call only. Later calls refill the city and region
		// adapters for the current names, and the province list is never refilled.
		if (mProvinceAdapter == null) {
			mProvinceAdapter = new ArrayWheelAdapter<String>(mActivity,
					provinceDatas);
			mKindsWheelOne.setViewAdapter(mProvinceAdapter);
		}
		if (mCityAdapter == null) {
			mCityAdapter = new ArrayWheelAdapter<String>(mActivity,
					citisDatasMap
							.get(newProvince));
			mKindsWheelTwo.setViewAdapter(mCityAdapter);
		} else {
			mCityAdapter.reafReash(citisDatasMap.get(newProvince));
		}
		if (mRegionAdapter == null) {
			mRegionAdapter = new ArrayWheelAdapter<String>(mActivity,
					districtDatasMap.get(newCity));
			mKindWheelThree.setViewAdapter(mRegionAdapter);
		} else {
			mRegionAdapter.reafReash(districtDatasMap.get(newCity));
		}
		mKindsWheelOne.setVisibleItems(5);
		mKindsWheelTwo.setVisibleItems(5);
		mKindWheelThree.setVisibleItems(5);
		String oldCity = newCity, oldRegion = newDistrict;// 滚轮的监听会把市、区改成第一项
		// Names are matched by full string against the id-less lists. The last equal entry is
		// selected, and a name that is not found leaves the wheel where it was.
		for (int i = 0; i < provinceDatas.length; i++) {
			if (provinceDatas[i].equals(newProvince)) {
				mKindsWheelOne.setCurrentItem(i);
			}
		}
		for (int j = 0; j < citisDatasMap.get(newProvince).length; j++) {
			if (citisDatasMap.get(newProvince)[j].equals(oldCity)) {
				mKindsWheelTwo.setCurrentItem(j);
			}
		}
		// The list is keyed on newCity, which the listeners may have changed, while the match uses
		// the saved oldRegion.
		for (int k = 0; k < districtDatasMap.get(newCity).length; k++) {
			if (districtDatasMap.get(newCity)[k].equals(oldRegion)) {
				mKindWheelThree.setCurrentItem(k);
			}
		}
		
	}
}
