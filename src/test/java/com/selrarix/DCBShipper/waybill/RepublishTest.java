/*
 * Drives two flows from the waybill list into the shipping form, ShipperIndexActivity: the copy
 * button on a finished waybill's detail page and the republish item in the more menu of a booked
 * waybill. Each flow follows the started activity and checks the intent extras and the fields the
 * form shows prefilled. It then confirms release through the release helper, which checks that
 * exactly one task was added to TaskApi. Each flow ends by comparing that new task with the
 * waybill it came from.
 */
package com.selrarix.DCBShipper.waybill;

import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.activitys.shipper.ShipperIndexActivity;
import com.selrarix.DCBShipper.activitys.task.ArriveOrderDetailActivity;
import com.selrarix.DCBShipper.activitys.task.IdentifyVehicleDetailActivity;
import com.selrarix.DCBShipper.bean.TaskInfoBean;
import com.selrarix.DCBShipper.params.ShipperTaskParams;
import com.selrarix.stub.TaskApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.selrarix.DCBShipper.TestSupport.await;
import static com.selrarix.DCBShipper.waybill.Waybills.click;
import static com.selrarix.DCBShipper.waybill.Waybills.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 再来一单（已完成的运单）与重新发布（预约中的运单）：发货页带着旧单的内容打开，发布后多一条运单 */
@RunWith(RobolectricTestRunner.class)
public class RepublishTest {

    @Test
    public void copyAndRepublishPrefillTheFormAndPublish() throws Exception {
        // A phone number not used by the other tests signs in, and the task tab is opened before
        // any waybill exists.
        MainActivity main = Waybills.main("13700070005", R.id.rb_task);
        // The node and coordinate overrides give the copy extra fields to carry over; this waybill
        // is confirmed and then marked status 6, which the inline comment below treats as
        // finished.
        String done = Waybills.publish("{nodeProvince1:'天津市',nodeCity1:'天津市',nodeDistrict1:'西青区',nodeDetail1:'中北镇',"
                + "nodeLinkMan1:'孙师傅',nodeMobilePhone1:'13900000003',lng:'117.2',lat:'39.08'}");
        TaskApi.confirm(done, "2001");
        // The status is written straight into the task record rather than through a request, so
        // the app sees it only after the pull-down reload.
        TaskApi.task(done).addProperty("taskStatus", "6");
        // Stays at status 1 (booked) with offerType 1, only car function 21 and a Tangshan
        // destination, so republishing it can be told apart from the copy.
        String bidding = Waybills.publish("{offerType:'1',carFuncIds:'21',toCity:'唐山市',toProvince:'河北省',toDistrict:'路北区'}");
        Waybills.pullDown(main.findViewById(R.id.pull_list));
        GridView grid = Waybills.listed(2);

        // Newer waybills are listed first, so with two rows, row 1 is the older, finished one.
        Waybills.tap(grid, 1);   // 已完成 → 再来一单
        ArriveOrderDetailActivity aod = Waybills.follow(ArriveOrderDetailActivity.class);
        assertTrue(aod.findViewById(R.id.tv_copy).isShown());
        click(aod, R.id.tv_copy);
        // The detail page finishes after starting the form; waiting for that makes the next
        // started activity the form.
        await(aod::isFinishing);
        ShipperIndexActivity form = Waybills.follow(ShipperIndexActivity.class);
        // The repeak extra is 0 for a copy and 1 for a republish (checked below).
        assertEquals(0, form.getIntent().getIntExtra("repeak", -1));
        ShipperTaskParams copied = (ShipperTaskParams) form.getIntent().getSerializableExtra("task_params");
        assertEquals("21,22", copied.getCarFuncIds().toString());
        assertEquals("孙师傅", copied.getNodeLinkMan1());
        assertEquals("117.2", copied.getLng());
        // The route joins origin city and district, then destination city and district, from
        // publish's defaults: 天津市 + 河西区 and 北京市 + 朝阳区.
        assertEquals("天津市河西区 - 北京市朝阳区", text(form.getWindow().getDecorView(), R.id.tv_route));
        assertEquals("赵经理", text(form.getWindow().getDecorView(), R.id.edt_link_man));
        JsonObject copy = release(form);
        // Only these fields must match the original; taskId and taskStatus are expected to differ.
        for (String k : new String[]{"fromDetailAddr", "toDistrict", "carClassifyId", "carFuncIds", "goodsType", "goodsDesc",
                "acType", "offerType", "returnBill", "stevedore", "deliveryTime", "nodeDetail1", "nodeMobilePhone1", "takeMan"}) {
            assertEquals(k, TaskApi.task(done).get(k).getAsString(), copy.get(k).getAsString());
        }
        // The copy starts again at status 1 even though its source was at status 6.
        assertEquals("1", copy.get("taskStatus").getAsString());
        GridView refreshed = Waybills.listed(3);   // "refresh2"：回到全部并重新加载
        assertEquals(copy.get("taskId").getAsString(), ((TaskInfoBean) refreshed.getAdapter().getItem(0)).getId());

        // The same grid now holds three rows, newest first: the copy, the booked waybill, then the
        // finished one, so row 1 is the booked waybill.
        Waybills.tap(grid, 1);   // 预约中 → 更多 → 重新发布
        IdentifyVehicleDetailActivity ivd = Waybills.follow(IdentifyVehicleDetailActivity.class);
        click(ivd, R.id.title_right_textview);
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.iBtSeller).performClick();
        await(ivd::isFinishing);
        form = Waybills.follow(ShipperIndexActivity.class);
        assertEquals(1, form.getIntent().getIntExtra("repeak", -1));
        // Origin comes from the defaults; destination comes from the booked waybill's override.
        assertEquals("天津市河西区 - 唐山市路北区", text(form.getWindow().getDecorView(), R.id.tv_route));
        JsonObject again = release(form);
        assertEquals("21", again.get("carFuncIds").getAsString());
        assertEquals("1", again.get("offerType").getAsString());
        // A republished task records the id of the waybill it was made from in fromId.
        assertEquals(bidding, again.get("fromId").getAsString());
        // The list grows to four rows, so republishing adds a task instead of replacing the old
        // one.
        Waybills.listed(4);
    }

    /** 确认发布，返回替身中新的运单 */
    private static JsonObject release(ShipperIndexActivity form) {
        // The new task is read at index before, which assumes TASKS only grows by appending.
        int before = TaskApi.TASKS.size();
        click(form, R.id.tv_release);
        // Release asks for confirmation in a dialog; its ensure button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.selectdialog_ensure_btn).performClick();
        await(form::isFinishing);
        assertEquals(before + 1, TaskApi.TASKS.size());
        JsonObject t = TaskApi.TASKS.get(before);
        assertNotEquals("", t.get("taskId").getAsString());
        return t;
    }
}
