/*
 * Shared steps for the publishing tests, each doing what a user would do and then running the main
 * looper. startMain and sendTask reach the publish form; route, manual, waypoint and fillRoute
 * fill the route screen; release completes the form and publishes. open and back link screens:
 * open builds the next activity from the intent the caller just started, and back hands its result
 * back, so each open must follow the click that started that screen. task and bids read the
 * resulting task from the stub's static lists.
 */
package com.selrarix.DCBShipper.publish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.activitys.shipper.CrossAreaInputActivity;
import com.selrarix.DCBShipper.activitys.shipper.ShipperBusLineChooseActivity;
import com.selrarix.DCBShipper.activitys.shipper.ShipperIndexActivity;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.wheel.WheelView;
import com.selrarix.stub.TaskApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 发货区测试公用：从首页走到发布表单、线路界面，手动填地址，填表发布 */
class Publish {

    /** 登录后打开主界面（首页） */
    static MainActivity startMain(String phone) {
        // Signs in and resets the app before MainActivity is built, so the home screen starts as
        // this user.
        TestSupport.signIn(phone);
        TestSupport.resetApp();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** 首页“发货”打开的发布表单（等基础数据到达） */
    static ShipperIndexActivity sendTask(MainActivity main) {
        // Clearing baseInfo first makes the wait below depend on data fetched for this form, not
        // on data left by an earlier test.
        Constants.baseInfo = null;
        click(main.findViewById(R.id.home_sendtask));
        ShipperIndexActivity form = open(main, ShipperIndexActivity.class);
        TestSupport.await(() -> Constants.baseInfo != null);
        return form;
    }

    /** 表单的“运输线路”打开的线路界面 */
    static ShipperBusLineChooseActivity route(ShipperIndexActivity form) {
        click(form.findViewById(R.id.tv_route));
        return open(form, ShipperBusLineChooseActivity.class);
    }

    /** 按 from 最近启动的 Intent 打开界面 */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the intent most recently started by the caller; the class check makes a wrong
        // screen fail here instead of later.
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** 把 callee 的结果交回 caller（及其发起的 Fragment） */
    static void back(Activity caller, Activity callee) {
        // Passes the callee's result code and intent to the caller, then runs the looper so
        // onActivityResult and any work it posts finish before the caller is checked.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 手动填写：button 打开手动填写页，省份滚轮选第 province 个（-1 保持默认天津市），填详细地址并确定（地理编码失败也带回） */
    static void manual(Activity route, View button, int province, String detail) {
        click(button);
        CrossAreaInputActivity input = open(route, CrossAreaInputActivity.class);
        click(input.findViewById(R.id.shipper_bus_line_linear));
        View pop = popup().getContentView();
        // Index -1 keeps the wheel's default province; any other index is set directly on the
        // wheel before confirming.
        if (province >= 0) {
            ((WheelView) pop.findViewById(R.id.wheelKindsOne)).setCurrentItem(province);
        }
        click(pop.findViewById(R.id.txSure));
        ((EditText) input.findViewById(R.id.edt_shipper_bus_width)).setText(detail);
        click(input.findViewById(R.id.title_right_textview));
        // The input screen finishes only after it has built its result, even when geocoding fails,
        // so back has a result to pass on.
        TestSupport.await(input::isFinishing);
        back(route, input);
    }

    /** 新加一个途经地（tag 1、2）并手动填地址与联系人 */
    static View waypoint(Activity route, int province, String man, String phone) {
        click(route.findViewById(R.id.add_area));
        ViewGroup all = (ViewGroup) route.findViewById(R.id.add_cross_area);
        // add_area appends the new stop at the end, so the last child is the one just added.
        View w = all.getChildAt(all.getChildCount() - 1);
        manual(route, w.findViewById(R.id.cross_line_input), province, "途经" + man);
        ((EditText) w.findViewById(R.id.input_link_man)).setText(man);
        ((EditText) w.findViewById(R.id.input_link_phone)).setText(phone);
        return w;
    }

    /** 线路：天津市起（手动）、北京市止、一个河北省的途经地；确定后回到表单 */
    static void fillRoute(ShipperIndexActivity form) {
        ShipperBusLineChooseActivity route = route(form);
        // With the indexes used here, the start stays at the default province and the end is wheel
        // item 0, giving the 天津市 start and 北京市 end that the tests check.
        manual(route, route.findViewById(R.id.strat_line_input), -1, "友谊路1号");
        manual(route, route.findViewById(R.id.end_line_input), 0, "建国路8号");
        waypoint(route, 2, "孙师傅", "13911112222");
        click(route.findViewById(R.id.title_right_textview));
        back(form, route);
    }

    /** 车型第 car 个（含第一个附加功能）、货物类型、到付、报价方式 offer（0 货主定价 price，1 司机报价）、现在装货、联系人；确认发布 */
    static void release(ShipperIndexActivity form, int car, int offer, String price) {
        // Car type, goods type, payment and offer are each chosen by list position in their popup,
        // so the indexes depend on how those lists are ordered.
        pick(form, R.id.tv_car_type, car);
        click(form.findViewById(R.id.tv_car_func));
        View funcs = popup().getContentView();
        click(((ViewGroup) funcs.findViewById(R.id.button_group)).getChildAt(0));
        click(funcs.findViewById(R.id.sure));
        pick(form, R.id.tv_goods_type, 1);
        pick(form, R.id.tv_pay_type, 1);
        pick(form, R.id.tv_offer_type, offer);
        // A price is typed only for offer type 0, where the shipper sets the price; with 1 the
        // price is left to the drivers.
        if (offer == 0) {
            text(form, R.id.edt_price, price);
        }
        text(form, R.id.edt_goods_weight, "3");
        click(form.findViewById(R.id.tv_delivery_time));
        // Picking the delivery time opens a date dialog and then a time dialog; both must be
        // confirmed, in that order.
        positive(); // 日期
        positive(); // 时间
        text(form, R.id.edt_company, "津货物流");
        text(form, R.id.edt_link_man, "赵经理");
        text(form, R.id.edt_mobile, "13900000001");
        text(form, R.id.edt_take_man, "钱先生");
        text(form, R.id.edt_take_phone, "13900000002");
        click(form.findViewById(R.id.tv_release));
        // Publishing asks for confirmation in a dialog before the form sends the task and
        // finishes.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.selectdialog_ensure_btn));
        TestSupport.await(form::isFinishing);
    }

    /** 替身中该货主最近发布的运单 */
    static JsonObject task(String shipperId) {
        // TASKS is scanned to the end, so the last task from this shipper is returned, or null if
        // there is none.
        JsonObject last = null;
        for (JsonObject t : TaskApi.TASKS) {
            if (shipperId.equals(t.get("shipperId").getAsString())) {
                last = t;
            }
        }
        return last;
    }

    /** 运单的报价：司机 id → 报价 */
    static Map<String, String> bids(JsonObject task) {
        Map<String, String> r = new HashMap<>();
        // One entry per bid; a second bid from the same driver would replace the first in the map.
        for (JsonElement b : task.getAsJsonArray("bids")) {
            r.put(b.getAsJsonObject().get("driverId").getAsString(), b.getAsJsonObject().get("offerPrice").getAsString());
        }
        return r;
    }

    static void pick(Activity a, int id, int index) {
        click(a.findViewById(id));
        ListView list = (ListView) popup().getContentView().findViewById(R.id.company_info_listview);
        // The clicked position and id are both the index; no row view is passed.
        list.performItemClick(null, index, index);
    }

    static void positive() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void text(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void click(View v) {
        // Clicking and then running the main looper lets posted work, such as popups, dialogs and
        // started activities, appear before the next step.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
