/*
 * Builds one ShipperTaskParams for a new cargo listing, either fresh or taken from the
 * "task_params" extra, shows it in the form, and submits it through ShipperTaskDao. getPreData
 * fills defaults, initView binds widgets, and showParams copies params into them. showParams runs
 * again when base data arrives, since car and goods type names come from Constants.baseInfo.
 * Pickers, popups and the route and driver screens write into params at once, while text boxes and
 * check boxes are read into it by readForm only when release is pressed. A successful release
 * broadcasts "refresh2" and closes the screen.
 */
package com.selrarix.DCBShipper.activitys.shipper;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.bean.BusTypeBean;
import com.selrarix.DCBShipper.bean.CommonResultBean;
import com.selrarix.DCBShipper.bean.DriverListBean;
import com.selrarix.DCBShipper.bean.FuncTypeBean;
import com.selrarix.DCBShipper.bean.GoodsTypeBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.ShipperTaskDao;
import com.selrarix.DCBShipper.dao.TaskBaseInfoDao;
import com.selrarix.DCBShipper.dialog.CustomSelectDialog;
import com.selrarix.DCBShipper.interfaces.FunAddCallback;
import com.selrarix.DCBShipper.interfaces.PopWindowTypeSelectCallBack;
import com.selrarix.DCBShipper.params.ShipperTaskParams;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.FunAddPopSelector;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.selrarix.DCBShipper.view.PopWindowTypeSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 发布货源：填写一个 ShipperTaskParams 并提交
 */
public class ShipperIndexActivity extends BaseActivty implements View.OnClickListener {
    /**
     * Request codes that tell the route and driver results apart in onActivityResult.
     */
    private static final int REQUEST_LINE = 1, REQUEST_DRIVER = 2;
    /**
     * A position is stored as acType position + 1, so the fourth entry becomes "4"; showParams
     * maps it back the other way.
     */
    private static final String[] PAY_TYPES = {"现付", "到付", "回单付", "月结"};   //acType 1-4
    /**
     * The offerType value is the position as text, and only "0" shows the price row.
     */
    private static final String[] OFFER_TYPES = {"货主定价", "司机报价"};           //offerType "0" / "1"
    /**
     * Unlike the other lists, the unit is stored as the label text itself, and the first entry is
     * the default.
     */
    private static final String[] UNITS = {"元/车", "元/吨", "元/方"};

    private TitleBarUtils titleBarUtils;
    /**
     * parent anchors the bottom popups. lPrice is the price row, hidden unless the owner sets the
     * price.
     */
    private View parent, lPrice;
    private TextView tRoute, tCarType, tCarFunc, tGoodsType, tPayType, tOfferType, tUnit, tDeliveryTime, tDriver;
    private EditText eWeight, eVolume, eDesc, ePrice, eCompany, eLinkMan, eMobile, eTakeMan, eTakePhone;
    private CheckBox cToll, cReturnBill, cBack, cStevedore;
    /**
     * The one object the form edits and submits. When a task is passed in, it is the same object
     * as copyParams, so edits show through both.
     */
    private ShipperTaskParams params;
    private ShipperTaskParams copyParams; //再来一单 / 重新发布传入的任务
    /**
     * Functions chosen for the current car type. showFuncs writes their ids into params, and a
     * change of car type clears them.
     */
    private ArrayList<FuncTypeBean> chooseFuncs = new ArrayList<>();
    private DialogProgress progress;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other message code is ignored, and the redraw covers every field, not just the
            // two names.
            if (msg.what == 500) { //基础数据到达后显示车型、货物类型名称
                showParams();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the base class's loading view with the form layout, so the loading hooks below
        // stay empty.
        setContentView(R.layout.activity_shipper_index);
        // Order matters: params must exist before showParams reads it, and initView must bind the
        // widgets before showParams writes to them.
        getPreData();
        initView();
        showParams();
        // Until base data arrives, the car type and goods type show blank on this first pass.
        if (Constants.baseInfo == null) {
            new TaskBaseInfoDao().getTaskBaseInfo(handler);
        }
    }

    /**
     * The form is not built through the loading view, so these hooks do nothing and
     * initSuccessView returns null.
     */
    @Override
    protected View initSuccessView() {
        return null;
    }

    @Override
    protected void loadData(LoadingListener loadingListener) {

    }

    @Override
    protected void refreshSuccessView() {

    }

    @Override
    public void readTheStorage() {

    }

