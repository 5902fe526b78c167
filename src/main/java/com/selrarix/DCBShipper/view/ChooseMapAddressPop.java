/*
 * Full-screen popup that runs AMap POI searches as the user types and passes the chosen place back
 * through a callback. Each edit of the search field goes through afterTextChanged to
 * doSearchQuery, which starts an asynchronous search. onPoiSearched turns the result into
 * ChooseAddress entries in addressList, builds an adapter over that list and shows it. A tap on a
 * row dismisses the popup and hands that entry to callBack.getMapAddress. addressList is shared by
 * the search callback, the text watcher and the click handler, and flag decides whether
 * coordinates are copied.
 */
package com.selrarix.DCBShipper.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.adapter.CommonAdapter;
import com.selrarix.DCBShipper.adapter.ViewHolder;
import com.selrarix.DCBShipper.bean.ChooseAddress;
import com.selrarix.DCBShipper.interfaces.ChooseMapAddressCallBack;
import com.selrarix.DCBShipper.utils.LogUtils;
import com.selrarix.DCBShipper.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseMapAddressPop extends PopupWindow implements TextWatcher,PoiSearch.OnPoiSearchListener {
	/**
	 * Read only inside onPoiSearched, so a setFlag call also affects a search that is already
	 * running when its result arrives.
	 */
	private int flag = 0; //标识存储形式 0 是从高德获取经纬度返回，1 是不存经纬度
	private Context context;
	private View root;
	private XClearEditText search;
	private ListView listView;
	private ChooseAddress chooseAddress;
	/**
	 * Holds the most recent request; onPoiSearched compares against it to drop results for older
	 * keywords.
	 */
	private PoiSearch.Query query;
	private PoiSearch poiSearch;

	private List<PoiItem> items;
	private List<ChooseAddress> addressList;
	private CommonAdapter<ChooseAddress> adapter;
	private ChooseMapAddressCallBack callBack;

	public ChooseMapAddressPop(Context context, ChooseMapAddressCallBack callBack,int flag) {
		this.context = context;
		this.callBack = callBack;
		this.flag = flag;

		root = LayoutInflater.from(context).inflate(R.layout.pop_map_address_choose, null);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mLayoutParams.leftMargin = UIUtils.dp2px(10);
		mLayoutParams.rightMargin = UIUtils.dp2px(10);

		root.setLayoutParams(mLayoutParams);

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// A focusable popup lets the search field inside it receive keyboard input.
		setFocusable(true);
		setAnimationStyle(R.style.popupAnimation); // 动画效果
		Drawable cloroDrawable = new ColorDrawable(context.getResources().getColor(R.color.half_transparent));
		setBackgroundDrawable(cloroDrawable);
		setTouchable(true);
		addressList = new ArrayList<>();
		initView(root);
		setClick();
	}
	
	private void initView(View root) {
		listView = (ListView) root.findViewById(R.id.address_listview);
		search = (XClearEditText) root.findViewById(R.id.pop_search);
		search.addTextChangedListener(this);
	}
	
	private void setClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes addressList directly, which matches the rows because the
				// adapter wraps that same list instance.
				dismiss();
				chooseAddress = addressList.get(position);
				callBack.getMapAddress(chooseAddress);
			}
		});
	}


	/**
	 * Every call replaces query and poiSearch, so only the newest request can pass the equality
	 * check in onPoiSearched; each search asks for the first page of at most 10 items, by keyword
	 * only, with empty type and city.
	 */
	protected void doSearchQuery(String keyWord) {

		// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示城市区号或者城市名
		query = new PoiSearch.Query(keyWord, "", "");
		// 设置每页最多返回多少条poiitem
		query.setPageSize(10);
		// 设置查第一页
		query.setPageNum(0);
		// 限制在当前省市
		query.setCityLimit(true);
		poiSearch = new PoiSearch(context, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int rCode) {

		// Typing "ab" then "abc" fires two searches; if the "ab" result arrives after the "abc"
		// request was made, its query no longer equals query and it is ignored.
		if (rCode == AMapException.CODE_AMAP_SUCCESS && poiResult.getQuery().equals(query)) { // 只用当前关键字的结果
			items = poiResult.getPois();


			LogUtils.e("\u67e5\u8be2\u6210\u529f\uff1a"+poiResult.getPois());
			// A null or empty result leaves addressList as it is; afterTextChanged has already
			// cleared it, so the list stays hidden.
			if (items != null&&items.size() > 0) {
				int count = items.size();
				addressList.clear();
				for (int i = 0; i < count; i++) {
					PoiItem item = items.get(i);

					ChooseAddress address = new ChooseAddress();
					address.setProvince(item.getProvinceName());
					address.setProvinceCode(item.getProvinceCode());
					address.setCity(item.getCityName());
					address.setCityCode(item.getCityCode());
					address.setAdName(item.getAdName());
					address.setAdCode(item.getAdCode());
					address.setTitle(item.getTitle());
					// With flag 0 the coordinates are copied as strings via concatenation with "";
					// for any other flag they are not set here.
					if (flag == 0){
						address.setLat(item.getLatLonPoint().getLatitude()+"");
						address.setLng(item.getLatLonPoint().getLongitude()+"");
						LogUtils.e("lat:"+item.getLatLonPoint().getLatitude());
						LogUtils.e("lng:"+item.getLatLonPoint().getLongitude());
					}
					// Plain concatenation with no separators: province "P", city "C", district "D"
					// and title "T" give "PCDT".
					address.setDetailDress(item.getProvinceName()+item.getCityName()+item.getAdName()+item.getTitle());
					addressList.add(address);
				}
				// A new adapter is built for each result over the same addressList; the text
				// watcher and clean later call notifyDataSetChanged on it after clearing that
				// list.
				adapter = new CommonAdapter<ChooseAddress>(context, addressList, R.layout.item_map_search) {
					@Override
					public void convert(ViewHolder helper, ChooseAddress item, int position) {
						LogUtils.e("listview\u8d4b\u503c");
						TextView textView = (TextView) helper.getView(R.id.online_user_list_item_textview);
						textView.setText(item.getTitle());
					}
				};
				listView.setVisibility(View.VISIBLE);
				listView.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * 清空旧结果，有输入时按关键字重新搜索
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length()>0){
			LogUtils.e("\u67e5\u8be2\u7684\u5173\u952e\u5b57\uff1a"+s);
			// addressList becomes non-empty only in onPoiSearched, which creates adapter in the
			// same pass, so adapter is non-null inside this check.
			if (addressList!=null&&addressList.size()>0){
				addressList.clear();
				listView.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}
			keyWord = s.toString();
			doSearchQuery(keyWord);
		}else if(s.length() ==0) {
			if (addressList!=null&&addressList.size()>0){
				addressList.clear();
				listView.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}
		}

	}

	public void clean(){
		// Setting empty text runs afterTextChanged through the watcher, which already hides and
		// clears the list when it has entries.
		search.setText("");
		if (addressList!=null&&addressList.size()>0){
			addressList.clear();
			listView.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置是否存经纬度 0：存经纬度 其他：不存
	 */
	public void setFlag(int flag){
		// Takes effect for results converted after this call.
		this.flag = flag;
	}


	private String keyWord = "";
}
