/*
 * Shows a full-screen, half-transparent popup of toggleable tags built from a list of FuncTypeBean
 * items, and pre-checks those whose name appears in a second, already-chosen list. The constructor
 * or updateData copies both inputs. initData then builds Tag objects on a worker thread and posts
 * them through the handler, which gives them to the TagButtonLayout on the main thread. Tapping a
 * tag flips its checked state and colours, and adds or removes the matching bean in newChooseData,
 * which starts as a copy of the chosen list. Sure passes newChooseData to the callback and
 * dismisses; cancel only dismisses.
 */
package com.selrarix.DCBShipper.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.bean.FuncTypeBean;
import com.selrarix.DCBShipper.interfaces.FunAddCallback;
import com.selrarix.DCBShipper.textviewgroup.Tag;
import com.selrarix.DCBShipper.textviewgroup.TagButton;
import com.selrarix.DCBShipper.textviewgroup.TagButtonLayout;
import com.selrarix.DCBShipper.utils.HandlerMessageUtils;

import java.util.ArrayList;
import java.util.List;

public class FunAddPopSelector extends PopupWindow {

    private Activity context;
    private View rootView;
    private FunAddCallback callBack;

    private TextView cancel, sure;

    private TagButtonLayout mTagButtonLayout;
    /**
     * Tags built for the current data; initData replaces it with a new list on each call.
     */
    private ArrayList<Tag> list;
    private List<Tag> mTags;
    private ArrayList<FuncTypeBean> chooseData;
    private ArrayList<FuncTypeBean> data;
    /**
     * Working selection that the sure button returns; it is seeded from chooseData and then edited
     * by tag clicks.
     */
    private ArrayList<FuncTypeBean> newChooseData;

    /**
     * The handler is created with the popup, so setTags runs on that thread rather than the
     * worker; what 0 carries the tag list built in initData.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    mTagButtonLayout.setTags((List<Tag>) msg.obj);
                    break;
            }
        }
    };

    /**
     * The parameter chooseData shadows the field of the same name, so getChooseData below receives
     * the parameter. init must run before getData and getChooseData because they fill the lists it
     * creates. initView must precede setClick, which attaches listeners to the views it finds.
     */
    public FunAddPopSelector(Activity context, ArrayList<FuncTypeBean> funAddList, ArrayList<FuncTypeBean> chooseData, FunAddCallback callBack) {
        this.context = context;
        this.callBack = callBack;

        rootView = LayoutInflater.from(context).inflate(R.layout.fun_add_selector, null);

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

        init();
        getData(funAddList);
        getChooseData(chooseData);
        initData();
    }

    private void init() {
        chooseData = new ArrayList<>();
        data = new ArrayList<>();
        newChooseData = new ArrayList<>();
    }

    private void initData() {
        list = new ArrayList<>();

        if (newChooseData.size() > 0) {
            newChooseData.clear();
        }

        new Thread() {
            public void run() {
                // When data is empty no message is sent, so the layout keeps whatever tags it
                // already shows.
                if (data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        addChooseTag(data.get(i), false);
                    }

                    // Mark tags whose title matches an already chosen item
                    for (int i = 0; i < list.size(); i++) {
                        if (chooseData.size() > 0) {
                            for (int j = 0; j < chooseData.size(); j++) {
                                // A tag titled "A" is checked if any chosen bean has funcName "A";
                                // matching here is by name, while getOpData matches by id.
                                if (list.get(i).getTitle().equals(chooseData.get(j).getFuncName())) {
                                    list.get(i).setChecked(true);
                                }
                            }
                        }
                    }

                    // Hands the finished list to the handler's case 0 so the layout is updated off
                    // the worker thread.
                    HandlerMessageUtils.sendSucMsg(handler, 0, list);
                }
            }
        }.start();

