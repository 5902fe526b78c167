/*
 * Robolectric tests for choosing among bidding drivers on IdentifyVehicleDetailActivity, reached
 * from the car tab of MainActivity through the Waybills helpers. Each test publishes waybills,
 * sets their bidding window and bids on the stub, opens a row from the grid and uses the "more"
 * popup. Choosing a driver is blocked while the window is open, and stopping the bidding unlocks
 * it. The tests also check how stopping reacts to an already stopped waybill, an empty bid list
 * and an expired window. When the waybill detail cannot be loaded, nothing happens.
 */
package com.selrarix.DCBShipper.waybill;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.activitys.task.IdentifyVehicleDetailActivity;
import com.selrarix.stub.StubServer;
import com.selrarix.stub.TaskApi;
import com.selrarix.stub.WaybillApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.selrarix.DCBShipper.TestSupport.await;
import static com.selrarix.DCBShipper.waybill.Waybills.click;
import static com.selrarix.DCBShipper.waybill.Waybills.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 竞价司机：窗口未结束时点司机让等；更多 → 终止报价；选司机确定，运单进入待到达 */
@RunWith(RobolectricTestRunner.class)
public class BiddersTest {

    @Test
    public void stopBiddingThenConfirmADriver() throws Exception {
        MainActivity main = Waybills.main("13700070002", R.id.rb_task);
        String taskId = Waybills.publish("{offerType:'1'}");
        // A 600 window keeps bidding open for the whole test, so bidding must be stopped before a
        // driver can be chosen.
        WaybillApi.window(taskId, 600);
        WaybillApi.bid(taskId, "2001", "900");
        WaybillApi.bid(taskId, "2004", "850");
        click(main, R.id.tv_car);
        // The car tab lists only the waybill that is still waiting for a driver.
        GridView grid = Waybills.listed(1);
        Waybills.tap(grid, 0);
        IdentifyVehicleDetailActivity ivd = Waybills.follow(IdentifyVehicleDetailActivity.class);
        ListView drivers = ivd.findViewById(R.id.list_driver);
        assertEquals(2, drivers.getCount());
        assertEquals("司机列表（2/2）", text(ivd.getWindow().getDecorView(), R.id.tv_show_and_all));
        assertEquals("司机报价", text(ivd.getWindow().getDecorView(), R.id.show_offer_type));
        // Rows are built straight from the adapter. The 850 bid from 2004 is listed before the 900
        // bid, so row 0 is the cheapest.
        View cheapest = drivers.getAdapter().getView(0, null, drivers);
        assertEquals("刘洋", text(cheapest, R.id.show_name));
        assertEquals("850.00", text(cheapest, R.id.show_driver_offer));

        drivers.performItemClick(cheapest, 0, 0);
        assertEquals("报价时间尚未结束，请您终止报价或者继续等待，以选择合适的司机", ShadowToast.getTextOfLatestToast());
        // While bidding is open, the row's confirm button has no listener, so tapping it cannot
        // choose a driver.
        assertFalse(cheapest.findViewById(R.id.tv_ok).hasOnClickListeners());

        stop(ivd);
        // quiet lets the stop request and its reply finish before the toast and the stub state are
        // read.
        Waybills.quiet();
        assertEquals("任务终止报价了", ShadowToast.getTextOfLatestToast());
        assertEquals("1", TaskApi.task(taskId).get("stopOffer").getAsString());

        // The row is rebuilt after the stop, because only a fresh view shows the unlocked confirm
        // button.
        View chosen = drivers.getAdapter().getView(0, null, drivers);
        assertTrue(chosen.findViewById(R.id.tv_ok).hasOnClickListeners());
        chosen.findViewById(R.id.tv_ok).performClick();
        await(ivd::isFinishing);
        JsonObject task = TaskApi.task(taskId);
        assertEquals("2", task.get("taskStatus").getAsString());
        assertEquals("2004", task.get("driverId").getAsString());
        // The booked price is the chosen bid, stored as a number and read back as 850.0.
        assertEquals("850.0", task.get("price").getAsString());

        // Result 100 reloads the list in MainActivity, so the car tab is now empty and the arrive
        // tab holds the booked waybill.
        Waybills.back(main, ivd);   // 结果 100：列表重新加载
        Waybills.listed(0);
        click(main, R.id.tv_arrive);
        Waybills.listed(1);
        assertEquals("已定车", text(Waybills.row(grid, 0), R.id.tv_task_status));
    }