    private void getPreData() {
        // A passed-in task pre-fills the form; without one, a fresh params object starts empty.
        copyParams = (ShipperTaskParams) getIntent().getSerializableExtra("task_params");
        params = copyParams != null ? copyParams : new ShipperTaskParams();
        // These two are always overwritten: repeak comes from the intent (0 when absent), and the
        // shipper id comes from the stored user id.
        params.setRepeak(getIntent().getIntExtra("repeak", 0));
        params.setShipperId(SesSharedReferences.getUserId(this));
        // Defaults apply only to blank fields, so a copied task keeps its own values. The defaults
        // are payment type "1", owner-set price ("0") and the first unit.
        if (TextUtils.isEmpty(params.getAcType())) {
            params.setAcType("1");
        }
        if (TextUtils.isEmpty(params.getOfferType())) {
            params.setOfferType("0");
        }
        if (TextUtils.isEmpty(params.getUnit())) {
            params.setUnit(UNITS[0]);
        }
    }

    private void initView() {
        titleBarUtils = new TitleBarUtils(this);
        titleBarUtils.setMiddleTitleText("发布货源");
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setLeftImageListener(this);
        // Created only once and reused for every release attempt.
        if (progress == null) {
            progress = new DialogProgress(this, R.style.DialogTheme);
        }
        parent = findViewById(R.id.parent);
        lPrice = findViewById(R.id.layout_price);
        tRoute = (TextView) findViewById(R.id.tv_route);
        tCarType = (TextView) findViewById(R.id.tv_car_type);
        tCarFunc = (TextView) findViewById(R.id.tv_car_func);
        tGoodsType = (TextView) findViewById(R.id.tv_goods_type);
        tPayType = (TextView) findViewById(R.id.tv_pay_type);
        tOfferType = (TextView) findViewById(R.id.tv_offer_type);
        tUnit = (TextView) findViewById(R.id.tv_unit);
        tDeliveryTime = (TextView) findViewById(R.id.tv_delivery_time);
        tDriver = (TextView) findViewById(R.id.tv_driver);
        eWeight = (EditText) findViewById(R.id.edt_goods_weight);
        eVolume = (EditText) findViewById(R.id.edt_goods_volume);
        eDesc = (EditText) findViewById(R.id.edt_goods_desc);
        ePrice = (EditText) findViewById(R.id.edt_price);
        eCompany = (EditText) findViewById(R.id.edt_company);
        eLinkMan = (EditText) findViewById(R.id.edt_link_man);
        eMobile = (EditText) findViewById(R.id.edt_mobile);
        eTakeMan = (EditText) findViewById(R.id.edt_take_man);
        eTakePhone = (EditText) findViewById(R.id.edt_take_phone);
        cToll = (CheckBox) findViewById(R.id.cb_toll);
        cReturnBill = (CheckBox) findViewById(R.id.cb_return_bill);
        cBack = (CheckBox) findViewById(R.id.cb_back);
        cStevedore = (CheckBox) findViewById(R.id.cb_stevedore);
        // All pickers and the release button share onClick, which switches on the view id.
        for (View v : new View[]{tRoute, tCarType, tCarFunc, tGoodsType, tPayType, tOfferType, tUnit,
                tDeliveryTime, tDriver, findViewById(R.id.tv_release)}) {
            v.setOnClickListener(this);
        }
    }

