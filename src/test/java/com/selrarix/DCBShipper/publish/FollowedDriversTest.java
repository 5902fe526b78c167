package com.selrarix.DCBShipper.publish;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.activitys.shipper.CopyDriverAttentionActivity;
import com.selrarix.DCBShipper.activitys.shipper.ShipperIndexActivity;
import com.selrarix.DCBShipper.bean.DriverListBean;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.stub.TaskApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static com.selrarix.DCBShipper.TestSupport.await;
import static com.selrarix.DCBShipper.publish.Publish.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 关注的司机：按分组列出，勾选分组即勾选组内司机，确定带回；发布的运单只由他们报价 */
@RunWith(RobolectricTestRunner.class)
public class FollowedDriversTest {

    @Test
    public void tickedGroupDriversAreTheOnlyBidders() {
        MainActivity main = Publish.startMain("13700060005");
        String me = SesSharedReferences.getUserId(main);
        follow(me, "2003", TaskApi.groups(me).get(0).get("id").getAsString()); // 默认分组
        String fleet = TaskApi.addGroup(me, "常用车队").get("id").getAsString();
        follow(me, "2001", fleet);
        follow(me, "2002", fleet);

        ShipperIndexActivity form = Publish.sendTask(main);
        click(form.findViewById(R.id.tv_driver));
        CopyDriverAttentionActivity picker = Publish.open(form, CopyDriverAttentionActivity.class);
        ExpandableListView groups = (ExpandableListView) picker.findViewById(R.id.expandableListView);
        ExpandableListAdapter a = groups.getExpandableListAdapter();
        await(() -> a.getGroupCount() == 2);
        assertEquals("默认分组", text(a.getGroupView(0, false, null, groups), R.id.group_name));
        assertEquals("张伟", text(a.getChildView(0, 0, true, null, groups), R.id.driver_name));
        View fleetRow = a.getGroupView(1, false, null, groups);
        assertEquals("常用车队", text(fleetRow, R.id.group_name));
        assertEquals(2, a.getChildrenCount(1));

        click(fleetRow.findViewById(R.id.driver_group_choose));
        assertTrue(((DriverListBean) a.getChild(1, 0)).isCheck() && ((DriverListBean) a.getChild(1, 1)).isCheck());
        click(picker.findViewById(R.id.title_right_textview));
        Publish.back(form, picker);
        assertEquals("已选2位司机", ((TextView) form.findViewById(R.id.tv_driver)).getText().toString());

        Publish.fillRoute(form);
        Publish.release(form, 1, 0, "500"); // 厢式车，货主定价；李志强开平板车也在定向之列
        JsonObject t = Publish.task(me);
        assertEquals("2001,2002", t.get("driverIds").getAsString());
        Map<String, String> expected = new HashMap<>();
        expected.put("2001", "500.0");
        expected.put("2002", "500.0");
        assertEquals(expected, Publish.bids(t));
    }

    static void follow(String shipperId, String driverId, String groupId) {
        JsonObject r = new JsonObject();
        r.addProperty("shipperId", shipperId);
        r.addProperty("driverId", driverId);
        r.addProperty("relateState", "1");
        r.addProperty("groupId", groupId);
        TaskApi.RELATIONS.add(r);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
