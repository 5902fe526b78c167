/*
 * Drives a two-level list of driver groups and their drivers. Each group row carries a select-all
 * checkbox, and each child row shows one driver's profile, state and verification. Groups come
 * from setGroupList, and the children are read straight from each group bean's own list. Tapping a
 * group checkbox toggles that group's expansion and sets the check flag on the group and each
 * driver in it. It then adds or removes those drivers in the shared chooseData list, hands that
 * list to the choose callback and redraws.
 */
package com.selrarix.DCBShipper.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.base.BaseApplication;
import com.selrarix.DCBShipper.bean.DriverGroupListBean;
import com.selrarix.DCBShipper.bean.DriverListBean;
import com.selrarix.DCBShipper.interfaces.DriverChooseCallBack;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.view.XRoundAngleImageView;

import java.util.ArrayList;

import org.xutils.x;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter{
	private ArrayList<DriverGroupListBean> parentList = new ArrayList<>();
	/**
	 * Public, and overwritten in each getChildView call with the list of the group being bound, so
	 * after a redraw it holds whichever group was bound last.
	 */
	public ArrayList<DriverListBean> childData = new ArrayList<>();
	/**
	 * Running selection across all groups, built up by group checkbox taps and passed whole to the
	 * callback each time.
	 */
	private ArrayList<DriverListBean> chooseData = new ArrayList<>();
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Held so the group click handler can expand or collapse the group it belongs to.
	 */
	private ExpandableListView expandableListView;
	private DriverChooseCallBack chooseCallBack;

	public ExpandableListViewAdapter(Context context, ExpandableListView expandableListView) {
		this.context = context;
		this.expandableListView = expandableListView;

		mInflater = LayoutInflater.from(context);
	}

	public void setChooseCallBack(DriverChooseCallBack chooseCallBack){
		this.chooseCallBack = chooseCallBack;
	}

	public void setGroupList(ArrayList<DriverGroupListBean> parentList) {
		this.parentList = parentList;
		this.notifyDataSetChanged();
	}


	/**
	 * 获取一级标签总数
	 */
	@Override
	public int getGroupCount() {
		return parentList.size();
	}

	/**
	 * 获取一级标签下二级标签的总数
	 */

	@Override
	public int getChildrenCount(int groupPosition) {

		// A null list and an empty list both give 0 children; otherwise the result is the list
		// size.
		return (parentList.get(groupPosition).getList()==null? 0 : (parentList.get(groupPosition).getList().size() > 0 ? parentList.get(groupPosition).getList().size() : 0));
	}

	/**
	 * 获取一级标签内容
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return parentList.get(groupPosition);
	}

	/**
	 * 获取二级标签内容
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return parentList.get(groupPosition).getList().get(childPosition);
	}

	/**
	 * 一级标签的id
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 二级标签的id
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * 指示组和子项是稳定的ID
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * 获取一级标签的视图
	 */
	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

		ViewHolder mViewGroup;

		// 先判断是否有缓存
		if (convertView == null) {
			mViewGroup = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_driver_group, null);
			mViewGroup.groupSwitch = (ImageView) convertView.findViewById(R.id.group_switch);
			mViewGroup.groupName = (TextView) convertView.findViewById(R.id.group_name);
			mViewGroup.groupCount = (TextView) convertView.findViewById(R.id.group_count);
			mViewGroup.groupCheck = (CheckBox) convertView.findViewById(R.id.driver_group_choose);
			convertView.setTag(mViewGroup);
		} else {
			mViewGroup = (ViewHolder) convertView.getTag();
		}

		// 给一级标签赋值
		mViewGroup.groupName.setText(parentList.get(groupPosition).getGroupName());
		// Captured at bind time together with isExpanded. The click handler uses these snapshots,
		// and notifyDataSetChanged refreshes them by rebinding the row.
		final boolean isGroupCheckd = parentList.get(groupPosition).isCheck();
		if(isGroupCheckd==false){
			mViewGroup.groupCheck.setChecked(false);
			mViewGroup.groupCheck.setBackgroundResource(R.mipmap.uncheckbox);
		}else{

			mViewGroup.groupCheck.setChecked(true);
			mViewGroup.groupCheck.setBackgroundResource(R.mipmap.checkbox_on);
		}

		mViewGroup.groupCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<DriverListBean> list = parentList.get(groupPosition).getList();
				// v is the clicked checkbox itself, and findViewById on a view returns that view
				// when its own id matches, so groupBox is the same checkbox.
				CheckBox groupBox = (CheckBox) v.findViewById(R.id.driver_group_choose);
				// A group with no drivers ignores taps: no expansion change, no check change and
				// no callback.
				if (list!= null&&list.size()>0){
					try {
						// First flips expansion from the bound state, and the unchecked branch
						// below then expands again. For example, a collapsed unchecked group ends
						// expanded and checked, while an expanded checked group ends collapsed and
						// unchecked.
						if (!isExpanded){
							expandableListView.expandGroup(groupPosition);
						}else{
							expandableListView.collapseGroup(groupPosition);
						}

						if (isGroupCheckd==false ){
							expandableListView.expandGroup(groupPosition);
							groupBox.setChecked(true);
							groupBox.setBackgroundResource(R.mipmap.checkbox_on);
							parentList.get(groupPosition).setCheck(true);
							for(int i = 0;i<list.size();i++){

								list.get(i).setCheck(true);
								// Appends each child without looking for an existing entry in
								// chooseData.
								chooseData.add(list.get(i));
							}
						}else{
							groupBox.setChecked(false);
							parentList.get(groupPosition).setCheck(false);
							groupBox.setBackgroundResource(R.mipmap.uncheckbox);
							for(int i = 0;i<list.size();i++){
								list.get(i).setCheck(false);
								// ArrayList.remove(Object) removes only the first element equal to
								// the child on each call.
								chooseData.remove(list.get(i));
							}
						}

						// Passes the same list object on every tap. The callback must already be
						// set through setChooseCallBack, or this call throws.
						chooseCallBack.driverChooseCallBack(chooseData);

						notifyDataSetChanged();
					}catch (Exception e){
						e.printStackTrace();
					}

				}
			}


		});

		return convertView;
	}

	/**
	 * 获取二级标签的视图
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


		ViewChildHolder childHolder;
		if (convertView == null) {
			childHolder = new ViewChildHolder();
			convertView = mInflater.inflate(R.layout.item_driver_child, null);
			childHolder.dirverHead = (XRoundAngleImageView) convertView.findViewById(R.id.drive_head);
			childHolder.driverAuth = (TextView) convertView.findViewById(R.id.driver_atuh);
			// Saves the layout's original text colors once per inflated row. A recycled row that
			// was switched to white for a verified driver can then be restored for an unverified
			// one.
			childHolder.driverAuthColor = childHolder.driverAuth.getTextColors();
			childHolder.driverName = (TextView) convertView.findViewById(R.id.driver_name);
			childHolder.driverAppraise = (RatingBar) convertView.findViewById(R.id.small_ratingbar);
			childHolder.driverChoose = (CheckBox) convertView.findViewById(R.id.driver_choose);
			childHolder.driverDoneHistory = (TextView) convertView.findViewById(R.id.driver_done_history);
			childHolder.busType = (TextView) convertView.findViewById(R.id.bus_type);
			childHolder.busWidth = (TextView) convertView.findViewById(R.id.bus_width);
			childHolder.busAdd = (TextView) convertView.findViewById(R.id.bus_add);
			childHolder.driverState = (TextView) convertView.findViewById(R.id.driver_state);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ViewChildHolder) convertView.getTag();

		}

		childData = parentList.get(groupPosition).getList();
		childHolder.driverName.setText(childData.get(childPosition).getNickName());

		boolean isChecked = childData.get(childPosition).isCheck();

		if(isChecked==false){
			childHolder.driverChoose.setChecked(false);
			childHolder.driverChoose.setBackgroundResource(R.mipmap.driver_unchoosed);
		}else{

			childHolder.driverChoose.setChecked(true);
			childHolder.driverChoose.setBackgroundResource(R.mipmap.driver_choosed);
		}

		x.image().bind(childHolder.dirverHead,childData.get(childPosition).getLogo(),BaseApplication.getImageOptions());
		// Wraps the task count in a "historical deals ... orders" label. The next two lines add
		// vehicle type and cargo box length labels.
		childHolder.driverDoneHistory.setText("历史成交"+childData.get(childPosition).getTaskCount()+"单");
		childHolder.busType.setText("车型:"+childData.get(childPosition).getCarClassifyName());
		childHolder.busWidth.setText("货箱长度:"+childData.get(childPosition).getBoxcarLength());
		childHolder.busAdd.setText(childData.get(childPosition).getCarFunc());


		//司机状态显示
		if ("0".equals(childData.get(childPosition).getDriverState())) {
			childHolder.driverState.setText("空闲");
			childHolder.driverState.setBackgroundResource(R.drawable.common_corner_bg_green);
		}else if("1".equals(childData.get(childPosition).getDriverState())){
			childHolder.driverState.setText("运输中");
			childHolder.driverState.setBackgroundResource(R.drawable.common_corner_bg_orange);
		}else if("2".equals(childData.get(childPosition).getDriverState())){
			childHolder.driverState.setText("报价中");
			childHolder.driverState.setBackgroundResource(R.drawable.common_corner_bg_orange);
		}else{
			childHolder.driverState.setText("空闲");
			childHolder.driverState.setBackgroundResource(R.drawable.common_corner_bg_green);
		}
		//认证状态显示
		if ("3".equals(childData.get(childPosition).getAuditState())) {
			childHolder.driverAuth.setTextColor(context.getResources().getColor(R.color.white));
			childHolder.driverAuth.setText("已认证");
			childHolder.driverAuth.setBackgroundResource(R.drawable.common_corner_bg_green);
		}else{
			childHolder.driverAuth.setTextColor(childHolder.driverAuthColor);
			childHolder.driverAuth.setText("未认证");
			childHolder.driverAuth.setBackgroundResource(R.drawable.common_corner_bg_gray);

		}
		// An empty star level gives 0 stars; otherwise the text is parsed as a float. For example,
		// "4.5" shows four and a half stars, while non-numeric text makes parseFloat throw
		// NumberFormatException.
		childHolder.driverAppraise.setRating(StringUtils.isEmpty(childData.get(childPosition).getStarLevel()) ? 0 : Float.parseFloat(childData.get(childPosition).getStarLevel()));

		return convertView;
	}

	/**
	 * 子项是否可选中
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


	class ViewHolder {
		ImageView groupSwitch;
		TextView groupName;
		TextView groupCount;
		CheckBox groupCheck;
	}

	class ViewChildHolder {
		XRoundAngleImageView dirverHead;
		TextView driverAuth;
		ColorStateList driverAuthColor;
		TextView driverName;
		RatingBar driverAppraise ;
		CheckBox driverChoose ;
		TextView driverDoneHistory;
		TextView busType ;
		TextView busWidth;
		TextView busAdd;
		TextView driverState;
	}


}
