/*
 * Tests ArriveOrderDetailActivity for a booked waybill paid on arrival. The first test checks the
 * booked details and adjusts the highway fee through AdjustPriceActivity, expecting the total to
 * reload. It then lets the driver deliver, confirms arrival, rates the driver in AppraiseActivity
 * and follows result 100 back to a completed row in the list. The second test builds the detail
 * screen directly while the driver-detail request fails. It checks that confirming arrival still
 * reaches the appraisal for the right driver.
 */
package com.selrarix.DCBShipper.waybill;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.activitys.task.AdjustPriceActivity;
import com.selrarix.DCBShipper.activitys.task.AppraiseActivity;
import com.selrarix.DCBShipper.activitys.task.ArriveOrderDetailActivity;
import com.selrarix.stub.StubServer;
import com.selrarix.stub.TaskApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.selrarix.DCBShipper.TestSupport.await;
import static com.selrarix.DCBShipper.waybill.Waybills.click;
import static com.selrarix.DCBShipper.waybill.Waybills.status;
import static com.selrarix.DCBShipper.waybill.Waybills.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 运单详情：到付单调整运费后重新加载合计；司机送达后确认送达，转去评价，运单完成 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

    @Test
    public void adjustFreightThenConfirmArrivalAndAppraise() throws Exception {
        MainActivity main = Waybills.main("13700070004", R.id.rb_task);
        String taskId = Waybills.publish("{}");
        // Booking driver 2004 puts the waybill on the task list with this driver.
        TaskApi.confirm(taskId, "2004");
        Waybills.pullDown(main.findViewById(R.id.pull_list));
        GridView grid = Waybills.listed(1);

        Waybills.tap(grid, 0);
        ArriveOrderDetailActivity aod = Waybills.follow(ArriveOrderDetailActivity.class);
        View page = aod.getWindow().getDecorView();
        assertEquals("刘洋", text(page, R.id.show_name));
        assertEquals("是", text(page, R.id.show_order_receipt));   // returnBill "1" 需回单
        assertEquals("到付", text(page, R.id.show_pay_type));
        assertEquals("¥800.00", text(page, R.id.tv_driver_offer));
        // Confirming arrival stays disabled until the driver has delivered.
        assertFalse(aod.findViewById(R.id.tv_arrive).isEnabled());

        click(aod, R.id.tv_adjustment);
        AdjustPriceActivity adjust = Waybills.follow(AdjustPriceActivity.class);
        ((EditText) adjust.findViewById(R.id.edit_high_speed_price)).setText("120");
        click(adjust, R.id.tv_ok);
        // The adjust screen finishes once its request returns, and back then hands result 200 to
        // the detail screen.
        await(adjust::isFinishing);
        Waybills.back(aod, adjust);   // 结果 200：重新加载详情
        Waybills.quiet();
        // The 800 freight plus the 120 highway fee gives 920.
        assertEquals("¥920.00", text(page, R.id.tv_driver_offer));
        // After the reload the adjustment button is disabled, so the price can be adjusted only
        // once.
        assertFalse(aod.findViewById(R.id.tv_adjustment).isEnabled());   // 已调过价

        // 司机装货、启运、送达后，货主再打开运单
        for (int i = 0; i < 3; i++) {
            // Three driver steps take the waybill from booked to delivered. The open detail screen
            // is then closed with its back button, so that a fresh one reads the new state.
            TaskApi.driverMove(taskId, new JsonObject());
        }
        click(aod, R.id.title_left_imageview);
        Waybills.pullDown(main.findViewById(R.id.pull_list));
        Waybills.listed(1);
        assertEquals("已送达", text(Waybills.row(grid, 0), R.id.tv_task_status));
        Waybills.tap(grid, 0);
        ArriveOrderDetailActivity delivered = Waybills.follow(ArriveOrderDetailActivity.class);
        assertTrue(delivered.findViewById(R.id.tv_arrive).isEnabled());
        click(delivered, R.id.tv_arrive);
        Waybills.quiet();
        // Confirming arrival sets status "6" on the stub and starts the appraisal.
        assertEquals("6", status(taskId));
        AppraiseActivity appraise = Waybills.follow(AppraiseActivity.class);
        assertEquals(taskId, appraise.getIntent().getStringExtra("TaskId"));
        assertEquals("2004", appraise.getIntent().getStringExtra("driverId"));
        ((RatingBar) appraise.findViewById(R.id.ratingBar1)).setRating(4);
        click(appraise, R.id.tv_ok);
        await(appraise::isFinishing);
        // Submitting the rating stores a comment on the stub task.
        assertTrue(TaskApi.task(taskId).has("comment"));

        // The appraisal's result 100 finishes the detail screen, which passes it on so the list
        // reloads and shows the completed row.
        Waybills.back(delivered, appraise);   // 结果 100 一路交回列表
        assertTrue(delivered.isFinishing());
        Waybills.back(main, delivered);
        Waybills.listed(1);
        assertEquals("已完成", text(Waybills.row(grid, 0), R.id.tv_task_status));
    }

    /** 司机详情取不到（502）后确认送达：答复按送达处理，转去评价该司机 */
    @Test
    public void confirmArrivalAfterDriverDetailFailed() throws Exception {
        TestSupport.signIn("13700071001");
        TestSupport.resetApp();
        String taskId = Waybills.publish("{}");
        TaskApi.confirm(taskId, "2004");
        for (int i = 0; i < 3; i++) {
            TaskApi.driverMove(taskId, new JsonObject());
        }
        StubServer server = StubServer.start();
        // The driver-detail route throws, so the screen's driver-detail request fails.
        server.on("/dcbuif/client/driver/detail", req -> {
            throw new IllegalStateException("服务器故障");
        });
        ArriveOrderDetailActivity aod;
        try {
            // The screen is built directly from the taskId, driverId and offerType extras rather
            // than opened from the list.
            aod = Robolectric.buildActivity(ArriveOrderDetailActivity.class, new Intent().putExtra("taskId", taskId)
                    .putExtra("driverId", "2004").putExtra("offerType", "0")).setup().get();
            Waybills.quiet();
        } finally {
            // The normal TaskApi routes are registered again before the arrival click, even if the
            // build throws.
            new TaskApi().register(server);
        }
        // The driverId extra still names the driver, so the appraisal receives 2004 even though
        // the driver detail never loaded.
        click(aod, R.id.tv_arrive);
        Waybills.quiet();
        assertEquals("6", status(taskId));
        AppraiseActivity appraise = Waybills.follow(AppraiseActivity.class);
        assertEquals("2004", appraise.getIntent().getStringExtra("driverId"));
    }
}
