package com.selrarix.DCBShipper.waybill;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.activitys.task.IdentifyVehicleDetailActivity;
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
        WaybillApi.window(taskId, 600);
        WaybillApi.bid(taskId, "2001", "900");
        WaybillApi.bid(taskId, "2004", "850");
        click(main, R.id.tv_car);
        GridView grid = Waybills.listed(1);
        Waybills.tap(grid, 0);
        IdentifyVehicleDetailActivity ivd = Waybills.follow(IdentifyVehicleDetailActivity.class);
        ListView drivers = ivd.findViewById(R.id.list_driver);
        await(() -> drivers.getAdapter() != null && drivers.getCount() == 2);
        assertEquals("司机列表（2/2）", text(ivd.getWindow().getDecorView(), R.id.tv_show_and_all));
        assertEquals("司机报价", text(ivd.getWindow().getDecorView(), R.id.show_offer_type));
        View cheapest = drivers.getAdapter().getView(0, null, drivers);
        assertEquals("刘洋", text(cheapest, R.id.show_name));
        assertEquals("850.00", text(cheapest, R.id.show_driver_offer));

        drivers.performItemClick(cheapest, 0, 0);
        assertEquals("报价时间尚未结束，请您终止报价或者继续等待，以选择合适的司机", ShadowToast.getTextOfLatestToast());
        assertFalse(cheapest.findViewById(R.id.tv_ok).hasOnClickListeners());

        click(ivd, R.id.title_right_textview);   // 更多 → 终止报价
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.iBtProduct).performClick();
        await(() -> "任务终止报价了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", TaskApi.task(taskId).get("stopOffer").getAsString());

        View chosen = drivers.getAdapter().getView(0, null, drivers);
        assertTrue(chosen.findViewById(R.id.tv_ok).hasOnClickListeners());
        chosen.findViewById(R.id.tv_ok).performClick();
        await(ivd::isFinishing);
        JsonObject task = TaskApi.task(taskId);
        assertEquals("2", task.get("taskStatus").getAsString());
        assertEquals("2004", task.get("driverId").getAsString());
        assertEquals("850.0", task.get("price").getAsString());

        Waybills.back(main, ivd);   // 结果 100：列表重新加载
        Waybills.listed(0);
        click(main, R.id.tv_arrive);
        Waybills.listed(1);
        assertEquals("已定车", text(Waybills.row(grid, 0), R.id.tv_task_status));
    }
}
