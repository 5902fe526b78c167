/*
 * Supplies driver rows to a list view from a list of DriverInfoBean. getView inflates
 * item_driver_child only when no recycled row is given, looks up its child views once into a
 * ViewHolder, and stores that holder as the row's tag. setData swaps in a new list and asks the
 * view to redraw. The checkbox of the row inflated most recently is kept in a field for getChoose.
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
import com.selrarix.DCBShipper.bean.DriverInfoBean;
import com.selrarix.DCBShipper.view.XRoundAngleImageView;

import java.util.ArrayList;

public class DriverChildListAdapter extends BaseAdapter
{
    /**
     * This is the caller's list, not a copy, and it must not be null because getCount calls size()
     * on it.
     */
    ArrayList<DriverInfoBean> driverInfo;
    private LayoutInflater inflater;
    /**
     * This is only reassigned when a new row is inflated, so recycled rows never change it.
     */
    private CheckBox choose;
    public DriverChildListAdapter(Context context, ArrayList<DriverInfoBean> info)
    {
        this.inflater = LayoutInflater.from(context);
        this.driverInfo = info;
    }
    /**
     * notifyDataSetChanged makes the attached list view call getCount and getView again for the
     * new list.
     */
    public void setData(ArrayList<DriverInfoBean> data){
        this.driverInfo = data;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount()
    {
        // An empty list gives 0 rows.
        return driverInfo.size() > 0 ? driverInfo.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return driverInfo.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so an item's id changes when it moves in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated only here, and its holder goes into the tag so a later reuse can
        // read it back.
        if (convertView == null) {
            ViewHolder childHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_driver_child, null);
            childHolder.dirverHead = (XRoundAngleImageView) convertView.findViewById(R.id.drive_head);
            childHolder.driverAuth = (TextView) convertView.findViewById(R.id.driver_atuh);
            childHolder.driverName = (TextView) convertView.findViewById(R.id.driver_name);
            childHolder.driverAppraise = (RatingBar) convertView.findViewById(R.id.small_ratingbar);
            childHolder.driverChoose = (CheckBox) convertView.findViewById(R.id.driver_choose);
            choose = childHolder.driverChoose;
            childHolder.driverDoneHistory = (TextView) convertView.findViewById(R.id.driver_done_history);
            childHolder.busType = (TextView) convertView.findViewById(R.id.bus_type);
            childHolder.busWidth = (TextView) convertView.findViewById(R.id.bus_width);
            childHolder.busAdd = (TextView) convertView.findViewById(R.id.bus_add);
            convertView.setTag(childHolder);
        }

        else {

            // A recycled row is returned with the holder read back from its tag.
            ViewHolder tag = (ViewHolder) convertView.getTag();
        }


        return convertView;
    }

    /**
     * This returns null until getView has inflated at least one row.
     */
    public CheckBox getChoose(){
        return choose;
    }


    /**
     * Each inflated row gets one of these, holding the child views found in it.
     */
    public class ViewHolder{
        XRoundAngleImageView dirverHead;
        TextView driverName;
        RatingBar driverAppraise;
        CheckBox driverChoose;
        TextView driverDoneHistory;
        TextView busType;
        TextView busWidth;
        TextView busAdd;
        TextView driverAuth;
    }
}
