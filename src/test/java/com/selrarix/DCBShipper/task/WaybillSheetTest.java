/*
 * Checks the waybill detail sheet for a driver-quoted waybill that is already booked. The test
 * books driver 2002 and adjusts the price through TaskDao, with the reply going to a Handler on
 * the main looper. It waits for the reply code, then opens WaybillDetailActivity with the task and
 * driver beans taken from the stub. Finally it compares each displayed field with the fixture form
 * in Tasks.confirmed.
 */
package com.selrarix.DCBShipper.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.task.WaybillDetailActivity;
import com.selrarix.DCBShipper.bean.DriverDetailBean;
import com.selrarix.DCBShipper.bean.TaskDetailInfoBean;
import com.selrarix.DCBShipper.dao.TaskDao;
import com.selrarix.stub.TaskApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static com.selrarix.DCBShipper.TestSupport.await;
import static org.junit.Assert.assertEquals;

/** 运单详情：已定车运单的各项、费用与合计 */
@RunWith(RobolectricTestRunner.class)
public class WaybillSheetTest {

    @Test
    public void confirmedTaskShowsFieldsFeesAndTotal() {
        String me = TestSupport.signIn("13700040002").get("userId").getAsString();
        // Offer type "1" makes this waybill driver-quoted, and the offer-type assertion below
        // expects that label.
        String taskId = Tasks.confirmed(me, "2002", "1");
        // 货主调价（高速费 50、装卸费 30），同 AdjustPriceActivity 的调用
        AtomicInteger what = new AtomicInteger();
        // The four amounts raise the highway fee by 50 and the loading fee by 30 and leave the
        // other two at 0. The reply arrives as a Message on the main looper.
        new TaskDao().taskUpdatePrice(me, taskId, "50", "30", "0", "0", null, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                what.set(msg.what);
            }
        });
        // The test moves on only once the handler has seen what 500; any other code keeps await
        // waiting.
        await(() -> what.get() == 500);

        // 如 ArriveOrderDetailActivity 点司机头像那样打开
        Intent intent = new Intent().putExtra("taskDetailInfoBean", Tasks.bean(TaskApi.detail(taskId), TaskDetailInfoBean.class))
                .putExtra("driverDetailBean", Tasks.bean(TaskApi.driverDetail("2002", me), DriverDetailBean.class));
        WaybillDetailActivity sheet = Robolectric.buildActivity(WaybillDetailActivity.class, intent).setup().get();
        // The total is filled in asynchronously, so a non-empty total shows that the sheet has
        // finished loading.
        await(() -> !text(sheet, R.id.show_all_price).isEmpty());

        // The 800 freight plus 50 highway plus 30 loading gives 880, formatted with two decimals.
        assertEquals("¥880.00", text(sheet, R.id.show_all_price));
        assertEquals("50元", text(sheet, R.id.show_high_speed_price));
        assertEquals("30元", text(sheet, R.id.show_unloading_price));
        // The return fee stayed at 0, and its row is expected to be hidden rather than showing 0.
        assertEquals(View.GONE, sheet.findViewById(R.id.show_come_back_price).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.layout_ad).getVisibility());
        assertEquals(TaskApi.task(taskId).get("taskNo").getAsString(), text(sheet, R.id.show_order_num));
        assertEquals("司机报价", text(sheet, R.id.show_offer_type));
        assertEquals("到付", text(sheet, R.id.show_pay_type));
        assertEquals("生鲜冷链", text(sheet, R.id.show_goods_type));
        assertEquals("3吨", text(sheet, R.id.show_goods_weight));
        assertEquals("冷藏，GPS", text(sheet, R.id.show_car_other));
        // The route joins the province, city and district of each end with " - ", and the start
        // line adds the detail address.
        assertEquals("天津市天津市河西区 - 北京市北京市朝阳区", text(sheet, R.id.show_route));
        assertEquals("天津市天津市河西区友谊路1号", text(sheet, R.id.show_start));
        // The expected call time is one hour before the 09:30 delivery time in the form.
        assertEquals("2030-05-01 08:30:00", text(sheet, R.id.show_call_driver_date));
        assertEquals("是", text(sheet, R.id.show_back_bill));
        assertEquals("李志强", text(sheet, R.id.show_name));
        assertEquals("13820010002", text(sheet, R.id.show_driver_mobile));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
