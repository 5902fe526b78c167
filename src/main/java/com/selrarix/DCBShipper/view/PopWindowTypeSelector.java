/*
 * Shows a full-screen, half-transparent popup that lists strings in a ListView and reports the
 * tapped string and its position to a callback. The items come from a String array when one is
 * given, otherwise from an ArrayList. Each updateData overload replaces the list contents and
 * passes them to the adapter. Cancel dismisses the window; picking an item does not.
 */
package com.selrarix.DCBShipper.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.adapter.CommonAdapter;
import com.selrarix.DCBShipper.adapter.ViewHolder;
import com.selrarix.DCBShipper.interfaces.PopWindowTypeSelectCallBack;

import java.util.ArrayList;
import java.util.List;

public class PopWindowTypeSelector extends PopupWindow {

    private Activity context;
    private PopWindowTypeSelectCallBack callBack;
    private View rootView;

    private TextView cancel;

    private ListView listView;
    private List<String> list;//存放类型；

    private String[] content;
    private CommonAdapter<String> adapter;

    /**
     * content takes precedence: data is read only when content is null, and must then be non-null.
     * The list is filled before initView because the adapter is built on it.
     */
    public PopWindowTypeSelector(Activity context, String[] content, ArrayList<String> data, PopWindowTypeSelectCallBack callBack) {
        this.context = context;
        this.content = content;
        this.callBack = callBack;

        list = new ArrayList<>();

        rootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_type_select, null);

        if (content != null) {
            initData();
        } else {
            for (int i = 0; i < data.size(); i++) {
                list.add(data.get(i));
            }
        }

        initView(rootView);
        setClick();

        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setAnimationStyle(R.style.popupAnimation);

        Drawable cloroDrawable = new ColorDrawable(context.getResources().getColor(R.color.half_transparent));
        this.setBackgroundDrawable(cloroDrawable);
    }

    private void setTypeData(String[] type) {
        this.content = type;
    }

    /**
     * Appends every entry of content without clearing list first, so callers that replace the
     * items clear it beforehand.
     */
    private void initData() {
        for (int i = 0; i < content.length; i++) {
            list.add(content[i]);
        }
    }

    private void initView(View rootView) {
        cancel = (TextView) rootView.findViewById(R.id.cancel);
        listView = (ListView) rootView.findViewById(R.id.company_info_listview);
        // Each row shows one string in company_info_item.
        adapter = new CommonAdapter<String>(context, list, R.layout.item_type_selector) {
            @Override
            public void convert(ViewHolder helper, String item, int position) {
                helper.setText(R.id.company_info_item, item);
            }
        };
        listView.setAdapter(adapter);
    }

    private void setClick() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the internal list, which matches the rows because the adapter
                // was built on that list.
                callBack.callBack(list.get(position), position);
            }
        });
    }

    /**
     * Replaces content, refills list from it, and passes that same list back to the adapter.
     */
    public void updateData(String[] data) {

        if (list != null && list.size() > 0) {
            list.clear();
        }

        setTypeData(data);
        initData();
        adapter.setData(list);
    }

    /**
     * Copies Data into the internal list that clicks read from, while the adapter receives Data
     * itself; both hold the same items right after this call.
     */
    public void updateData(ArrayList<String> Data) {

        if (list != null && list.size() > 0) {
            list.clear();
        }
        for (int i = 0; i < Data.size(); i++) {
            list.add(Data.get(i));
        }
        adapter.setData(Data);
    }

}