    @Test
    public void stopBiddingAndChoosingFollowTheWindow() throws Exception {
        MainActivity main = Waybills.main("13700070007", R.id.rb_task);
        // These use the default form, so the toasts below use this offer type's wording, not the
        // driver-quote wording.
        String over = Waybills.publish("{}"), empty = Waybills.publish("{}"), open = Waybills.publish("{}");
        // A window of -1 has already ended by the time the screen opens.
        WaybillApi.window(over, -1);
        WaybillApi.bid(over, "2001", "800");
        WaybillApi.window(empty, 600);
        WaybillApi.window(open, 600);
        WaybillApi.bid(open, "2001", "800");
        click(main, R.id.tv_car);
        // Rows appear newest first: open at row 0, empty at row 1 and over at row 2, matching the
        // bidder counts passed to open.
        GridView grid = Waybills.listed(3);

        IdentifyVehicleDetailActivity ivd = open(grid, 0, 1);   // 货主定价、窗口未结束
        ListView drivers = ivd.findViewById(R.id.list_driver);
        drivers.performItemClick(drivers.getAdapter().getView(0, null, drivers), 0, 0);
        assertEquals("司机接单尚未结束，请您终止报价或者继续等待，以选择合适的司机", ShadowToast.getTextOfLatestToast());
        stop(ivd);
        Waybills.quiet();
        assertEquals("任务终止报价了", ShadowToast.getTextOfLatestToast());
        // A second stop on the same waybill is refused with an already-stopped toast.
        stop(ivd);
        assertEquals("该任务已经终止报价", ShadowToast.getTextOfLatestToast());

        stop(open(grid, 1, 0));   // 无人报价
        assertEquals("没有司机报价", ShadowToast.getTextOfLatestToast());

        // With the window over, stopping is refused, but the confirm button already works and
        // books the bidder.
        ivd = open(grid, 2, 1);   // 窗口已过：不能终止，可直接选司机
        stop(ivd);
        assertEquals("司机报价截止时间已过", ShadowToast.getTextOfLatestToast());
        ListView late = ivd.findViewById(R.id.list_driver);
        late.getAdapter().getView(0, null, late).findViewById(R.id.tv_ok).performClick();
        await(ivd::isFinishing);
        assertEquals("2", Waybills.status(over));
    }

    /** 运单详情取不到：不取竞价司机；更多里的终止报价、取消运单什么也不做 */
    @Test
    public void withoutTheDetailNoDriversAndNoMenuActions() throws Exception {
        MainActivity main = Waybills.main("13700070022", R.id.rb_task);
        String taskId = Waybills.publish("{}");
        WaybillApi.window(taskId, 600);
        WaybillApi.bid(taskId, "2001", "800");
        click(main, R.id.tv_car);
        GridView grid = Waybills.listed(1);
        StubServer server = StubServer.start();
        // Every detail request now gets an error reply, so the screen has no waybill to act on.
        server.on("/dcbuif/client/base/task/detail", req -> StubServer.fail(StubServer.ERROR, "运单不存在"));
        try {
            IdentifyVehicleDetailActivity ivd = open(grid, 0, 0);
            stop(ivd);
            click(ivd, R.id.title_right_textview);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iBtOrder).performClick();
            Waybills.quiet();
            assertFalse(ivd.isFinishing());
        } finally {
            // Registering the normal TaskApi routes in finally keeps later requests working even
            // if an assertion fails.
            new TaskApi().register(server);
        }
        // The cancel tap did nothing, so the waybill keeps status "1".
        assertEquals("1", Waybills.status(taskId));
    }

    /**
     * Opens the screen for the row and checks its bidder count. A null adapter means no bidder
     * list was loaded and counts as 0.
     */
    private static IdentifyVehicleDetailActivity open(GridView grid, int row, int bidders) {
        Waybills.tap(grid, row);
        IdentifyVehicleDetailActivity ivd = Waybills.follow(IdentifyVehicleDetailActivity.class);
        ListView drivers = ivd.findViewById(R.id.list_driver);
        assertEquals(bidders, drivers.getAdapter() == null ? 0 : drivers.getCount());
        return ivd;
    }

    /** 更多 → 终止报价 */
    private static void stop(IdentifyVehicleDetailActivity ivd) {
        // The popup is the latest one the application shadow recorded, which this click has just
        // opened.
        click(ivd, R.id.title_right_textview);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iBtProduct).performClick();
    }
}
