/*
 * Shows a shipper's saved routes as rows with a title, full origin and destination addresses, a
 * default marker checkbox and a delete button. For each row, getView first calls getShowValue to
 * write the row's texts into the startValue, endValue and title fields, then reads those fields,
 * so the two steps must stay in that order. A row flagged as default reports true through the
 * default callback, and a delete tap reports the row's position to the delete callback. Both
 * callbacks must be set before the matching rows are bound or tapped.
 */
package com.selrarix.DCBShipper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.bean.ShipperAddressQuery;
import com.selrarix.DCBShipper.interfaces.DelShipperBusLineCallBack;
import com.selrarix.DCBShipper.interfaces.HasDefaultCheckCallBack;
import com.selrarix.DCBShipper.utils.LogUtils;

import java.util.ArrayList;

public class ShipperBusLineFragmentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ShipperAddressQuery> list = new ArrayList<>();
	private LayoutInflater inflater;
	/**
	 * Scratch fields filled by getShowValue for the row being bound, then overwritten for the next
	 * row.
	 */
	private String startValue;
	private String endValue;
	private String title;
	private DelShipperBusLineCallBack callBack;
	private HasDefaultCheckCallBack hasDefaultCallback;


	public ShipperBusLineFragmentAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setHasDefaultCallBack(HasDefaultCheckCallBack callBack){
		this.hasDefaultCallback = callBack;
	}

	public void setCallBack(DelShipperBusLineCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(ArrayList<ShipperAddressQuery> list) {
		this.list = list;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		// Yields the list size, 0 when empty; setData must never be given null.
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bus_normal_line, null);
			viewHolder.line = (TextView) convertView.findViewById(R.id.line);
			viewHolder.start = (TextView) convertView.findViewById(R.id.start);
			viewHolder.end = (TextView) convertView.findViewById(R.id.end);
			viewHolder.check = (CheckBox) convertView.findViewById(R.id.is_check);
			viewHolder.del = (ImageView) convertView.findViewById(R.id.del);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ShipperAddressQuery query = list.get(position);
		getShowValue(query);
		viewHolder.line.setText(title);
		viewHolder.start.setText("始发地  " + startValue);
		viewHolder.end.setText("目的地  " + endValue);
		LogUtils.e("position:" + position);
		// isDefault must be non-null, and "1" marks the default route. Only true is ever reported,
		// so a list with no default row triggers no callback at all.
		if (query.getIsDefault().equals("1")) {
			hasDefaultCallback.callBack(true);
			viewHolder.check.setChecked(true);
		} else {
			viewHolder.check.setChecked(false);
		}
		viewHolder.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the position captured when this row was last bound.
				callBack.del(position);
			}
		});

		return convertView;
	}

	private void getShowValue(ShipperAddressQuery item) {
		String start_forward = "";
		String end_after = "";
		// Reset so a route with no address data shows empty text instead of the previous row's
		// values.
		startValue = endValue = "";

		String fromStart = item.getFromProvince();
		String toEnd = item.getToProvince();
		// The selected region fields take precedence. The manual fields are used only when the
		// selected province is empty, and if both provinces are empty that side stays blank.
		if (!TextUtils.isEmpty(fromStart)){
			start_forward = fromStart + item.getFromCity() ;
			startValue = start_forward + item.getFromDistrict() + item.getFromDetailAddr();
		}else if (!TextUtils.isEmpty(item.getFromManualProvince())){
			start_forward = item.getFromManualProvince() + item.getFromManualCity();
			startValue = start_forward + item.getFromManualDistrict() + item.getFromManualDetailAddr();
		}

		if (!TextUtils.isEmpty(toEnd)) {
			end_after = toEnd + item.getToCity();
			endValue = end_after + item.getToDistrict() + item.getToDetailAddr();
		} else if (!TextUtils.isEmpty(item.getToManualProvince())){
			end_after = item.getToManualProvince() + item.getToManualCity() ;
			endValue = end_after + item.getToManualDistrict() + item.getToManualDetailAddr();
		}
		// The title joins the province-plus-city prefixes. For example, province "A" with city "B"
		// to province "C" with city "D" gives "AB-CD", and with neither side set it is just "-".
		title = start_forward + "-"+end_after;
	}

	class ViewHolder {
		TextView line;
		TextView start;
		TextView end;
		CheckBox check;
		ImageView del;
	}

}
