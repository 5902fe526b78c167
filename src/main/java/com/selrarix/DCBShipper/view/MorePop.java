/*
 * Builds a small dropdown PopupWindow with up to three text options, each with an optional left
 * icon. A tap on an option is reported to a DialogCallBack as 1, 2 or 3. The caller supplies the
 * background, labels, icons and whether the third option is hidden, and must show the returned
 * window itself.
 */
package com.selrarix.DCBShipper.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.interfaces.DialogCallBack;
import com.selrarix.DCBShipper.utils.UIUtils;

public class MorePop {

    private TextView companyButton, productButton, orderButton;
    private View line;
    private RelativeLayout thirdBtn;
    private PopupWindow pop;

    /**
     * values needs at least two entries, since values[0] and values[1] are read unconditionally; a
     * third label is used only when present. params may be null or shorter than three, and icons
     * are assigned in the order product, company, order. Clicks do not dismiss the popup.
     */
    public PopupWindow creatSearchPop(final Context context, int bgId, String[] values, int[] params, boolean hide, final DialogCallBack callback) {
        pop = new PopupWindow(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popowindow_search_top_change_product_or_seller, null);
        // The caller supplies the bubble background
        view.setBackgroundResource(bgId);

        pop.setContentView(view);
        pop.setWidth(UIUtils.dp2px(100));
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setOutsideTouchable(true);
        // An empty but non-null background; on older Android releases PopupWindow reacts to
        // outside touches only when a background is set.
        BitmapDrawable mBg = new BitmapDrawable();
        pop.setBackgroundDrawable(mBg);

        productButton = (TextView) view.findViewById(R.id.iBtProduct);
        companyButton = (TextView) view.findViewById(R.id.iBtSeller);
        orderButton = (TextView) view.findViewById(R.id.iBtOrder);
        line = view.findViewById(R.id.secondLine);
        thirdBtn = (RelativeLayout) view.findViewById(R.id.thirdBtn);

        productButton.setText(values[0]);
        companyButton.setText(values[1]);
        if (values.length >= 3) {
            orderButton.setText(values[2]);
        }

        if (params != null && params.length >= 1) {
            setLeftImg(context, params[0], productButton);
            if (params.length >= 2) {
                setLeftImg(context, params[1], companyButton);
            }
            if (params.length >= 3) {
                setLeftImg(context, params[2], orderButton);
            }
        }

        // Hiding removes the separator and the third row, so only options 1 and 2 stay visible.
        if (hide) {
            line.setVisibility(View.GONE);
            thirdBtn.setVisibility(View.GONE);
            pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        productButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The codes 1, 2 and 3 follow the on-screen order product, company, order.
                callback.opType(1);
            }
        });

        companyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.opType(2);
            }
        });

        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.opType(3);
            }
        });
        return pop;
    }

    private void setLeftImg(Context context, int resId, TextView textView) {
        Drawable img = context.getResources().getDrawable(resId);
        // setCompoundDrawables uses the bounds as given, so they are set to the drawable's minimum
        // size first.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        textView.setCompoundDrawables(img, null, null, null);
    }
}
