package com.selrarix.DCBShipper.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.activitys.shipper.ShipperBusLineChooseActivity;
import com.selrarix.DCBShipper.activitys.shipper.ShipperIndexActivity;
import com.selrarix.DCBShipper.activitys.task.IdentifyVehicleDetailActivity;
import com.selrarix.DCBShipper.params.ShipperTaskParams;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshGridView;
import com.selrarix.DCBShipper.utils.SesSharedReferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.selrarix.DCBShipper.publish.Publish.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 发货：手动填线路，填表确认发布；替身收下运单，同车型的司机报价，运单页刷新 */
@RunWith(RobolectricTestRunner.class)
public class PublishTaskTest {

    @Test
    public void publishReachesDriversOfItsCarClassAndTheTaskTab() {
        MainActivity main = Publish.startMain("13700060002");
        String me = SesSharedReferences.getUserId(main);
        click(main.findViewById(R.id.rb_task));
        GridView tasks = ((PullToRefreshGridView) main.findViewById(R.id.pull_list)).getRefreshableView();
        click(main.findViewById(R.id.rb_home));

        ShipperIndexActivity form = Publish.sendTask(main);
        Publish.fillRoute(form);
        Publish.release(form, 1, 1, null); // 厢式车，司机报价
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        JsonObject json = Publish.task(me);
        ShipperTaskParams t = new Gson().fromJson(json, ShipperTaskParams.class);
        assertEquals("1", json.get("taskStatus").getAsString());
        assertEquals("天津市", t.getFromManualProvince());
        assertEquals("友谊路1号", t.getFromManualDetailAddr());
        assertEquals("北京市", t.getToManualProvince());
        assertEquals("河北省", t.getNodeManualProvince1());
        assertEquals("孙师傅", t.getNodeLinkMan1());
        assertEquals("13911112222", t.getNodeMobilePhone1());
        assertEquals("2", t.getCarClassifyId());
        assertEquals("21", t.getCarFuncIds().toString());
        assertEquals("6.8", t.getBoxcarLength());
        assertEquals("2", t.getGoodsType());
        assertEquals("2", t.getAcType());
        assertEquals("1", t.getOfferType());
        assertFalse(t.getDeliveryTime().isEmpty());
        assertEquals("13900000002", t.getTakeMobilePhone());
        // 厢式车的司机按各自车厢长度报价
        Map<String, String> expected = new HashMap<>();
        expected.put("2001", "680");
        expected.put("2004", "420");
        assertEquals(expected, Publish.bids(json));
        // 运单页收到 refresh2 后重新加载
        TestSupport.await(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 1);
        // 详情显示所选车型的车长
        tasks.performItemClick(tasks.getAdapter().getView(0, null, tasks), 0, 0);
        IdentifyVehicleDetailActivity detail = Publish.open(main, IdentifyVehicleDetailActivity.class);
        TextView length = detail.findViewById(R.id.tv_car_lenght);
        TestSupport.await(() -> "6.8米".equals(length.getText().toString()));
    }

    @Test
    public void routeChecksStartEndAndWaypointContact() {
        ShipperIndexActivity form = Publish.sendTask(Publish.startMain("13700060003"));
        ShipperBusLineChooseActivity route = Publish.route(form);
        View sure = route.findViewById(R.id.title_right_textview);
        click(sure);
        assertEquals("请选择起始地", ShadowToast.getTextOfLatestToast());
        Publish.manual(route, route.findViewById(R.id.strat_line_input), -1, "友谊路1号");
        click(sure);
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
        Publish.manual(route, route.findViewById(R.id.end_line_input), 0, "建国路8号");
        View w = Publish.waypoint(route, 2, "", "");
        click(sure);
        assertEquals("请输入途经地1联系人", ShadowToast.getTextOfLatestToast());
        ((EditText) w.findViewById(R.id.input_link_man)).setText("孙师傅");
        ((EditText) w.findViewById(R.id.input_link_phone)).setText("1391111");
        click(sure);
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        assertFalse(route.isFinishing());

        click(w.findViewById(R.id.del_area)); // 删去途经地后即可确定
        click(sure);
        assertTrue(route.isFinishing());
        Publish.back(form, route);
        ShipperTaskParams address = (ShipperTaskParams) shadowOf(route).getResultIntent().getSerializableExtra("address");
        assertTrue(address.getNodeManualProvince1().isEmpty());
        assertEquals("天津市蓟县 - 北京市东城区", ((TextView) form.findViewById(R.id.tv_route)).getText().toString());
    }
}
