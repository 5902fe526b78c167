/*
 * Tests for cancelling waybills from both detail screens, reached through the task list in
 * MainActivity. The first test cancels an unbooked waybill through the popup on
 * IdentifyVehicleDetailActivity. It then cancels a booked waybill through the reason dialog on
 * ArriveOrderDetailActivity, and checks that a departed waybill offers no cancel dialog. Going
 * back to the list after each cancel reloads it. The second test checks that failed stop-bidding
 * replies do not block a later cancel.
 */
package com.selrarix.DCBShipper.waybill;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.activitys.task.ArriveOrderDetailActivity;
import com.selrarix.DCBShipper.activitys.task.IdentifyVehicleDetailActivity;
import com.selrarix.DCBShipper.dialog.CancleWaybillDialog;
import com.selrarix.stub.StubServer;
import com.selrarix.stub.TaskApi;
import com.selrarix.stub.WaybillApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.selrarix.DCBShipper.TestSupport.await;
import static com.selrarix.DCBShipper.waybill.Waybills.click;
import static com.selrarix.DCBShipper.waybill.Waybills.status;
import static com.selrarix.DCBShipper.waybill.Waybills.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 取消运单：确认车辆页的更多 → 取消运单；运单详情页须填原因；取消后列表刷新 */
@RunWith(RobolectricTestRunner.class)
public class CancelTest {

    @Test
    public void cancelFromBothDetailScreens() throws Exception {
        MainActivity main = Waybills.main("13700070003", R.id.rb_task);
        String open = Waybills.publish("{}"), booked = Waybills.publish("{}");
        TaskApi.confirm(booked, "2001");
        // Pulling down reloads the grid so that both new waybills are listed.
        Waybills.pullDown(main.findViewById(R.id.pull_list));
        GridView grid = Waybills.listed(2);

        // Row 1 is the unbooked waybill and opens the vehicle-confirm screen; row 0, the booked
        // one, opens the waybill detail.
        Waybills.tap(grid, 1);   // 预约中 → 确认车辆
        IdentifyVehicleDetailActivity ivd = Waybills.follow(IdentifyVehicleDetailActivity.class);
        click(ivd, R.id.title_right_textview);
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.iBtOrder).performClick();
        await(ivd::isFinishing);
        // After the cancel the stub status reads "8", and the row label follows once the list
        // reloads.
        assertEquals("8", status(open));
        Waybills.back(main, ivd);
        Waybills.listed(2);
        assertEquals("已取消", text(Waybills.row(grid, 1), R.id.tv_task_status));

        Waybills.tap(grid, 0);   // 已定车 → 运单详情
        ArriveOrderDetailActivity aod = Waybills.follow(ArriveOrderDetailActivity.class);
        click(aod, R.id.title_right_textview);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancle_ensure_btn).performClick();
        // An empty reason is refused with a toast, and the dialog stays open.
        assertEquals("请输入取消原因", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.cancle_reason_edt)).setText("货物改期");
        dialog.findViewById(R.id.cancle_ensure_btn).performClick();
        await(aod::isFinishing);
        assertEquals("8", status(booked));
        // The typed reason is stored on the stub task as cancelReason.
        assertEquals("货物改期", TaskApi.task(booked).get("cancelReason").getAsString());
        Waybills.back(main, aod);
        Waybills.listed(2);
        assertEquals("已取消", text(Waybills.row(grid, 0), R.id.tv_task_status));

        String departed = Waybills.publish("{}");   // 已启运的不能取消
        TaskApi.confirm(departed, "2001");
        // Two driver steps after booking take the waybill to status "4", past the point where it
        // can be cancelled.
        TaskApi.driverMove(departed, new JsonObject());
        TaskApi.driverMove(departed, new JsonObject());
        Waybills.pullDown(main.findViewById(R.id.pull_list));
        // The new waybill is listed in row 0 of the three.
        Waybills.listed(3);
        Waybills.tap(grid, 0);
        ArriveOrderDetailActivity moving = Waybills.follow(ArriveOrderDetailActivity.class);
        click(moving, R.id.title_right_textview);
        // No CancleWaybillDialog may be showing; dialogs from earlier steps can stay in the list
        // as long as they are closed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof CancleWaybillDialog && d.isShowing());
        }
        assertEquals("4", status(departed));
    }

    /** 终止报价答复为空白、再一次请求失败后，取消运单仍按取消处理 */
    @Test
    public void cancelAfterStopBiddingFailed() throws Exception {
        MainActivity main = Waybills.main("13700070021", R.id.rb_task);
        String taskId = Waybills.publish("{}");
        WaybillApi.window(taskId, 600);
        WaybillApi.bid(taskId, "2001", "800");
        Waybills.pullDown(main.findViewById(R.id.pull_list));
        Waybills.tap(Waybills.listed(1), 0);
        IdentifyVehicleDetailActivity ivd = Waybills.follow(IdentifyVehicleDetailActivity.class);
        StubServer server = StubServer.start();
        try {
            // A body holding only a space is not valid JSON, and the screen reports it as a server
            // access failure.
            server.on("/dcbuif/client/shipper/task/canceloffer", req -> new StubServer.Raw("application/json", " ".getBytes()));
            more(ivd, R.id.iBtProduct);
            Waybills.quiet();
            assertEquals("服务器访问失败", ShadowToast.getTextOfLatestToast());
            // The second attempt fails on the server side, and no toast is checked for it.
            server.on("/dcbuif/client/shipper/task/canceloffer", req -> {
                throw new IllegalStateException("服务器故障");
            });
            more(ivd, R.id.iBtProduct);
            Waybills.quiet();
        } finally {
            // The normal WaybillApi routes are registered again in finally, before the cancel, so
            // the cancel request reaches the stub.
            new WaybillApi().register(server);
        }
        more(ivd, R.id.iBtOrder);
        await(ivd::isFinishing);
        // The cancel still succeeds and the status reads "8", even though both stop attempts
        // failed.
        assertEquals("运单取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("8", status(taskId));
    }

    /** 更多 → 第 item 项 */
    private static void more(IdentifyVehicleDetailActivity ivd, int item) {
        // Opens the more popup and taps the given item id inside it.
        click(ivd, R.id.title_right_textview);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }
}
