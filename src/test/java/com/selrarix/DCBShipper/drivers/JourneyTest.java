/*
 * One Robolectric test that drives the app end to end against StubServer. It registers and logs
 * in, posts a shipment, closes bidding and picks a driver, and lets TaskApi move the task to
 * arrival. It then confirms delivery and rates it, checks the statistics, reads a pushed message,
 * and signs out. All steps share one MainActivity and move between screens with the Drivers
 * helpers. Every wait for a server reply goes through await or settle, because replies arrive as
 * messages on the main looper. Later sections depend on earlier state, such as the user id saved
 * at login and the task created by the shipment, so the order of sections matters.
 */
package com.selrarix.DCBShipper.drivers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.activitys.RegisterLogin.LoginAcitvity;
import com.selrarix.DCBShipper.activitys.RegisterLogin.RegisterActivity;
import com.selrarix.DCBShipper.activitys.message.MessageListActivity;
import com.selrarix.DCBShipper.activitys.message.MessgeDetailActivity;
import com.selrarix.DCBShipper.activitys.shipper.CrossAreaInputActivity;
import com.selrarix.DCBShipper.activitys.shipper.ShipperBusLineChooseActivity;
import com.selrarix.DCBShipper.activitys.shipper.ShipperIndexActivity;
import com.selrarix.DCBShipper.activitys.task.AppraiseActivity;
import com.selrarix.DCBShipper.activitys.task.ArriveOrderDetailActivity;
import com.selrarix.DCBShipper.activitys.task.IdentifyVehicleDetailActivity;
import com.selrarix.DCBShipper.activitys.user.SettingActivity;
import com.selrarix.DCBShipper.factory.FragmentFactory;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshGridView;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.stub.TaskApi;
import com.selrarix.stub.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import static com.selrarix.DCBShipper.TestSupport.await;
import static com.selrarix.DCBShipper.drivers.Drivers.awaitToast;
import static com.selrarix.DCBShipper.drivers.Drivers.back;
import static com.selrarix.DCBShipper.drivers.Drivers.click;
import static com.selrarix.DCBShipper.drivers.Drivers.next;
import static com.selrarix.DCBShipper.drivers.Drivers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 新用户从启动图标走一遍：注册、登录、发货、定司机、司机送达、确认送达并评价、统计、读推送消息、退出 */
@RunWith(RobolectricTestRunner.class)
public class JourneyTest {

    /**
     * One phone number serves for registration, login and the shipment's contact field.
     */
    private static final String PHONE = "13600080301";

