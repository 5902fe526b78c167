/*
 * Tests the price-adjustment screen, opened straight from a confirmed task's taskId extra. The
 * first test follows the OK button state, the running total and the toast for each rejected input,
 * then reads the fees the TaskApi stub recorded. The second test replies to updateprice first with
 * an HTML body and then with an empty JSON object. It expects a failure toast each time with the
 * screen left open, and re-registers TaskApi afterwards.
 */
package com.selrarix.DCBShipper.task;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.task.AdjustPriceActivity;
import com.selrarix.DCBShipper.wheel.WheelView;
import com.selrarix.stub.StubServer;
import com.selrarix.stub.TaskApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import static com.selrarix.DCBShipper.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 费用调整：合计跟随费用，全为 0 与召回费/原因不成对被拒，替身记下新费用 */
@RunWith(RobolectricTestRunner.class)
public class AdjustPriceTest {

    @Test
    public void totalFollowsFeesAndStandInKeepsThem() {
        String me = TestSupport.signIn("13700040003").get("userId").getAsString();
        // Tasks.confirmed returns a task id for this user; the adjust screen needs only that id in
        // its intent.
        String taskId = Tasks.confirmed(me, "2004", "0");
        // 如 ArriveOrderDetailActivity 的调价按钮那样打开
        AdjustPriceActivity page = Robolectric.buildActivity(AdjustPriceActivity.class,
                new Intent().putExtra("taskId", taskId)).setup().get();
        TextView ok = page.findViewById(R.id.tv_ok), total = page.findViewById(R.id.show_all_price);
        // OK is disabled while no fee is typed, and it becomes enabled even for "0", but a zero
        // total is still refused on click.
        assertFalse(ok.isEnabled());

        type(page, R.id.edit_high_speed_price, "0");
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertEquals("请输入费用", ShadowToast.getTextOfLatestToast());

        type(page, R.id.edit_high_speed_price, "100");
        type(page, R.id.edit_unloading_price, "-20");
        type(page, R.id.edit_recall_price, "30");
        // The total is the sum of the three fees, 100 + (-20) + 30 = 110, shown with two decimals,
        // so negative fees are allowed and subtracted.
        assertEquals("110.00", total.getText().toString());
        ok.performClick();
        // A recall fee with no recall reason chosen is refused.
        assertEquals("请选择原单召回原因", ShadowToast.getTextOfLatestToast());

        // 召回原因：滚轮选第二项后确定
        page.findViewById(R.id.show_recall).performClick();
        // The reason picker is a PopupWindow, which Robolectric exposes as the application's
        // latest popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) pop.getContentView().findViewById(R.id.wheelKindsOne)).setCurrentItem(1);
        pop.getContentView().findViewById(R.id.txSure).performClick();
        assertEquals("客户订单取消", ((TextView) page.findViewById(R.id.show_recall)).getText().toString());

        // With a reason chosen, clearing the recall fee is the other unpaired case, and it is
        // refused too.
        type(page, R.id.edit_recall_price, "");
        ok.performClick();
        assertEquals("请输入原单召回费用", ShadowToast.getTextOfLatestToast());

        type(page, R.id.edit_recall_price, "30");
        ok.performClick();
        // On success the screen finishes with result code 200.
        await(page::isFinishing);
        assertEquals(200, shadowOf(page).getResultCode());
        JsonObject task = TaskApi.task(taskId);
        // The recorded fees read back with one decimal, "100.0" rather than the typed "100", and
        // updatePrice equals the shown total of 110.
        assertEquals("100.0", task.get("tollFee").getAsString());
        assertEquals("-20.0", task.get("stevedoreFee").getAsString());
        assertEquals("30.0", task.get("originalRecallFee").getAsString());
        assertEquals("客户订单取消", task.get("originalRecallReason").getAsString());
        assertEquals("110.0", task.get("updatePrice").getAsString());
    }

    /** 答复不是 json 或缺结果码：提示调整价格失败，界面留着 */
    @Test
    public void oddReplyShowsFailure() throws Exception {
        String me = TestSupport.signIn("13700041001").get("userId").getAsString();
        AdjustPriceActivity page = Robolectric.buildActivity(AdjustPriceActivity.class,
                new Intent().putExtra("taskId", Tasks.confirmed(me, "2004", "0"))).setup().get();
        // One non-zero fee is enough for OK to send the request.
        type(page, R.id.edit_high_speed_price, "100");
        StubServer server = StubServer.start();
        try {
            for (Object reply : new Object[]{new StubServer.Raw("text/html", "<html>系统维护</html>".getBytes(StandardCharsets.UTF_8)), new JsonObject()}) {
                // Each round installs a handler that returns that round's reply.
                server.on("/dcbuif/client/shipper/task/updateprice", req -> reply);
                // Resetting the toast shadow keeps the second round from passing on the first
                // round's toast.
                ShadowToast.reset();
                page.findViewById(R.id.tv_ok).performClick();
                await(() -> "调整价格失败".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(page.isFinishing());
            }
        } finally {
            new TaskApi().register(server);
        }
    }

    /**
     * setText runs the field's text watchers, so the total updates without key events.
     */
    private static void type(AdjustPriceActivity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }
}
