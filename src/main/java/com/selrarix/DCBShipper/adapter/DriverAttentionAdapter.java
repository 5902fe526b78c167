/*
 * Binds a list of driver beans to rows built from the driver child layout. Each row shows the
 * driver's avatar, name, relation state, task count, vehicle class and function, plus a
 * checkbox-style toggle. setData replaces the backing list and redraws. getView reuses rows
 * through a ViewHolder tag and finds the vehicle length by matching the driver's class id against
 * the class list in Constants.baseInfo. Tapping the toggle flips the bean's check flag and
 * redraws, and the callback fires only when a checked driver is unchecked.
 */
package com.selrarix.DCBShipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.base.BaseApplication;
import com.selrarix.DCBShipper.bean.BusTypeBean;
import com.selrarix.DCBShipper.bean.DriverInfoBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.interfaces.ChooseDriverCallBack;
import com.selrarix.DCBShipper.view.XRoundAngleImageView;

import java.util.ArrayList;

import org.xutils.x;

public class DriverAttentionAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<DriverInfoBean> data = new ArrayList<>();
	/**
	 * Group index passed back unchanged through the callback, so the owner can tell which adapter
	 * instance raised it.
	 */
	private int groupPosition;
	private ChooseDriverCallBack callBack;

	public DriverAttentionAdapter(Context context, int groupPosition, ChooseDriverCallBack callBack) {
		this.context = context;
		this.groupPosition = groupPosition;
		this.callBack = callBack;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself, so later edits by the caller show after the next redraw. The
	 * list must not be null because getCount reads its size.
	 */
	public void setData(ArrayList<DriverInfoBean> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Yields the list size; an empty list gives 0.
		return data.size() > 0 ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_driver_child, null);
			viewHolder.driverHead = (XRoundAngleImageView) convertView.findViewById(R.id.drive_head);
			viewHolder.driverName = (TextView) convertView.findViewById(R.id.driver_name);
			viewHolder.driverLevel = (RatingBar) convertView.findViewById(R.id.small_ratingbar);
			viewHolder.driverState = (TextView) convertView.findViewById(R.id.driver_state);
			viewHolder.driverHistory = (TextView) convertView.findViewById(R.id.driver_done_history);
			viewHolder.busType = (TextView) convertView.findViewById(R.id.bus_type);
			viewHolder.busWidth = (TextView) convertView.findViewById(R.id.bus_width);
			viewHolder.busFuc = (TextView) convertView.findViewById(R.id.bus_add);
			viewHolder.driverCheck = (CheckBox) convertView.findViewById(R.id.driver_choose);
			// The holder stored in the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final DriverInfoBean bean = data.get(position);
		String carClassifyId = bean.getCarclassifyId();
		x.image().bind(viewHolder.driverHead, bean.getLogo(), BaseApplication.getImageOptions());
		viewHolder.driverName.setText(bean.getNickName());
		viewHolder.driverState.setText(bean.getRelateState());
		viewHolder.driverHistory.setText(bean.getTaskCount());
		viewHolder.busType.setText(bean.getCarClassifyName());
		// Null when no base info is loaded or no class id matches, and in that case the length
		// text is blank.
		BusTypeBean carType = showCarType(carClassifyId);
		viewHolder.busWidth.setText(carType==null ? "" : carType.getCarLength());
		viewHolder.busFuc.setText(bean.getCarFunc());

		if (bean.isCheck()){
			viewHolder.driverCheck.setBackgroundResource(R.mipmap.checkbox_on);
		}else{
			viewHolder.driverCheck.setBackgroundResource(R.mipmap.uncheckbox);
		}
		viewHolder.driverCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going from checked to unchecked reports the group position and driver id before
				// clearing the flag. Going from unchecked to checked only sets the flag and
				// reports nothing.
				if (bean.isCheck()){
					callBack.callBack(groupPosition,bean.getId());
					bean.setCheck(false);
				}else {
					bean.setCheck(true);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Scans the class list in Constants.baseInfo and returns the first bean whose id equals the
	 * given id. It returns null if base info is absent or nothing matches. Every listed bean needs
	 * a non-null id, since equals is called on it.
	 */
	BusTypeBean showCarType(String type) {
		BusTypeBean carClassiInfo = null;
		if (Constants.baseInfo == null) {
			return null;
		}
		for (BusTypeBean bean : Constants.baseInfo.getCarClassifyList()) {
			if (bean.getId().equals(type)) {
				carClassiInfo = bean;
				break;
			}
		}
		return carClassiInfo;
	}


	class ViewHolder{
		XRoundAngleImageView driverHead;
		TextView driverName;
		RatingBar driverLevel;
		TextView driverState;
		TextView driverHistory;
		TextView busType;
		TextView busWidth;
		TextView busFuc;
		CheckBox driverCheck;
	}
}