        new Thread() {
            public void run() {
                // Seeds the working selection, so confirming without any taps returns the previous
                // choices.
                if (chooseData.size() > 0) {
                    for (int k = 0; k < chooseData.size(); k++) {
                        newChooseData.add(chooseData.get(k));
                    }
                }
            }
        }.start();
    }


    private void initView(View rootView) {
        cancel = (TextView) rootView.findViewById(R.id.cancel);
        sure = (TextView) rootView.findViewById(R.id.sure);
        mTagButtonLayout = (TagButtonLayout) rootView.findViewById(R.id.button_group);
    }

    private void setClick() {
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.callBack(newChooseData);
                dismiss();
            }
        });

        mTagButtonLayout.setOnTagClickListener(new TagButtonLayout.OnTagClickListener() {
            @Override
            public void onTagClick(TagButton tagButton, Tag tag) {

                // Each tap flips state: a checked tag turns gray on white and its bean is removed;
                // an unchecked tag turns white on orange and its bean is appended.
                if (tag.isChecked()) {
                    tag.setChecked(false);
                    tagButton.setTextColor(context.getResources().getColor(R.color.txt_gray_bit));
                    tagButton.setBackgroundResource(R.drawable.common_corner_bg_white);
                    // remove drops the first entry equal to the bean that getOpData finds by id.
                    newChooseData.remove(getOpData(tag));
                } else {
                    tag.setChecked(true);
                    tagButton.setTextColor(context.getResources().getColor(R.color.white));
                    tagButton.setBackgroundResource(R.drawable.common_corner_bg_orange);
                    newChooseData.add(getOpData(tag));
                }

            }
        });
    }

    /**
     * Copies the layout's current tags into list, then empties the layout's tag list.
     */
    private void getChooseTags() {
        mTags = mTagButtonLayout.getTags();
        if (mTags.size() > 0) {
            for (int i = 0; i < mTags.size(); i++) {
                list.add(mTags.get(i));
            }
        }

        mTags.clear();
    }

    /**
     * The id is copied only when non-empty; the bean itself is attached so the tag can be traced
     * back to its item.
     */
    private void addChooseTag(FuncTypeBean bean, boolean check) {
        Tag tag = new Tag();
        if (!TextUtils.isEmpty(bean.getId())) {
            tag.setId(bean.getId());
        }
        tag.setTitle(bean.getFuncName());
        tag.setChecked(check);
        tag.setBean(bean);
        list.add(tag);
    }

    /**
     * Removes the tag views and empties data and chooseData; updateData then supplies new content.
     */
    public void clean() {
        mTagButtonLayout.removeAllViews();
        if (data.size() > 0) {
            data.clear();
        }
        if (chooseData.size() > 0) {
            chooseData.clear();
        }
    }

    /**
     * Repeats the constructor's final steps: copy the items, copy the chosen items, rebuild the
     * tags.
     */
    public void updateData(ArrayList<FuncTypeBean> funAddList, ArrayList<FuncTypeBean> chooseData) {
        getData(funAddList);
        getChooseData(chooseData);
        initData();
    }

    /**
     * Clears data first, so repeated calls replace rather than append.
     */
    private void getData(ArrayList<FuncTypeBean> funAddList) {
        if (data.size() > 0) {
            data.clear();
        }
        for (int i = 0; i < funAddList.size(); i++) {
            data.add(funAddList.get(i));
        }
    }

    private void getChooseData(ArrayList<FuncTypeBean> chooseList) {
        if (chooseData.size() > 0) {
            chooseData.clear();
        }
        for (int i = 0; i < chooseList.size(); i++) {
            chooseData.add(chooseList.get(i));
        }
    }

    /**
     * Returns the data item whose id equals the tag's id through TextUtils.equals, which treats
     * two nulls as equal; if nothing matches, a fresh empty FuncTypeBean is returned rather than
     * null.
     */
    public FuncTypeBean getOpData(Tag tag) {

        FuncTypeBean bean = new FuncTypeBean();

        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(data.get(i).getId(), tag.getId())) {
                bean = data.get(i);
                break;
            }
        }
        return bean;
    }
}