    /**
     * 把 params 显示到表单上
     */
    private void showParams() {
        // Widgets are always rewritten from params, so this also redraws the form after base data
        // arrives.
        tRoute.setText(getRouteText());
        BusTypeBean busType = getBusType();
        tCarType.setText(busType == null ? "" : busType.getClassifyName());
        // The function list is rebuilt only when the car type is known. Otherwise chooseFuncs and
        // the stored ids stay as they are.
        if (busType != null) {
            chooseFuncs.clear();
            if (busType.getFuncList() != null && params.getCarFuncIds() != null) {
                // carFuncIds holds comma-joined ids, and ids with no match in the type's list are
                // dropped. For example, "3,9" against functions 3, 5 and 7 keeps only 3, and
                // showFuncs then stores "3".
                List<String> ids = Arrays.asList(params.getCarFuncIds().toString().split(","));
                for (FuncTypeBean func : busType.getFuncList()) {
                    if (ids.contains(func.getId())) {
                        chooseFuncs.add(func);
                    }
                }
            }
            showFuncs();
        }
        // Cleared first, so a goods type id missing from the list shows blank instead of a stale
        // name.
        tGoodsType.setText("");
        if (Constants.baseInfo != null && Constants.baseInfo.getGoodsClassifyList() != null) {
            for (GoodsTypeBean goods : Constants.baseInfo.getGoodsClassifyList()) {
                if (goods.getId().equals(params.getGoodsType())) {
                    tGoodsType.setText(goods.getClassifyName());
                }
            }
        }
        eWeight.setText(params.getGoodsWeight());
        eVolume.setText(params.getGoodsVolume());
        eDesc.setText(params.getGoodsDesc());
        // acType "1" to "4" gives index 0 to 3. Any other value, null included, gives -1 and a
        // blank label.
        int pay = Arrays.asList("1", "2", "3", "4").indexOf(params.getAcType());
        tPayType.setText(pay < 0 ? "" : PAY_TYPES[pay]);
        showOfferType();
        ePrice.setText(params.getPrice());
        tUnit.setText(params.getUnit());
        tDeliveryTime.setText(params.getDeliveryTime());
        // Only "1" checks a box; "0", null or anything else leaves it unchecked.
        cToll.setChecked("1".equals(params.getAcceptToll()));
        cReturnBill.setChecked("1".equals(params.getReturnBill()));
        cBack.setChecked("1".equals(params.getBackTracking()));
        cStevedore.setChecked("1".equals(params.getStevedore()));
        eCompany.setText(params.getCompanyName());
        eLinkMan.setText(params.getLinkMan());
        eMobile.setText(params.getMobilePhone());
        eTakeMan.setText(params.getTakeMan());
        eTakePhone.setText(params.getTakeMobilePhone());
    }

    private String getRouteText() {
        // Each end uses the picked province's city and district, or the manual ones when no
        // province was picked. The province itself is not shown.
        String from = !TextUtils.isEmpty(params.getFromProvince())
                ? params.getFromCity() + params.getFromDistrict()
                : !TextUtils.isEmpty(params.getFromManualProvince()) ? params.getFromManualCity() + params.getFromManualDistrict() : null;
        String to = !TextUtils.isEmpty(params.getToProvince())
                ? params.getToCity() + params.getToDistrict()
                : !TextUtils.isEmpty(params.getToManualProvince()) ? params.getToManualCity() + params.getToManualDistrict() : null;
        // Blank unless both ends are known, and readForm treats blank as no route chosen. With
        // city A and district B at the start and C and D at the end, this gives "AB - CD".
        return from == null || to == null ? "" : from + " - " + to;
    }

    private BusTypeBean getBusType() {
        // Returns null when base data is not loaded or when no type has the stored id.
        if (Constants.baseInfo != null && Constants.baseInfo.getCarClassifyList() != null) {
            for (BusTypeBean bean : Constants.baseInfo.getCarClassifyList()) {
                if (bean.getId().equals(params.getCarClassifyId())) {
                    return bean;
                }
            }
        }
        return null;
    }

    private void showFuncs() {
        // Names and ids are joined in the same order. For example, functions 3 "A" and 7 "B" give
        // the label "A,B" and the ids "3,7".
        StringBuffer names = new StringBuffer();
        StringBuffer ids = new StringBuffer();
        for (FuncTypeBean func : chooseFuncs) {
            names.append(names.length() > 0 ? "," : "").append(func.getFuncName());
            ids.append(ids.length() > 0 ? "," : "").append(func.getId());
        }
        tCarFunc.setText(names);
        // The buffer itself is stored, or null when nothing is chosen; showParams reads it back
        // through toString.
        params.setCarFuncIds(ids.length() > 0 ? ids : null);
    }

