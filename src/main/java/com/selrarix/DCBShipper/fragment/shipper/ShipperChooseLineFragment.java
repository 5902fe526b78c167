/*
 * Lets a shipper build a route and submit it as a regular line. The route has a start point, up to
 * two intermediate stops and a destination, and each slot is chosen either on a map screen or by
 * manual entry. Each picker is launched with a flag (0 start, 1 or 2 for a stop row's tag, 3 end),
 * and onActivityResult writes the returned ChooseAddress into the per-slot String fields and into
 * the shared params object, blanking the other source for that slot in params. getAddParams builds
 * the request only from the String fields and the contact fields, while params is what getParams
 * exposes and what updateView draws. In update mode, setValue first copies the constructor's
 * ShipperTaskParams into both stores. Submission goes through ShipperTaskDao, whose callbacks post
 * SUC or EXC to a Handler that closes the progress dialog and re-enables the submit button.
 */
package com.selrarix.DCBShipper.fragment.shipper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.shipper.AddAreaMapActivity;
import com.selrarix.DCBShipper.activitys.shipper.CrossAreaInputActivity;
import com.selrarix.DCBShipper.base.BaseFragment;
import com.selrarix.DCBShipper.bean.ChooseAddress;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.ShipperTaskDao;
import com.selrarix.DCBShipper.params.AddShipperNormalLineParam;
import com.selrarix.DCBShipper.params.ShipperTaskParams;
import com.selrarix.DCBShipper.utils.HandlerMessageUtils;
import com.selrarix.DCBShipper.utils.LogUtils;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.selrarix.DCBShipper.view.XClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android lint's ValidFragment check is suppressed because the class declares a constructor that
 * takes arguments.
 */
@SuppressLint("ValidFragment")
public class ShipperChooseLineFragment extends BaseFragment {

    private ImageView addArea;

    private TextView startArea;

    private TextView endArea;

    private TextView startAreaInput;

    private TextView endAreaInput;

    /**
     * Submit button. It is disabled as soon as a networked click starts and is enabled again by a
     * validation failure or by either handler case.
     */
    private TextView addNormalArea;

    /**
     * Holds the stop rows. Each row carries an Integer tag, 1 or 2, and that tag decides which
     * stop slot the row's pickers, contact boxes and delete button act on.
     */
    private LinearLayout addCrossArea;

    /**
     * Performs the add-line request; it is created in init.
     */
    private ShipperTaskDao dao;

    /**
     * Address returned by the most recent map or manual result; every result overwrites it.
     */
    private ChooseAddress chooseAddress;

    private LayoutInflater inflater;

    /**
     * Handler message codes: SUC for a request the server accepted, EXC for every failure, with
     * the text to show carried in msg.obj.
     */
    private final int SUC = 0, EXC = 1;

    /**
     * Start parts from the map picker. getAddParams reads these fields, not params, when it builds
     * the request.
     */
    private String startProvice, startCity, startDistrict, startDetail;

    /**
     * Map-picked parts for stop 1; they are nulled when the stop-1 row is deleted.
     */
    private String crossProviceFirst, crossCityFirst, crossDistrictFirst, crossDetailFirst;

    /**
     * Map-picked parts for stop 2; they are nulled when the stop-2 row is deleted.
     */
    private String crossProviceSecond, crossCitySecond, crossDistrictSecond, crossDetailSecond;

    /**
     * Destination parts from the map picker.
     */
    private String endProvice, endCity, endDistrict, endDetail;

    /**
     * Full address strings from the map picker; the code only uses them as the text shown in the
     * view.
     */
    private String startDetailAddress, crossDetailAddressFirst, crossDetailAddressSecond, endDetailAddress;

    /**
     * Equals one more than the number of stop rows. It starts at 1, so the limit check at 3 allows
     * exactly two rows.
     */
    private int addCount = 1;

    private String lng, lat;//起始地的经纬度

    private ShipperTaskParams params;//添加货源地路线的参数

    private AddShipperNormalLineParam addParams;//添加货源地路线的参数

    /**
     * Last target set by a start or end click. onActivityResult reads the flag echoed back in the
     * result Intent, not this field.
     */
    private int flag = 0;
    /**
     * Stop contacts, kept in step with params by the text watchers and passed into the request by
     * getAddParams.
     */
    private String linkMan1, linkPhone1, linkMan2, linkPhone2; // 联系人，联系电话

    /**
     * Progress dialog shown while the add request runs.
     */
    private DialogProgress dialog;

    //手动输入的地址
    private String startManualProvice, startManualCity, startManualDistrict, startManualDetail, startManualDetailAddress;

    /**
     * Manual-entry parts for stop 1, filled from CrossAreaInputActivity results and sent alongside
     * the map parts.
     */
    private String crossManualProviceFirst, crossManualCityFirst, crossManualDistrictFirst, crossManualDetailFirst, crossManualDetailAddressFirst;

    /**
     * Manual-entry parts for stop 2; the delete button of the stop-2 row nulls them.
     */
    private String crossManualProviceSecond, crossManualCitySecond, crossManualDistrictSecond, crossManualDetailSecond, crossManualDetailAddressSecond;

    /**
     * Manual-entry destination parts; they also serve as the request's manual destination.
     */
    private String endManualProvice, endManualCity, endManualDistrict, endManualDetail, endManualDetailAddress;

    private int type = 0; //0-添加;其他-更新

    /**
     * Saved route passed in by the update constructor; only setValue reads it.
     */
    private ShipperTaskParams paramsValue;

    /**
     * 路径是否是手动输入 （"0"为手动输入，默认"1"为地图选取）
     */
    private String uploadRoute = "1";

    private View view;

    /**
     * With this constructor, type stays 0 (add mode) and paramsValue stays null, so init never
     * calls setValue.
     */
    public ShipperChooseLineFragment() {

    }

    /**
     * Any type other than 0 makes init copy params into this fragment's state before the view is
     * drawn.
     */
    public ShipperChooseLineFragment(ShipperTaskParams params, int type) {
        paramsValue = params;
        this.type = type;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout parameters from container are not
        // applied to the root.
        view = inflater.inflate(R.layout.fragment_shipper_choose_line, null);
        // The order matters. init creates params, the inflater and the DAO. initView binds the
        // widgets that setEventClick needs. updateView calls addAreaView, which needs both the
        // inflater and addCrossArea.
        init();
        initView(view);
        setEventClick();
        updateView(paramsValue);
        return view;
    }