    @Test
    public void newShipperFromLauncherToSignOut() throws Exception {
        // The new MainActivity has no stored session and is expected to start LoginAcitvity
        // immediately, which next then picks up.
        MainActivity main = Drivers.main();
        LoginAcitvity login = next(main, LoginAcitvity.class);
        click(login, R.id.tv_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.edt_mobile, PHONE);
        click(register, R.id.get_code);
        // The verification code becomes readable from UserApi only once the code request has
        // reached it.
        await(() -> UserApi.lastCode(PHONE) != null);
        type(register, R.id.edt_code, UserApi.lastCode(PHONE));
        type(register, R.id.edt_pwd_1, "abc123");
        type(register, R.id.edt_pwd_2, "abc123");
        type(register, R.id.edt_nickname, "老周");
        click(register, R.id.tv_register);
        // The register screen finishing marks a successful sign-up; the login screen is still
        // alive underneath and is filled in next.
        await(register::isFinishing);
        type(login, R.id.edt_name, PHONE);
        type(login, R.id.edt_pwd, "abc123");
        click(login, R.id.tv_login);
        // The login screen finishing means the session is stored, and me reads the user id that
        // later identifies this user's task.
        await(login::isFinishing);
        String me = SesSharedReferences.getUserId(main);

        // 首页“发货”：线路手动填写，厢式车，货主定价 800
        click(main, R.id.home_sendtask);
        ShipperIndexActivity form = next(main, ShipperIndexActivity.class);
        // The route screen is opened from the form, both addresses are typed in by hand, and its
        // right title button confirms the route, which back returns to the form.
        click(form, R.id.tv_route);
        ShipperBusLineChooseActivity route = next(form, ShipperBusLineChooseActivity.class);
        address(route, R.id.strat_line_input, "友谊路1号");
        address(route, R.id.end_line_input, "建国路8号");
        click(route, R.id.title_right_textview);
        back(form, route);
        // Each pick opens a popup list; here it takes index 1 for the car type and index 0 for the
        // goods type.
        pick(form, R.id.tv_car_type, 1);
        pick(form, R.id.tv_goods_type, 0);
        type(form, R.id.edt_price, "800");
        type(form, R.id.edt_goods_weight, "3");
        click(form, R.id.tv_delivery_time);
        // The delivery time picker shows a date dialog and then a time dialog, and accepting each
        // one keeps its default value.
        positive(); // 日期
        positive(); // 时间
        type(form, R.id.edt_link_man, "周经理");
        type(form, R.id.edt_mobile, PHONE);
        type(form, R.id.edt_take_man, "钱先生");
        type(form, R.id.edt_take_phone, "13900000002");
        click(form, R.id.tv_release);
        // This confirms the release in the confirmation dialog; the toast and the form finishing
        // both mark the server's reply.
        ShadowDialog.getLatestDialog().findViewById(R.id.selectdialog_ensure_btn).performClick();
        awaitToast("发布成功");
        await(form::isFinishing);

        // 运单“待定车”：终止报价，定下报价的第一位司机
        click(main, R.id.rb_task);
        Drivers.settle(); // 列表加载时进度框挡住标签：等它关了再换标签
        click(main, R.id.tv_car);
        // Fragment 1 is the task tab's fragment, and its pull list wraps the GridView whose rows
        // are tapped.
        GridView tasks = ((PullToRefreshGridView) FragmentFactory.getFragment(1).getView().findViewById(R.id.pull_list)).getRefreshableView();
        tap(tasks);
        IdentifyVehicleDetailActivity bidders = next(main, IdentifyVehicleDetailActivity.class);
        ListView drivers = bidders.findViewById(R.id.list_driver);
        // Two bids are expected for the new task before the driver list counts as loaded.
        await(() -> drivers.getAdapter() != null && drivers.getCount() == 2);
        click(bidders, R.id.title_right_textview);
        // The right title button opens a popup, and iBtProduct in it ends bidding.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iBtProduct).performClick();
        awaitToast("任务终止报价了");
        // Row 0 is built through the adapter and its tv_ok is clicked to choose that driver, which
        // finishes the bidders screen.
        drivers.getAdapter().getView(0, null, drivers).findViewById(R.id.tv_ok).performClick();
        await(bidders::isFinishing);
        back(main, bidders);
        Drivers.settle(); // 定车后列表重新加载
        // TaskApi.TASKS holds the server-side records, and this user's task is found by matching
        // shipperId against the logged-in user id.
        JsonObject task = TaskApi.TASKS.stream().filter(t -> me.equals(t.get("shipperId").getAsString())).findFirst().get();
        String taskId = task.get("taskId").getAsString();
        // Choosing a driver is expected to set the task's status to 2.
        assertEquals("2", task.get("taskStatus").getAsString());

        // 司机装货、启运、送达（替身代司机）；货主确认送达并评价
        for (int i = 0; i < 3; i++) {
            TaskApi.driverMove(taskId, new JsonObject());
        }
        click(main, R.id.tv_arrive);
        tap(tasks);
        ArriveOrderDetailActivity arrived = next(main, ArriveOrderDetailActivity.class);
        // The test waits until the confirm button is enabled before going on.
        await(() -> arrived.findViewById(R.id.tv_arrive).isEnabled());
        Drivers.settle(); // 司机、回单接着加载
        click(arrived, R.id.tv_arrive);
        await(() -> shadowOf(arrived).peekNextStartedActivity() != null); // 答复到了才去评价
        // task is the same object that TaskApi updates, so reading it after the reply shows that
        // the confirmation reached the server record as status 6.
        assertEquals("6", task.get("taskStatus").getAsString());
        AppraiseActivity appraise = next(arrived, AppraiseActivity.class);
        ((RatingBar) appraise.findViewById(R.id.ratingBar1)).setRating(5);
        click(appraise, R.id.tv_ok);
        await(appraise::isFinishing);
        // Results go back in reverse order of launch: first from appraise to arrived, then from
        // arrived to main.
        back(arrived, appraise);
        back(main, arrived);
        assertEquals(5, task.getAsJsonObject("comment").get("starLevel").getAsInt());

        // 统计：今日一单，完成一单
        click(main, R.id.rb_counts);
        View counts = main.findViewById(R.id.countfragment_total_order).getRootView();
        // The counts screen fills in asynchronously, so the test waits until both the total of 1
        // and the rate of 100% are shown.
        await(() -> "1".equals(text(counts, R.id.countfragment_total_order)) && "100%".equals(text(counts, R.id.countfragment_finish_rate)));
        assertEquals("1", text(counts, R.id.countfragment_finish_order));

        // 极光推来一条消息；我的 → 设置 → 消息
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(main.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, "您的运单已送达"));
        // The message-received broadcast above carries the app's package as its category and the
        // text as EXTRA_MESSAGE; the path through settings then opens the message list.
        click(main, R.id.rb_mine);
        click(main, R.id.layout_setting);
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.layout_msg);
        MessageListActivity messages = next(setting, MessageListActivity.class);
        ListView list = messages.findViewById(R.id.message_list);
        // Exactly one message is expected, the one from the broadcast.
        await(() -> list.getAdapter() != null && list.getCount() == 1);
        // performItemClick is given a row view, so one is built through the adapter first.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        MessgeDetailActivity detail = next(messages, MessgeDetailActivity.class);
        // android.R.id.content is the root that holds the detail screen's layout.
        assertEquals("您的运单已送达", text(detail.findViewById(android.R.id.content), R.id.msg_detail_content));
        click(detail, R.id.title_left_imageview);
        back(messages, detail);
        // Finishing messages by hand leaves setting as the screen acted on next.
        messages.finish();

        // 退出登录
        click(setting, R.id.tv_exist);
        // iBtSure in the latest dialog confirms sign-out.
        ShadowDialog.getLatestDialog().findViewById(R.id.iBtSure).performClick();
        await(setting::isFinishing);
        // Signing out must clear the stored token.
        assertNull(SesSharedReferences.getToken(main));
        // Signing out must start the login screen, which next asserts.
        next(setting, LoginAcitvity.class);
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** 手动填写地址：省份滚轮保持默认，填详细地址后确定 */
    private static void address(ShipperBusLineChooseActivity route, int button, String detail) {
        click(route, button);
        CrossAreaInputActivity input = next(route, CrossAreaInputActivity.class);
        click(input, R.id.shipper_bus_line_linear);
        // txSure accepts the popup's current wheel values.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txSure).performClick();
        type(input, R.id.edt_shipper_bus_width, detail);
        click(input, R.id.title_right_textview);
        // The input screen finishing means the address was accepted, and back hands it to the
        // route screen.
        await(input::isFinishing);
        back(route, input);
    }

    /**
     * Opens the popup list for id and clicks the row at index. The listener receives a null view,
     * so it may rely only on the position and id.
     */
    private static void pick(Activity a, int id, int index) {
        click(a, id);
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.company_info_listview);
        list.performItemClick(null, index, index);
    }

    /**
     * Clicks the positive button of the latest dialog, which must be an AlertDialog, then drains
     * the looper so that the next dialog is showing.
     */
    private static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 等运单列表只剩一行且加载完，点它 */
    private static void tap(GridView tasks) {
        // This also waits until no DialogProgress is showing, so the tap does not land on a list
        // that is still reloading.
        await(() -> tasks.getAdapter() != null && tasks.getCount() == 1
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof DialogProgress && d.isShowing()));
        tasks.performItemClick(tasks.getAdapter().getView(0, null, tasks), 0, 0);
    }
}