    private void showOfferType() {
        // Any value but "0", null included, counts as a driver quote and hides the price row.
        // readForm then sends no price.
        boolean fixed = "0".equals(params.getOfferType());
        tOfferType.setText(OFFER_TYPES[fixed ? 0 : 1]);
        lPrice.setVisibility(fixed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.tv_route:
                Intent intent = new Intent(this, ShipperBusLineChooseActivity.class);
                // The chooser gets the current form and the passed-in task. Its result comes back
                // as "address" under REQUEST_LINE.
                intent.putExtra("params", params);
                intent.putExtra("copy_params", copyParams);
                startActivityForResult(intent, REQUEST_LINE);
                break;
            case R.id.tv_driver:
                // The chosen drivers come back as "choose_driver" under REQUEST_DRIVER.
                startActivityForResult(new Intent(this, CopyDriverAttentionActivity.class), REQUEST_DRIVER);
                break;
            case R.id.tv_car_type:
                // Does nothing until base data has loaded.
                if (Constants.baseInfo != null && Constants.baseInfo.getCarClassifyList() != null) {
                    final List<BusTypeBean> cars = Constants.baseInfo.getCarClassifyList();
                    String[] names = new String[cars.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = cars.get(i).getClassifyName();
                    }
                    showSelector(names, new PopWindowTypeSelectCallBack() {
                        @Override
                        public void callBack(String item, int position) {
                            // Picking a different type also takes its car length and clears the
                            // functions, which belong to the old type. Picking the same type keeps
                            // them.
                            if (!cars.get(position).getId().equals(params.getCarClassifyId())) {
                                params.setCarClassifyId(cars.get(position).getId());
                                params.setBoxcarLength(cars.get(position).getCarLength());
                                chooseFuncs.clear();
                                showFuncs();
                            }
                            tCarType.setText(item);
                        }
                    });
                }
                break;
            case R.id.tv_car_func:
                BusTypeBean busType = getBusType();
                // Functions depend on the car type, so one must be chosen first. A type without a
                // function list opens nothing.
                if (busType == null) {
                    ToastUtils.shortShowStr(this, "请选择车型");
                } else if (busType.getFuncList() != null) {
                    new FunAddPopSelector(this, busType.getFuncList(), chooseFuncs, new FunAddCallback() {
                        @Override
                        public void callBack(ArrayList<FuncTypeBean> chooseList) {
                            // Copied, so chooseFuncs does not share the list object handed back by
                            // the popup.
                            chooseFuncs = new ArrayList<>(chooseList);
                            showFuncs();
                        }
                    }).showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.tv_goods_type:
                // Stores the goods type id, not its name; nothing happens before base data loads.
                if (Constants.baseInfo != null && Constants.baseInfo.getGoodsClassifyList() != null) {
                    final List<GoodsTypeBean> goods = Constants.baseInfo.getGoodsClassifyList();
                    String[] names = new String[goods.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = goods.get(i).getClassifyName();
                    }
                    showSelector(names, new PopWindowTypeSelectCallBack() {
                        @Override
                        public void callBack(String item, int position) {
                            params.setGoodsType(goods.get(position).getId());
                            tGoodsType.setText(item);
                        }
                    });
                }
                break;
            case R.id.tv_pay_type:
                showSelector(PAY_TYPES, new PopWindowTypeSelectCallBack() {
                    @Override
                    public void callBack(String item, int position) {
                        // Positions 0 to 3 become acType "1" to "4"; for example, the third entry
                        // gives "3".
                        params.setAcType(String.valueOf(position + 1));
                        tPayType.setText(item);
                    }
                });
                break;
            case R.id.tv_offer_type:
                showSelector(OFFER_TYPES, new PopWindowTypeSelectCallBack() {
                    @Override
                    public void callBack(String item, int position) {
                        // Position 0 gives "0" (owner's price, row shown) and position 1 gives "1"
                        // (driver quote, row hidden).
                        params.setOfferType(String.valueOf(position));
                        showOfferType();
                    }
                });
                break;
            case R.id.tv_unit:
                showSelector(UNITS, new PopWindowTypeSelectCallBack() {
                    @Override
                    public void callBack(String item, int position) {
                        params.setUnit(item);
                        tUnit.setText(item);
                    }
                });
                break;
            case R.id.tv_delivery_time:
                chooseDeliveryTime();
                break;
            case R.id.tv_release:
                // readForm copies the form into params and shows the first problem. Only a valid
                // form asks for confirmation, and only the confirm button releases.
                if (readForm()) {
                    final CustomSelectDialog dialog = new CustomSelectDialog(this);
                    dialog.setOnDialogClickListener(new CustomSelectDialog.OnDialogClickListener() {
                        @Override
                        public void clickEnsure() {
                            dialog.dismiss();
                            releaseTask();
                        }

                        @Override
                        public void clickCancle() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    dialog.setParams("确认发布该货源？", "确认发布", "取消");
                }
                break;
        }
    }

    /**
     * 类型选择弹窗，选中后关闭
     */
    private void showSelector(String[] content, final PopWindowTypeSelectCallBack callBack) {
        // A one-element array lets the callback reach the selector before the constructor has
        // returned, which a plain local variable could not.
        final PopWindowTypeSelector[] selector = new PopWindowTypeSelector[1];
        selector[0] = new PopWindowTypeSelector(this, content, null, new PopWindowTypeSelectCallBack() {
            @Override
            public void callBack(String item, int position) {
                selector[0].dismiss();
                callBack.callBack(item, position);
            }
        });
        selector[0].showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void chooseDeliveryTime() {
        // Both dialogs start from the current date and time. Cancelling either one leaves the
        // delivery time unchanged.
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picker's month is zero-based like Calendar's, so it is set directly.
                calendar.set(year, month, day);
                new TimePickerDialog(ShipperIndexActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        // Uses 24-hour time with seconds fixed to 00. %tm prints the month
                        // one-based with two digits, and picking 9:05 ends in "09:05:00".
                        params.setDeliveryTime(String.format(Locale.CHINA, "%1$tY-%1$tm-%1$td %1$tH:%1$tM:00", calendar));
                        tDeliveryTime.setText(params.getDeliveryTime());
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 读取并检查表单，不全时提示
     */
    private boolean readForm() {
        // Every field is copied into params before checking, so the values stay there even when
        // validation fails.
        params.setGoodsWeight(eWeight.getText().toString().trim());
        params.setGoodsVolume(eVolume.getText().toString().trim());
        params.setGoodsDesc(eDesc.getText().toString().trim());
        // A price is sent only when the owner sets it; with a driver quote it is cleared to null.
        params.setPrice("0".equals(params.getOfferType()) ? ePrice.getText().toString().trim() : null);
        params.setAcceptToll(cToll.isChecked() ? "1" : "0");
        params.setReturnBill(cReturnBill.isChecked() ? "1" : "0");
        params.setBackTracking(cBack.isChecked() ? "1" : "0");
        params.setStevedore(cStevedore.isChecked() ? "1" : "0");
        params.setCompanyName(eCompany.getText().toString().trim());
        params.setLinkMan(eLinkMan.getText().toString().trim());
        params.setMobilePhone(eMobile.getText().toString().trim());
        params.setTakeMan(eTakeMan.getText().toString().trim());
        params.setTakeMobilePhone(eTakePhone.getText().toString().trim());
        // A missing location, or the literal text "null", falls back to Constants.lat and
        // Constants.lng, which are set together.
        if (TextUtils.isEmpty(params.getLat()) || "null".equals(params.getLat())) {
            params.setLat(Constants.lat);
            params.setLng(Constants.lng);
        }
        String error = null;
        // Checks run in this order, and only the first failure is shown. Weight or volume alone is
        // enough.
        if (getRouteText().isEmpty()) {
            error = "请选择运输线路";
        } else if (TextUtils.isEmpty(params.getCarClassifyId())) {
            error = "请选择车型";
        } else if (TextUtils.isEmpty(params.getGoodsType())) {
            error = "请选择货物类型";
        } else if (TextUtils.isEmpty(params.getGoodsWeight()) && TextUtils.isEmpty(params.getGoodsVolume())) {
            error = "请输入货物重量或体积";
        } else if ("0".equals(params.getOfferType()) && TextUtils.isEmpty(params.getPrice())) {
            error = "请输入价格";
        } else if (TextUtils.isEmpty(params.getDeliveryTime())) {
            error = "请选择装货时间";
        } else if (TextUtils.isEmpty(params.getLinkMan())) {
            error = "请输入联系人";
        } else if (!Utils.isValid(Constants.phoneExpress, params.getMobilePhone())) {
            error = "请输入正确的联系电话";
        } else if (TextUtils.isEmpty(params.getTakeMan())) {
            error = "请输入收货人";
        } else if (!Utils.isValid(Constants.phoneExpress, params.getTakeMobilePhone())) {
            error = "请输入正确的收货人电话";
        }
        if (error != null) {
            ToastUtils.shortShowStr(this, error);
        }
        return error == null;
    }

    private void releaseTask() {
        // The progress dialog is dismissed in each of the three callbacks.
        progress.show();
        new ShipperTaskDao().releaseTask(params, new LoadingListener() {
            @Override
            public void onSuccess(String json) {
                progress.dismiss();
                CommonResultBean bean = new Gson().fromJson(json, CommonResultBean.class);
                // Success needs a parsed result whose retCode equals Constants.retCode_ok. The
                // "refresh2" broadcast goes out before the screen closes.
                if (bean != null && Constants.retCode_ok.equals(bean.getRetCode())) {
                    ToastUtils.shortShowStr(ShipperIndexActivity.this, "发布成功");
                    sendBroadcast(new Intent("refresh2"));
                    finish();
                } else {
                    // A parsed failure shows the server's message; a null parse result shows a
                    // generic failure text.
                    ToastUtils.shortShowStr(ShipperIndexActivity.this, bean == null ? "发布失败" : bean.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                progress.dismiss();
                ToastUtils.shortShowStr(ShipperIndexActivity.this, "发布失败");
            }

            @Override
            public void onEmpty() {
                // An empty response only closes the progress dialog; the form stays open with no
                // message.
                progress.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_LINE) {
            // The route label is refreshed right away; other widgets are left as they are.
            mergeRoute((ShipperTaskParams) data.getSerializableExtra("address"));
            tRoute.setText(getRouteText());
        } else if (requestCode == REQUEST_DRIVER) {
            ArrayList<DriverListBean> drivers = (ArrayList<DriverListBean>) data.getSerializableExtra("choose_driver");
            // Driver ids are joined with commas. For example, drivers 11 and 12 give "11,12" and
            // the label "已选2位司机"; an empty list clears both.
            StringBuffer ids = new StringBuffer();
            for (DriverListBean driver : drivers) {
                ids.append(ids.length() > 0 ? "," : "").append(driver.getId());
            }
            params.setDriverIds(ids.length() > 0 ? ids : null);
            tDriver.setText(drivers.isEmpty() ? "" : "已选" + drivers.size() + "位司机");
        }
    }

    /**
     * 线路界面只带回线路字段，合并进表单参数
     */
    private void mergeRoute(ShipperTaskParams route) {
        // Each field is copied as is, null included, so a field the route screen left empty is
        // cleared here. The location also comes from the route, and readForm falls back to
        // Constants.lat and Constants.lng only when it is missing or "null".
        params.setFromProvince(route.getFromProvince());
        params.setFromCity(route.getFromCity());
        params.setFromDistrict(route.getFromDistrict());
        params.setFromDetailAddr(route.getFromDetailAddr());
        params.setFromManualProvince(route.getFromManualProvince());
        params.setFromManualCity(route.getFromManualCity());
        params.setFromManualDistrict(route.getFromManualDistrict());
        params.setFromManualDetailAddr(route.getFromManualDetailAddr());
        params.setToProvince(route.getToProvince());
        params.setToCity(route.getToCity());
        params.setToDistrict(route.getToDistrict());
        params.setToDetailAddr(route.getToDetailAddr());
        params.setToManualProvince(route.getToManualProvince());
        params.setToManualCity(route.getToManualCity());
        params.setToManualDistrict(route.getToManualDistrict());
        params.setToManualDetailAddr(route.getToManualDetailAddr());
        params.setNodeProvince1(route.getNodeProvince1());
        params.setNodeCity1(route.getNodeCity1());
        params.setNodeDistrict1(route.getNodeDistrict1());
        params.setNodeDetail1(route.getNodeDetail1());
        params.setNodeManualProvince1(route.getNodeManualProvince1());
        params.setNodeManualCity1(route.getNodeManualCity1());
        params.setNodeManualDistrict1(route.getNodeManualDistrict1());
        params.setNodeManualDetail1(route.getNodeManualDetail1());
        params.setNodeLinkMan1(route.getNodeLinkMan1());
        params.setNodeMobilePhone1(route.getNodeMobilePhone1());
        params.setNodeProvince2(route.getNodeProvince2());
        params.setNodeCity2(route.getNodeCity2());
        params.setNodeDistrict2(route.getNodeDistrict2());
        params.setNodeDetail2(route.getNodeDetail2());
        params.setNodeManualProvince2(route.getNodeManualProvince2());
        params.setNodeManualCity2(route.getNodeManualCity2());
        params.setNodeManualDistrict2(route.getNodeManualDistrict2());
        params.setNodeManualDetail2(route.getNodeManualDetail2());
        params.setNodeLinkMan2(route.getNodeLinkMan2());
        params.setNodeMobilePhone2(route.getNodeMobilePhone2());
        params.setLat(route.getLat());
        params.setLng(route.getLng());
        params.setUploadRoute(route.getUploadRoute());
    }
}