    private void init() {
        // addAreaView uses this inflater for every stop row.
        inflater = LayoutInflater.from(getActivity());
        params = new ShipperTaskParams();
        dao = new ShipperTaskDao();
        // In update mode the saved route is copied before any view exists, so updateView can draw
        // it straight away.
        if (type != 0) {//更新状态
            setValue();
        }
    }


    @Override
    protected View initSuccessView() {
        // Returns no view; the layout is built in onCreateView instead.
        return null;
    }

    private void initView(View view) {
        addCrossArea = (LinearLayout) view.findViewById(R.id.add_cross_area);
        addArea = (ImageView) view.findViewById(R.id.add_area);
        startArea = (TextView) view.findViewById(R.id.start_line);
        endArea = (TextView) view.findViewById(R.id.end_line);
        startAreaInput = (TextView) view.findViewById(R.id.strat_line_input);
        endAreaInput = (TextView) view.findViewById(R.id.end_line_input);
        addNormalArea = (TextView) view.findViewById(R.id.add_normal_line);
        // The dialog is built only once, so a second onCreateView reuses the existing dialog.
        if (dialog == null) {
            dialog = new DialogProgress(getActivity(), R.style.DialogTheme);
        }
    }

    /**
     * Reads the params field, which setValue fills in update mode and which is empty in add mode,
     * so an add-mode screen shows blank slots and no stop rows. In each slot the map parts take
     * priority over the manual parts, and the parts are joined with no separator: province "P",
     * city "C", district "D" and detail "X" show as "PCDX".
     */
    private void updateView(ShipperTaskParams paramsValue) {
        if (!TextUtils.isEmpty(params.getFromProvince())) {
            StringBuffer startBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(params.getFromProvince()) && params.getFromProvince() != null) {
                startBuffer.append(params.getFromProvince());
            }
            if (!TextUtils.isEmpty(params.getFromCity()) && params.getFromCity() != null) {
                startBuffer.append(params.getFromCity());
            }
            if (!TextUtils.isEmpty(params.getFromDistrict()) && params.getFromDistrict() != null) {
                startBuffer.append(params.getFromDistrict());
            }
            if (!TextUtils.isEmpty(params.getFromDetailAddr()) && params.getFromDetailAddr() != null) {
                startBuffer.append(params.getFromDetailAddr());
            }
            startArea.setText(startBuffer);
        } else if (!TextUtils.isEmpty(params.getFromManualProvince())) {
            StringBuffer startBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(params.getFromManualProvince()) && params.getFromManualProvince() != null) {
                startBuffer.append(params.getFromManualProvince());
            }
            if (!TextUtils.isEmpty(params.getFromManualCity()) && params.getFromManualCity() != null) {
                startBuffer.append(params.getFromManualCity());
            }
            if (!TextUtils.isEmpty(params.getFromManualDistrict()) && params.getFromManualDistrict() != null) {
                startBuffer.append(params.getFromManualDistrict());
            }
            if (!TextUtils.isEmpty(params.getFromManualDetailAddr()) && params.getFromManualDetailAddr() != null) {
                startBuffer.append(params.getFromManualDetailAddr());
            }
            startArea.setText(startBuffer);
        }
        // A stop-1 row is added when either source has a province. addAreaView tags it 1 because
        // no row exists yet and fills its contact boxes from the stop-1 values.
        if ((!TextUtils.isEmpty(params.getNodeProvince1()) && params.getNodeProvince1() != null) || (!TextUtils.isEmpty(params.getNodeManualProvince1()) && params.getNodeManualProvince1() != null)) {
            addAreaView();
            // The Integer tag is found by equality, so the autoboxed 1 matches the row tagged 1.
            View view = addCrossArea.findViewWithTag(1);
            TextView node1 = (TextView) view.findViewById(R.id.cross_line);
            if (!TextUtils.isEmpty(params.getNodeProvince1()) && params.getNodeProvince1() != null) {
                StringBuffer nodeBuffer = new StringBuffer();
                if (!TextUtils.isEmpty(params.getNodeProvince1()) && params.getNodeProvince1() != null) {
                    nodeBuffer.append(params.getNodeProvince1());
                }
                if (!TextUtils.isEmpty(params.getNodeCity1()) && params.getNodeCity1() != null) {
                    nodeBuffer.append(params.getNodeCity1());
                }
                if (!TextUtils.isEmpty(params.getNodeDistrict1()) && params.getNodeDistrict1() != null) {
                    nodeBuffer.append(params.getNodeDistrict1());
                }
                if (!TextUtils.isEmpty(params.getNodeDetail1()) && params.getNodeDetail1() != null) {
                    nodeBuffer.append(params.getNodeDetail1());
                }
                node1.setText(nodeBuffer);
            } else if (!TextUtils.isEmpty(params.getNodeManualProvince1())) {
                StringBuffer nodeBuffer = new StringBuffer();
                if (!TextUtils.isEmpty(params.getNodeManualProvince1()) && params.getNodeManualProvince1() != null) {
                    nodeBuffer.append(params.getNodeManualProvince1());
                }
                if (!TextUtils.isEmpty(params.getNodeManualCity1()) && params.getNodeManualCity1() != null) {
                    nodeBuffer.append(params.getNodeManualCity1());
                }
                if (!TextUtils.isEmpty(params.getNodeManualDistrict1()) && params.getNodeManualDistrict1() != null) {
                    nodeBuffer.append(params.getNodeManualDistrict1());
                }
                if (!TextUtils.isEmpty(params.getNodeManualDetail1()) && params.getNodeManualDetail1() != null) {
                    nodeBuffer.append(params.getNodeManualDetail1());
                }
                node1.setText(nodeBuffer);
            }
        }
        // This call to addAreaView adds the row for stop 2. The newest row is always the last
        // child, so that row is read from there.
        if ((!TextUtils.isEmpty(params.getNodeProvince2()) && params.getNodeProvince2() != null) || (!TextUtils.isEmpty(params.getNodeManualProvince2()) && params.getNodeManualProvince2() != null)) {
            addAreaView();
            View view = addCrossArea.getChildAt(addCrossArea.getChildCount() - 1);
            // If stop 1 was empty, the new row got tag 1 and stop-1 contact text. Retagging it to
            // 2 redirects its listeners, which read the tag on every event, and the contact boxes
            // are then refilled with the stop-2 values.
            if (view.getTag().equals(1)) { // 没有途经地1时，这一栏仍是途经地2
                view.setTag(2);
                ((TextView) view.findViewById(R.id.input_link_man)).setText(params.getNodeLinkMan2());
                ((TextView) view.findViewById(R.id.input_link_phone)).setText(params.getNodeMobilePhone2());
            }
            TextView node2 = (TextView) view.findViewById(R.id.cross_line);
            if (!TextUtils.isEmpty(params.getNodeProvince2()) && params.getNodeProvince2() != null) {
                StringBuffer nodeBuffer = new StringBuffer();
                if (!TextUtils.isEmpty(params.getNodeProvince2()) && params.getNodeProvince2() != null) {
                    nodeBuffer.append(params.getNodeProvince2());
                }
                if (!TextUtils.isEmpty(params.getNodeCity2()) && params.getNodeCity2() != null) {
                    nodeBuffer.append(params.getNodeCity2());
                }
                if (!TextUtils.isEmpty(params.getNodeDistrict2()) && params.getNodeDistrict2() != null) {
                    nodeBuffer.append(params.getNodeDistrict2());
                }
                if (!TextUtils.isEmpty(params.getNodeDetail2()) && params.getNodeDetail2() != null) {
                    nodeBuffer.append(params.getNodeDetail2());
                }
                node2.setText(nodeBuffer);
            } else if (!TextUtils.isEmpty(params.getNodeManualProvince2()) && params.getNodeManualProvince2() != null) {
                StringBuffer nodeBuffer = new StringBuffer();
                if (!TextUtils.isEmpty(params.getNodeManualProvince2()) && params.getNodeManualProvince2() != null) {
                    nodeBuffer.append(params.getNodeManualProvince2());
                }
                if (!TextUtils.isEmpty(params.getNodeManualCity2()) && params.getNodeManualCity2() != null) {
                    nodeBuffer.append(params.getNodeManualCity2());
                }
                if (!TextUtils.isEmpty(params.getNodeManualDistrict2()) && params.getNodeManualDistrict2() != null) {
                    nodeBuffer.append(params.getNodeManualDistrict2());
                }
                if (!TextUtils.isEmpty(params.getNodeManualDetail2()) && params.getNodeManualDetail2() != null) {
                    nodeBuffer.append(params.getNodeManualDetail2());
                }
                node2.setText(nodeBuffer);
            }
        }
        // The destination uses the same rule as the start: map parts first, and the manual parts
        // only when the map province is empty.
        if (!TextUtils.isEmpty(params.getToProvince())) {
            StringBuffer endBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(params.getToProvince()) && params.getToProvince() != null) {
                endBuffer.append(params.getToProvince());
            }
            if (!TextUtils.isEmpty(params.getToCity()) && params.getToCity() != null) {
                endBuffer.append(params.getToCity());
            }
            if (!TextUtils.isEmpty(params.getToDistrict()) && params.getToDistrict() != null) {
                endBuffer.append(params.getToDistrict());
            }
            if (!TextUtils.isEmpty(params.getToDetailAddr()) && params.getToDetailAddr() != null) {
                endBuffer.append(params.getToDetailAddr());
            }
            endArea.setText(endBuffer);
        } else if (!TextUtils.isEmpty(params.getToManualProvince())) {
            // Debug log of the manual destination province before it is drawn.
            LogUtils.e("手写的目的地：" + params.getToManualProvince());
            StringBuffer endBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(params.getToManualProvince()) && params.getToManualProvince() != null) {
                endBuffer.append(params.getToManualProvince());
            }
            if (!TextUtils.isEmpty(params.getToManualCity()) && params.getToManualCity() != null) {
                endBuffer.append(params.getToManualCity());
            }
            if (!TextUtils.isEmpty(params.getToManualDistrict()) && params.getToManualDistrict() != null) {
                endBuffer.append(params.getToManualDistrict());
            }
            if (!TextUtils.isEmpty(params.getToManualDetailAddr()) && params.getToManualDetailAddr() != null) {
                endBuffer.append(params.getToManualDetailAddr());
            }
            endArea.setText(endBuffer);
        }
    }

    private void setEventClick() {
        // The plus button adds a stop row, subject to the two-row limit in addAreaView.
        addArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAreaView();
            }
        });

        startArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 0 marks the start slot for whichever picker opens; the picker returns it in
                // the result Intent.
                flag = 0;
                gotoAreatMapActivity(flag);
            }
        });

        endArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 3 marks the destination slot.
                flag = 3;
                gotoAreatMapActivity(flag);
            }
        });

        startAreaInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 0;
                gotoCrossAreaInputActivity(flag);
            }
        });

        endAreaInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 3;
                gotoCrossAreaInputActivity(flag);
            }
        });

        addNormalArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection the click does nothing, and no message is shown.
                if (Utils.isNetworkAvailable(getActivity())) {
                    // The button is disabled before validation so repeated taps cannot start a
                    // second request. Each failing branch below and both handler cases enable it
                    // again.
                    addNormalArea.setEnabled(false);
                    addNormalArea.setFocusable(false);
                    // Rebuilt at click time from the String fields, not from params.
                    addParams = getAddParams();
                    // && binds tighter than ||, so this reads: map start province non-empty, or
                    // manual start province non-empty. The stops are never checked, so they are
                    // optional.
                    if (!TextUtils.isEmpty(addParams.getFromProvince()) && addParams.getFromProvince() != null || !TextUtils.isEmpty(addParams.getFromManualProvince()) && addParams.getFromManualProvince() != null) {
                        // The destination needs a non-empty province from either source, grouped
                        // the same way as the start check.
                        if (!TextUtils.isEmpty(addParams.getToProvince()) && addParams.getToProvince() != null || !TextUtils.isEmpty(addParams.getToManualProvince()) && addParams.getToManualProvince() != null) {
                            dialog.show();
                            dao.addShipperNormalLine(addParams, new LoadingListener() {
                                @Override
                                public void onSuccess(String json) {
                                    try {
                                        // A missing retCode makes getString throw, and the catch
                                        // reports the generic failure text. optString returns an
                                        // empty string when message is absent.
                                        JSONObject obj = new JSONObject(json);
                                        String retCode = obj.getString("retCode");
                                        String message = obj.optString("message");
                                        if (retCode.equals(Constants.retCode_ok)) {
                                            // Results are posted to the handler, which does all
                                            // the view work for the submission.
                                            HandlerMessageUtils.sendSucMsg(handler, SUC);
                                        } else {
                                            // When retCode differs from Constants.retCode_ok, the
                                            // server's message is shown as it is, and it may be
                                            // empty.
                                            HandlerMessageUtils.sendSucMsg(handler, EXC, message);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        HandlerMessageUtils.sendSucMsg(handler, EXC, "添加失败");
                                    }
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    // Transport failures report the same generic failure text as a
                                    // malformed reply.
                                    HandlerMessageUtils.sendSucMsg(handler, EXC, "添加失败");
                                }

                                @Override
                                public void onEmpty() {
                                    // An empty response also counts as a failure.
                                    HandlerMessageUtils.sendSucMsg(handler, EXC, "添加失败");
                                }
                            });
                        } else {
                            addNormalArea.setEnabled(true);
                            ToastUtils.shortShowStr(getActivity(), "请输入目的地");
                        }
                    } else {
                        addNormalArea.setEnabled(true);
                        ToastUtils.shortShowStr(getActivity(), "请输入始发地");
                    }
                }
            }
        });
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the fragment, and handleMessage runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUC:
                    // Both cases do the same cleanup and differ only in the toast text.
                    dialog.dismiss();
                    addNormalArea.setEnabled(true);
                    addNormalArea.setClickable(true);
                    ToastUtils.shortShowStr(getActivity(), "添加成功");
                    break;
                case EXC:
                    dialog.dismiss();
                    addNormalArea.setEnabled(true);
                    addNormalArea.setClickable(true);
                    // Every EXC message posted in this file carries a String, and the cast relies
                    // on that.
                    ToastUtils.shortShowStr(getActivity(), (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void loadData(LoadingListener listener) {

    }

    @Override
    protected void refreshSuccessView() {

    }

    @Override
    protected boolean isHideRadioGroup() {
        // The RadioGroup is not hidden for this page.
        return false;
    }


    /**
     * 添加新的途经地
     */
    private void addAreaView() {
        // addCount is 1 when there are no rows. Rows are added at 1 and at 2, and a third attempt
        // (addCount 3) only shows the limit toast.
        if (addCount >= 3) {
            ToastUtils.shortShowStr(getActivity(), "已达到添加途经地的最大值");
        } else {
            final View view = inflater.inflate(R.layout.item_add_cross_area, null);
            // Example: rows tagged 1 and 2 exist and row 1 is deleted, so addCount drops from 3 to
            // 2. The next add finds no tag 1, so the new row becomes stop 1 again.
            view.setTag(addCrossArea.findViewWithTag(1) == null ? 1 : 2); // 删去途经地1后再加的一栏补上途经地1
            addCrossArea.addView(view);
            addCount += 1;
            // The click listeners read the row's tag when clicked, not when attached, so the tag
            // passed as flag matches the slot the row currently stands for.
            view.findViewById(R.id.cross_line).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map picker's result comes back with this tag as its flag, and
                    // onActivityResult finds the row by that tag.
                    gotoAreatMapActivity((Integer) view.getTag());
                }
            });
            view.findViewById(R.id.cross_line_input).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoCrossAreaInputActivity((Integer) view.getTag());
                }
            });

            // The box is filled from params before its watcher is attached, so this setText does
            // not write back through the watcher.
            XClearEditText editLinkMan = (XClearEditText) view.findViewById(R.id.input_link_man);
            if ((Integer) view.getTag() == 1) {
                if (!TextUtils.isEmpty(params.getNodeLinkMan1()) && params.getNodeLinkMan1() != null) {
                    editLinkMan.setText(params.getNodeLinkMan1());
                }
            } else if ((Integer) view.getTag() == 2) {
                if (!TextUtils.isEmpty(params.getNodeLinkMan2()) && params.getNodeLinkMan2() != null) {
                    editLinkMan.setText(params.getNodeLinkMan2());
                }
            }

            editLinkMan.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only non-empty text is stored. Clearing the box leaves the previous name
                    // both in the linkMan field and in params.
                    if (s.length() > 0) {
                        if ((Integer) view.getTag() == 1) {
                            linkMan1 = s.toString();
                            params.setNodeLinkMan1(s.toString());
                        } else if ((Integer) view.getTag() == 2) {
                            linkMan2 = s.toString();
                            params.setNodeLinkMan2(s.toString());
                        }
                    }
                }
            });

            // The phone box follows the same fill-then-watch pattern as the contact-name box
            // above.
            XClearEditText editPhone = (XClearEditText) view.findViewById(R.id.input_link_phone);
            if ((Integer) view.getTag() == 1) {
                if (!TextUtils.isEmpty(params.getNodeMobilePhone1()) && params.getNodeMobilePhone1() != null) {
                    editPhone.setText(params.getNodeMobilePhone1());
                }
            } else if ((Integer) view.getTag() == 2) {
                if (!TextUtils.isEmpty(params.getNodeMobilePhone2()) && params.getNodeMobilePhone2() != null) {
                    editPhone.setText(params.getNodeMobilePhone2());
                }
            }
            editPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // As with the name, emptying the phone box keeps the last non-empty phone in
                    // both stores.
                    if (s.length() > 0) {
                        if ((Integer) view.getTag() == 1) {
                            linkPhone1 = s.toString();
                            params.setNodeMobilePhone1(s.toString());
                        } else if ((Integer) view.getTag() == 2) {
                            linkPhone2 = s.toString();
                            params.setNodeMobilePhone2(s.toString());
                        }
                    }
                }
            });

            // Deleting a row clears every String field of its slot (map, manual and contact). In
            // params it blanks whichever source has a province, checking the map first, and then
            // blanks the contact. After that the row is removed.
            view.findViewById(R.id.del_area).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((Integer) view.getTag() == 1) {
                        // Chained assignment sets all six fields to null in one statement.
                        crossProviceFirst = crossCityFirst = crossDistrictFirst = crossDetailFirst = linkMan1 = linkPhone1 = null;
                        crossManualProviceFirst = crossManualCityFirst = crossManualDistrictFirst = crossManualDetailFirst = null;
                        // Only one source is blanked in params, chosen by which province is
                        // non-empty, map first.
                        if (!TextUtils.isEmpty(params.getNodeProvince1()) && params.getNodeProvince1() != null) {
                            params.setNodeProvince1("");
                            params.setNodeCity1("");
                            params.setNodeDistrict1("");
                            params.setNodeDetail1("");
                        } else if (!TextUtils.isEmpty(params.getNodeManualProvince1()) && params.getNodeManualProvince1() != null) {
                            params.setNodeManualProvince1("");
                            params.setNodeManualCity1("");
                            params.setNodeManualDistrict1("");
                            params.setNodeManualDetail1("");
                        }
                        params.setNodeLinkMan1("");
                        params.setNodeMobilePhone1("");
                    } else if ((Integer) view.getTag() == 2) {
                        crossProviceSecond = crossCitySecond = crossDistrictSecond = crossDetailSecond = linkMan2 = linkPhone2 = null;
                        crossManualProviceSecond = crossManualCitySecond = crossManualDistrictSecond = crossManualDetailSecond = null;
                        if (!TextUtils.isEmpty(params.getNodeProvince2()) && params.getNodeProvince2() != null) {
                            params.setNodeProvince2("");
                            params.setNodeCity2("");
                            params.setNodeDistrict2("");
                            params.setNodeDetail2("");
                        } else if (!TextUtils.isEmpty(params.getNodeManualProvince2()) && params.getNodeManualProvince2() != null) {
                            params.setNodeManualProvince2("");
                            params.setNodeManualCity2("");
                            params.setNodeManualDistrict2("");
                            params.setNodeManualDetail2("");
                        }
                        params.setNodeLinkMan2("");
                        params.setNodeMobilePhone2("");
                    }
                    addCrossArea.removeView(view);
                    // The guard keeps addCount from dropping below 0.
                    if (addCount > 0) {
                        addCount -= 1;
                    }
                }
            });
        }
    }

    private void gotoAreatMapActivity(int flag) {
        // The map screen receives the target slot as the "flag" extra.
        Intent intent = new Intent(getActivity(), AddAreaMapActivity.class);
        intent.putExtra("flag", flag);
        // onActivityResult dispatches on resultCode, not on this request code, so the map screen's
        // result is handled only if it finishes with result code 100.
        startActivityForResult(intent, 100);
    }

    private void gotoCrossAreaInputActivity(int flag) {
        Intent intent = new Intent(getActivity(), CrossAreaInputActivity.class);
        intent.putExtra("flag", flag);
        // Manual entry is handled in the 300 result-code branch, also chosen by resultCode.
        startActivityForResult(intent, 300);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) { //从地图页面选取
            // The flag comes back from the picker: 0 start, 1 or 2 a stop row's tag, 3 end. A
            // missing extra counts as the start.
            int flag = data.getIntExtra("flag", 0);
            chooseAddress = (ChooseAddress) data.getSerializableExtra("address");
            TextView textView = null;

            // Stop results find their row by tag, so the text goes to whichever row now carries
            // that tag.
            if (flag == 1 || flag == 2) {
                View view = addCrossArea.findViewWithTag(flag);
                textView = (TextView) view.findViewById(R.id.cross_line);
            }
            // A map result without a province is ignored entirely, including the text shown.
            if (chooseAddress != null && chooseAddress.getProvince() != null && !TextUtils.isEmpty(chooseAddress.getProvince())) {
                switch (flag) {
                    case 0:
                        LogUtils.e("起始地：" + chooseAddress);
                        startDetailAddress = chooseAddress.getDetailDress();
                        startProvice = chooseAddress.getProvince();
                        startCity = chooseAddress.getCity();
                        // The district comes from getAdName and the detail from getTitle, while
                        // the text shown is getDetailDress.
                        startDistrict = chooseAddress.getAdName();
                        startDetail = chooseAddress.getTitle();
                        lng = chooseAddress.getLng();
                        lat = chooseAddress.getLat();
                        startArea.setText(startDetailAddress);
                        // Mixed sources count as manual. A map start with a manual destination
                        // gives "0"; a map start with a map or empty destination gives "1".
                        uploadRoute = TextUtils.isEmpty(params.getToManualProvince()) ? "1" : "0";
                        params.setUploadRoute(uploadRoute);
                        params.setFromProvince(startProvice);
                        params.setFromCity(startCity);
                        params.setFromDistrict(startDistrict);
                        params.setFromDetailAddr(startDetail);
                        // The manual start is blanked only in params; the startManual String
                        // fields keep any earlier value and still go into getAddParams.
                        params.setFromManualProvince("");
                        params.setFromManualCity("");
                        params.setFromManualDistrict("");
                        params.setFromManualDetailAddr("");
                        // Only start picks set coordinates; stop and end picks leave lat and lng
                        // unchanged.
                        params.setLat(lat);
                        params.setLng(lng);
                        break;
                    case 1:
                        LogUtils.e("途径地1详细信息：" + chooseAddress);
                        crossDetailAddressFirst = chooseAddress.getDetailDress();
                        crossProviceFirst = chooseAddress.getProvince();
                        crossCityFirst = chooseAddress.getCity();
                        crossDistrictFirst = chooseAddress.getAdName();
                        crossDetailFirst = chooseAddress.getTitle();
                        textView.setText(crossDetailAddressFirst);
                        // Stop picks write the current uploadRoute again without recomputing it.
                        params.setUploadRoute(uploadRoute);
                        params.setNodeProvince1(crossProviceFirst);
                        params.setNodeCity1(crossCityFirst);
                        params.setNodeDistrict1(crossDistrictFirst);
                        params.setNodeDetail1(crossDetailFirst);
                        params.setNodeManualProvince1("");
                        params.setNodeManualCity1("");
                        params.setNodeManualDistrict1("");
                        params.setNodeManualDetail1("");
                        break;
                    case 2:
                        LogUtils.e("途径地2详细信息：" + chooseAddress);
                        crossDetailAddressSecond = chooseAddress.getDetailDress();
                        crossProviceSecond = chooseAddress.getProvince();
                        crossCitySecond = chooseAddress.getCity();
                        crossDistrictSecond = chooseAddress.getAdName();
                        crossDetailSecond = chooseAddress.getTitle();
                        textView.setText(crossDetailAddressSecond);
                        params.setUploadRoute(uploadRoute);
                        params.setNodeProvince2(crossProviceSecond);
                        params.setNodeCity2(crossCitySecond);
                        params.setNodeDistrict2(crossDistrictSecond);
                        params.setNodeDetail2(crossDetailSecond);
                        params.setNodeManualProvince2("");
                        params.setNodeManualCity2("");
                        params.setNodeManualDistrict2("");
                        params.setNodeManualDetail2("");
                        break;
                    case 3:
                        LogUtils.e("目的地：" + chooseAddress);
                        endDetailAddress = chooseAddress.getDetailDress();
                        endProvice = chooseAddress.getProvince();
                        endCity = chooseAddress.getCity();
                        endDistrict = chooseAddress.getAdName();
                        endDetail = chooseAddress.getTitle();
                        endArea.setText(endDetailAddress);
                        // Mirrors the start rule: a map destination with a manual start gives "0",
                        // otherwise "1".
                        uploadRoute = TextUtils.isEmpty(params.getFromManualProvince()) ? "1" : "0";
                        params.setUploadRoute(uploadRoute);
                        params.setToProvince(endProvice);
                        params.setToCity(endCity);
                        params.setToDistrict(endDistrict);
                        params.setToDetailAddr(endDetail);
                        params.setToManualProvince("");
                        params.setToManualCity("");
                        params.setToManualDistrict("");
                        params.setToManualDetailAddr("");
                        break;
                }
            }
        } else if (resultCode == 300) {//手动输入
            // Manual results are applied without the province check used for map results.
            int flag = data.getIntExtra("flag", 0);
            chooseAddress = (ChooseAddress) data.getSerializableExtra("address");
            TextView textView = null;
            if (flag == 1 || flag == 2) {
                View view = addCrossArea.findViewWithTag(flag);
                textView = (TextView) view.findViewById(R.id.cross_line);
            }
            switch (flag) {
                case 0:
                    LogUtils.e("手动输入的起始地：" + chooseAddress.getTitle() + "===" + chooseAddress.getProvince());
                    // Any manual start or end sets "0". The value returns to "1" only after a map
                    // pick at the start or end while the other end has no manual province in
                    // params.
                    uploadRoute = "0";
                    startManualDetailAddress = chooseAddress.getDetailDress();
                    startManualProvice = chooseAddress.getProvince();
                    startManualCity = chooseAddress.getCity();
                    startManualDistrict = chooseAddress.getAdName();
                    startManualDetail = chooseAddress.getTitle();
                    // Manual start entries also supply coordinates, which overwrite any from a map
                    // pick.
                    lng = chooseAddress.getLng();
                    lat = chooseAddress.getLat();
                    startArea.setText(startManualDetailAddress);
                    params.setUploadRoute(uploadRoute);
                    params.setFromManualProvince(startManualProvice);
                    params.setFromManualCity(startManualCity);
                    params.setFromManualDistrict(startManualDistrict);
                    params.setFromManualDetailAddr(startManualDetail);
                    params.setFromProvince("");
                    params.setFromCity("");
                    params.setFromDistrict("");
                    params.setFromDetailAddr("");
                    params.setLat(lat);
                    params.setLng(lng);
                    break;
                case 1:
                    LogUtils.e("手动输入的途径地1：" + chooseAddress.getTitle() + "===" + chooseAddress.getProvince());
                    crossManualDetailAddressFirst = chooseAddress.getDetailDress();
                    crossManualProviceFirst = chooseAddress.getProvince();
                    crossManualCityFirst = chooseAddress.getCity();
                    crossManualDistrictFirst = chooseAddress.getAdName();
                    crossManualDetailFirst = chooseAddress.getTitle();
                    textView.setText(crossManualDetailAddressFirst);
                    // Manual stop entries keep the current uploadRoute, just as map stop picks do.
                    params.setUploadRoute(uploadRoute);
                    params.setNodeManualProvince1(crossManualProviceFirst);
                    params.setNodeManualCity1(crossManualCityFirst);
                    params.setNodeManualDistrict1(crossManualDistrictFirst);
                    params.setNodeManualDetail1(crossManualDetailFirst);
                    params.setNodeProvince1("");
                    params.setNodeCity1("");
                    params.setNodeDistrict1("");
                    params.setNodeDetail1("");
                    break;
                case 2:
                    crossManualDetailAddressSecond = chooseAddress.getDetailDress();
                    crossManualProviceSecond = chooseAddress.getProvince();
                    crossManualCitySecond = chooseAddress.getCity();
                    crossManualDistrictSecond = chooseAddress.getAdName();
                    crossManualDetailSecond = chooseAddress.getTitle();
                    textView.setText(crossManualDetailAddressSecond);
                    params.setUploadRoute(uploadRoute);
                    params.setNodeManualProvince2(crossManualProviceSecond);
                    params.setNodeManualCity2(crossManualCitySecond);
                    params.setNodeManualDistrict2(crossManualDistrictSecond);
                    params.setNodeManualDetail2(crossManualDetailSecond);
                    params.setNodeProvince2("");
                    params.setNodeCity2("");
                    params.setNodeDistrict2("");
                    params.setNodeDetail2("");
                    break;
                case 3:
                    LogUtils.e("手动输入目的地：" + chooseAddress);
                    uploadRoute = "0";
                    endManualDetailAddress = chooseAddress.getDetailDress();
                    endManualProvice = chooseAddress.getProvince();
                    endManualCity = chooseAddress.getCity();
                    endManualDistrict = chooseAddress.getAdName();
                    endManualDetail = chooseAddress.getTitle();
                    endArea.setText(endManualDetailAddress);
                    params.setUploadRoute(uploadRoute);
                    params.setToManualProvince(endManualProvice);
                    params.setToManualCity(endManualCity);
                    params.setToManualDistrict(endManualDistrict);
                    params.setToManualDetailAddr(endManualDetail);
                    params.setToProvince("");
                    params.setToCity("");
                    params.setToDistrict("");
                    params.setToDetailAddr("");
                    break;
            }
        }
        if (resultCode == 200) {
            int flag = data.getIntExtra("flag", 0);
            switch (flag) {
                case 1:
                    break;
            }
        }
        // addParams is refreshed after every result; the submit click rebuilds it anyway before
        // sending.
        addParams = getAddParams();
    }

    /**
     * Returns the live params object that pickers, text watchers and delete buttons change in
     * place.
     */
    public ShipperTaskParams getParams() {
        return params;
    }

    /**
     * Builds the request only from the String fields. TextUtils.isEmpty counts null as empty, so
     * every missing address part is sent as "". Map and manual parts are sent together, and the
     * submit check needs a non-empty province in at least one of them for both start and
     * destination.
     */
    private AddShipperNormalLineParam getAddParams() {
        AddShipperNormalLineParam addShipperNormalLineParam = new AddShipperNormalLineParam();
        // The shipper id comes from SesSharedReferences.getUserId for the host activity on each
        // build.
        addShipperNormalLineParam.setShipperId(SesSharedReferences.getUserId(getActivity()));

        if (!TextUtils.isEmpty(startProvice) && startProvice != null) {
            addShipperNormalLineParam.setFromProvince(startProvice);
        } else {
            addShipperNormalLineParam.setFromProvince("");
        }
        if (!TextUtils.isEmpty(startCity) && startCity != null) {
            addShipperNormalLineParam.setFromCity(startCity);
        } else {
            addShipperNormalLineParam.setFromCity("");
        }
        if (!TextUtils.isEmpty(startDistrict) && startDistrict != null) {
            addShipperNormalLineParam.setFromDistrict(startDistrict);
        } else {
            addShipperNormalLineParam.setFromDistrict("");
        }
        if (!TextUtils.isEmpty(startDetail) && startDetail != null) {
            addShipperNormalLineParam.setFromDetailAddr(startDetail);
        } else {
            addShipperNormalLineParam.setFromDetailAddr("");
        }

        if (!TextUtils.isEmpty(crossProviceFirst) && crossProviceFirst != null) {
            addShipperNormalLineParam.setNodeProvince1(crossProviceFirst);
        } else {
            addShipperNormalLineParam.setNodeProvince1("");
        }
        if (!TextUtils.isEmpty(crossCityFirst) && crossCityFirst != null) {
            addShipperNormalLineParam.setNodeCity1(crossCityFirst);
        } else {
            addShipperNormalLineParam.setNodeCity1("");
        }
        if (!TextUtils.isEmpty(crossDistrictFirst) && crossDistrictFirst != null) {
            addShipperNormalLineParam.setNodeDistrict1(crossDistrictFirst);
        } else {
            addShipperNormalLineParam.setNodeDistrict1("");
        }
        if (!TextUtils.isEmpty(crossDetailFirst) && crossDetailFirst != null) {
            addShipperNormalLineParam.setNodeDetail1(crossDetailFirst);
        } else {
            addShipperNormalLineParam.setNodeDetail1("");
        }

        if (!TextUtils.isEmpty(crossProviceSecond) && crossProviceSecond != null) {
            addShipperNormalLineParam.setNodeProvince2(crossProviceSecond);
        } else {
            addShipperNormalLineParam.setNodeProvince2("");
        }
        if (!TextUtils.isEmpty(crossCitySecond) && crossCitySecond != null) {
            addShipperNormalLineParam.setNodeCity2(crossCitySecond);
        } else {
            addShipperNormalLineParam.setNodeCity2("");
        }
        if (!TextUtils.isEmpty(crossDistrictSecond) && crossDistrictSecond != null) {
            addShipperNormalLineParam.setNodeDistrict2(crossDistrictSecond);
        } else {
            addShipperNormalLineParam.setNodeDistrict2("");
        }
        if (!TextUtils.isEmpty(crossDetailSecond) && crossDetailSecond != null) {
            addShipperNormalLineParam.setNodeDetail2(crossDetailSecond);
        } else {
            addShipperNormalLineParam.setNodeDetail2("");
        }

        if (!TextUtils.isEmpty(endProvice) && endProvice != null) {
            addShipperNormalLineParam.setToProvince(endProvice);
        } else {
            addShipperNormalLineParam.setToProvince("");
        }
        if (!TextUtils.isEmpty(endCity) && endCity != null) {
            addShipperNormalLineParam.setToCity(endCity);
        } else {
            addShipperNormalLineParam.setToCity("");
        }
        if (!TextUtils.isEmpty(endDistrict) && endDistrict != null) {
            addShipperNormalLineParam.setToDistrict(endDistrict);
        } else {
            addShipperNormalLineParam.setToDistrict("");
        }
        if (!TextUtils.isEmpty(endDetail) && endDetail != null) {
            addShipperNormalLineParam.setToDetailAddr(endDetail);
        } else {
            addShipperNormalLineParam.setToDetailAddr("");
        }


        if (!TextUtils.isEmpty(startManualProvice) && startManualProvice != null) {
            addShipperNormalLineParam.setFromManualProvince(startManualProvice);
        } else {
            addShipperNormalLineParam.setFromManualProvince("");
        }
        if (!TextUtils.isEmpty(startManualCity) && startManualCity != null) {
            addShipperNormalLineParam.setFromManualCity(startManualCity);
        } else {
            addShipperNormalLineParam.setFromManualCity("");
        }
        if (!TextUtils.isEmpty(startManualDistrict) && startManualDistrict != null) {
            addShipperNormalLineParam.setFromManualDistrict(startManualDistrict);
        } else {
            addShipperNormalLineParam.setFromManualDistrict("");
        }
        if (!TextUtils.isEmpty(startManualDetail) && startManualDetail != null) {
            addShipperNormalLineParam.setFromManualDetailAddr(startManualDetail);
        } else {
            addShipperNormalLineParam.setFromManualDetailAddr("");
        }

        if (!TextUtils.isEmpty(crossManualProviceFirst) && crossManualProviceFirst != null) {
            addShipperNormalLineParam.setNodeManualProvince1(crossManualProviceFirst);
        } else {
            addShipperNormalLineParam.setNodeManualProvince1("");
        }
        if (!TextUtils.isEmpty(crossManualCityFirst) && crossManualCityFirst != null) {
            addShipperNormalLineParam.setNodeManualCity1(crossManualCityFirst);
        } else {
            addShipperNormalLineParam.setNodeManualCity1("");
        }
        if (!TextUtils.isEmpty(crossManualDistrictFirst) && crossManualDistrictFirst != null) {
            addShipperNormalLineParam.setNodeManualDistrict1(crossManualDistrictFirst);
        } else {
            addShipperNormalLineParam.setNodeManualDistrict1("");
        }
        if (!TextUtils.isEmpty(crossManualDetailFirst) && crossManualDetailFirst != null) {
            addShipperNormalLineParam.setNodeManualDetail1(crossManualDetailFirst);
        } else {
            addShipperNormalLineParam.setNodeManualDetail1("");
        }

        if (!TextUtils.isEmpty(crossManualProviceSecond) && crossManualProviceSecond != null) {
            addShipperNormalLineParam.setNodeManualProvince2(crossManualProviceSecond);
        } else {
            addShipperNormalLineParam.setNodeManualProvince2("");
        }
        if (!TextUtils.isEmpty(crossManualCitySecond) && crossManualCitySecond != null) {
            addShipperNormalLineParam.setNodeManualCity2(crossManualCitySecond);
        } else {
            addShipperNormalLineParam.setNodeManualCity2("");
        }
        if (!TextUtils.isEmpty(crossManualDistrictSecond) && crossManualDistrictSecond != null) {
            addShipperNormalLineParam.setNodeManualDistrict2(crossManualDistrictSecond);
        } else {
            addShipperNormalLineParam.setNodeManualDistrict2("");
        }
        if (!TextUtils.isEmpty(crossManualDetailSecond) && crossManualDetailSecond != null) {
            addShipperNormalLineParam.setNodeManualDetail2(crossManualDetailSecond);
        } else {
            addShipperNormalLineParam.setNodeManualDetail2("");
        }

        if (!TextUtils.isEmpty(endManualProvice) && endManualProvice != null) {
            addShipperNormalLineParam.setToManualProvince(endManualProvice);
        } else {
            addShipperNormalLineParam.setToManualProvince("");
        }
        if (!TextUtils.isEmpty(endManualCity) && endManualCity != null) {
            addShipperNormalLineParam.setToManualCity(endManualCity);
        } else {
            addShipperNormalLineParam.setToManualCity("");
        }
        if (!TextUtils.isEmpty(endManualDistrict) && endManualDistrict != null) {
            addShipperNormalLineParam.setToManualDistrict(endManualDistrict);
        } else {
            addShipperNormalLineParam.setToManualDistrict("");
        }
        if (!TextUtils.isEmpty(endManualDetail) && endManualDetail != null) {
            addShipperNormalLineParam.setToManualDetailAddr(endManualDetail);
        } else {
            addShipperNormalLineParam.setToManualDetailAddr("");
        }

        // Contacts are passed through without the empty-string fallback, so they can be null when
        // a stop was never filled.
        addShipperNormalLineParam.setNodeLinkMan1(linkMan1);
        addShipperNormalLineParam.setNodeLinkMan2(linkMan2);
        addShipperNormalLineParam.setNodeMobilePhone1(linkPhone1);
        addShipperNormalLineParam.setNodeMobilePhone2(linkPhone2);

        // Coordinates come from the last start pick, map or manual, or from setValue in update
        // mode.
        addShipperNormalLineParam.setLng(lng);
        addShipperNormalLineParam.setLat(lat);

        return addShipperNormalLineParam;
    }

    /**
     * Copies every field of paramsValue into params and into the matching String fields, so both
     * stores start equal in update mode. It needs paramsValue to be non-null, which the update
     * constructor supplies.
     */
    private void setValue() {
        params.setShipperId(paramsValue.getShipperId());
        params.setFromProvince(paramsValue.getFromProvince());
        params.setFromCity(paramsValue.getFromCity());
        params.setFromDistrict(paramsValue.getFromDistrict());
        params.setFromDetailAddr(paramsValue.getFromDetailAddr());

        params.setNodeProvince1(paramsValue.getNodeProvince1());
        params.setNodeCity1(paramsValue.getNodeCity1());
        params.setNodeDistrict1(paramsValue.getNodeDistrict1());
        params.setNodeDetail1(paramsValue.getNodeDetail1());
        params.setNodeProvince2(paramsValue.getNodeProvince2());
        params.setNodeCity2(paramsValue.getNodeCity2());
        params.setNodeDistrict2(paramsValue.getNodeDistrict2());
        params.setNodeDetail2(paramsValue.getNodeDetail2());

        params.setToProvince(paramsValue.getToProvince());
        params.setToCity(paramsValue.getToCity());
        params.setToDistrict(paramsValue.getToDistrict());
        params.setToDetailAddr(paramsValue.getToDetailAddr());
        params.setFromManualProvince(paramsValue.getFromManualProvince());
        params.setFromManualCity(paramsValue.getFromManualCity());
        params.setFromManualDistrict(paramsValue.getFromManualDistrict());
        params.setFromManualDetailAddr(paramsValue.getFromManualDetailAddr());
        params.setNodeManualProvince1(paramsValue.getNodeManualProvince1());
        params.setNodeManualCity1(paramsValue.getNodeManualCity1());
        params.setNodeManualDistrict1(paramsValue.getNodeManualDistrict1());
        params.setNodeManualDetail1(paramsValue.getNodeManualDetail1());
        params.setNodeManualProvince2(paramsValue.getNodeManualProvince2());
        params.setNodeManualCity2(paramsValue.getNodeManualCity2());
        params.setNodeManualDistrict2(paramsValue.getNodeManualDistrict2());
        params.setNodeManualDetail2(paramsValue.getNodeManualDetail2());
        params.setToManualProvince(paramsValue.getToManualProvince());
        params.setToManualCity(paramsValue.getToManualCity());
        params.setToManualDistrict(paramsValue.getToManualDistrict());
        params.setToManualDetailAddr(paramsValue.getToManualDetailAddr());

        params.setNodeLinkMan1(paramsValue.getNodeLinkMan1());
        params.setNodeLinkMan2(paramsValue.getNodeLinkMan2());
        params.setNodeMobilePhone1(paramsValue.getNodeMobilePhone1());
        params.setNodeMobilePhone2(paramsValue.getNodeMobilePhone2());

        // Coordinates are copied into params here and into the lat and lng fields below.
        params.setLat(paramsValue.getLat());
        params.setLng(paramsValue.getLng());

        startProvice = paramsValue.getFromProvince();
        startCity = paramsValue.getFromCity();
        startDistrict = paramsValue.getFromDistrict();
        startDetail = paramsValue.getFromDetailAddr();

        lng = paramsValue.getLng();
        lat = paramsValue.getLat();

        crossProviceFirst = paramsValue.getNodeProvince1();
        crossCityFirst = paramsValue.getNodeCity1();
        crossDistrictFirst = paramsValue.getNodeDistrict1();
        crossDetailFirst = paramsValue.getNodeDetail1();

        crossProviceSecond = paramsValue.getNodeProvince2();
        crossCitySecond = paramsValue.getNodeCity2();
        crossDistrictSecond = paramsValue.getNodeDistrict2();
        crossDetailSecond = paramsValue.getNodeDetail2();

        endProvice = paramsValue.getToProvince();
        endCity = paramsValue.getToCity();
        endDistrict = paramsValue.getToDistrict();
        endDetail = paramsValue.getToDetailAddr();

        startManualProvice = paramsValue.getFromManualProvince();
        startManualCity = paramsValue.getFromManualCity();
        startManualDistrict = paramsValue.getFromManualDistrict();
        startManualDetail = paramsValue.getFromManualDetailAddr();

        crossManualProviceFirst = paramsValue.getNodeManualProvince1();
        crossManualCityFirst = paramsValue.getNodeManualCity1();
        crossManualDistrictFirst = paramsValue.getNodeManualDistrict1();
        // params already holds this value from the copy above, so reading it from params gives the
        // same result as reading paramsValue.
        crossManualDetailFirst = params.getNodeManualDetail1();

        crossManualProviceSecond = paramsValue.getNodeManualProvince2();
        crossManualCitySecond = paramsValue.getNodeManualCity2();
        crossManualDistrictSecond = paramsValue.getNodeManualDistrict2();
        crossManualDetailSecond = paramsValue.getNodeManualDetail2();

        endManualProvice = paramsValue.getToManualProvince();
        endManualCity = paramsValue.getToManualCity();
        endManualDistrict = paramsValue.getToManualDistrict();
        endManualDetail = paramsValue.getToManualDetailAddr();

        // Loading the contacts here lets getAddParams send them even if the user never edits the
        // contact boxes.
        linkMan1=paramsValue.getNodeLinkMan1();
        linkMan2=paramsValue.getNodeLinkMan2();
        linkPhone1=paramsValue.getNodeMobilePhone1();
        linkPhone2=paramsValue.getNodeMobilePhone2();
    }
}
