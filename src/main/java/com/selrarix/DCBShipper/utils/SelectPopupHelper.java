/*
 * Shows a full-screen bottom popup offering two choice buttons and a cancel button, and reports
 * which one was tapped as 1, 2 or 3 through a PhotoCallBack. The constructor stores the string
 * resource ids, inflates the layout and displays the popup at once. It then binds the buttons. The
 * listeners read the public callBack field on every tap, so setCallBack has to be called right
 * after construction, before the user can tap. setTextColor can later recolor the second or cancel
 * button.
 */
package com.selrarix.DCBShipper.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.interfaces.PhotoCallBack;

/**
 * Bottom popup with two option buttons and a cancel button.
 */

public class SelectPopupHelper extends PopupWindow {
    /**
     * Anchor view passed to showAtLocation. The local view in initView is a different object: the
     * inflated popup content.
     */
    private View view;
    private Context context;
    private LayoutInflater inflater;
    private Button first, second, cancel;

    /**
     * String resource ids for the first, second and cancel buttons, read only once in initView.
     */
    private int firstContentId, secondContentId, thirdContentId, type;

    public PhotoCallBack callBack;
    /**
     * Index values sent to callBack.photoValue for the first, second and cancel buttons.
     */
    private int FIRSTINDEX = 1;
    private int SECONDINDEX = 2;
    private int THIRDINDEX = 3;

    public SelectPopupHelper(Context context, View view, int firstContentId, int secondContentId,
                             int thirdContentId, int type) {
        this.context = context;
        this.view = view;
        this.firstContentId = firstContentId;
        this.secondContentId = secondContentId;
        this.thirdContentId = thirdContentId;
        this.type = type;

        inflater = LayoutInflater.from(context);
        initView();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        // The inflated root has no parent, so it becomes the popup's own content rather than being
        // attached to the anchor.
        View view = inflater.inflate(R.layout.popowindow_photo_selecter, null);
        setContentView(view);
        // MATCH_PARENT in both directions makes the popup cover the whole window, so its
        // ColorDrawable background spans the full area behind the buttons.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popupAnimation);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        setBackgroundDrawable(dw);
        setOutsideTouchable(false);
        // The popup is shown before the buttons are looked up and labelled, so this all runs
        // inside the constructor.
        showAtLocation(this.view, Gravity.BOTTOM, 0, 0);

        first = (Button) view.findViewById(R.id.first);

        second = (Button) view.findViewById(R.id.second);
        cancel = (Button) view.findViewById(R.id.cancel);

        first.setTextColor(context.getResources().getColor(R.color.black));
        second.setTextColor(context.getResources().getColor(R.color.black));
        cancel.setTextColor(context.getResources().getColor(R.color.black));

        first.setText(context.getResources().getString(firstContentId));
        second.setText(context.getResources().getString(secondContentId));
        cancel.setText(context.getResources().getString(thirdContentId));

        first.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callBack.photoValue(FIRSTINDEX);
            }
        });
        second.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callBack.photoValue(SECONDINDEX);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callBack.photoValue(THIRDINDEX);
            }
        });
    }


    public void setCallBack(PhotoCallBack callBack){
        this.callBack = callBack;

    }

    /**
     * Index 1 colors the second button, index 2 the cancel button.
     */
    @SuppressWarnings("deprecation")
    public void setTextColor(int index, int colorid) {
        // Any other index, such as 0 or 3, changes nothing, so the first button cannot be
        // recolored here and stays black from initView.
        switch (index) {
            case 1:
                second.setTextColor(context.getResources().getColor(colorid));
                break;
            case 2:
                cancel.setTextColor(context.getResources().getColor(colorid));
                break;

            default:
                break;
        }
    }

}
