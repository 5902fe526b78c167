/*
 * Lists the followed-driver groups, one row per DriverGroupBean, each showing the group name and a
 * checkbox that mirrors the bean's check flag. A tap writes the new checkbox state back into the
 * bean and then reports it through ChooseDriverGroupCallBack. The bean list therefore holds the
 * selection state, and the callback only hears about each change. setData swaps in a new list and
 * redraws the rows.
 */
package com.selrarix.DCBShipper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.bean.DriverGroupBean;
import com.selrarix.DCBShipper.interfaces.ChooseDriverGroupCallBack;

import java.util.ArrayList;

/**
 * 已关注司机的分组列表：每行一个分组，点开后在行内的 listview 显示组内司机
 */
public class DriverGroupAttentionAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty list so getCount works before setData is first called.
     */
    private ArrayList<DriverGroupBean> data = new ArrayList<>();
    private ChooseDriverGroupCallBack callBack;

    public DriverGroupAttentionAdapter(Context context, ChooseDriverGroupCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void setData(ArrayList<DriverGroupBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_driver_attention_group, null);
        }
        final DriverGroupBean bean = data.get(position);
        ((TextView) convertView.findViewById(R.id.group_name)).setText(bean.getGroupName());
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.driver_group_choose);
        // Set from the bean on every bind, because a recycled row would otherwise still show the
        // previous group's state.
        check.setChecked(bean.isCheck());
        // Replaced on every bind so that a click updates the bean at this position, not the bean
        // the recycled view showed earlier.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setCheck(check.isChecked());
                callBack.callBack(check.isChecked());
            }
        });
        return convertView;
    }
}
