/*
 * Robolectric tests for the followed-drivers screens, using the static stub lists in TaskApi as
 * the back end. follow adds relation records so each test can put drivers into the default group
 * (the first entry from TaskApi.groups) or into a new group. The first test ticks a whole group in
 * the picker and checks that the published task targets and gets bids from just those drivers. The
 * second test swaps in its own group-list route on a StubServer, and the third adds a driver to
 * TaskApi.DRIVERS; both undo these changes in finally blocks, because the stub state is static and
 * is still there for later tests.
 */
package com.selrarix.DCBShipper.publish;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.activitys.shipper.CopyDriverAttentionActivity;
import com.selrarix.DCBShipper.activitys.shipper.DriverAttentionActivity;
import com.selrarix.DCBShipper.activitys.shipper.ShipperIndexActivity;
import com.selrarix.DCBShipper.bean.DriverGroupListBean;
import com.selrarix.DCBShipper.bean.DriverListBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshListView;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.stub.PublishApi;
import com.selrarix.stub.StubServer;
import com.selrarix.stub.TaskApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static com.selrarix.DCBShipper.TestSupport.await;
import static com.selrarix.DCBShipper.publish.Publish.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 关注的司机：按分组列出，勾选分组即勾选组内司机，确定带回；发布的运单只由他们报价 */
@RunWith(RobolectricTestRunner.class)
public class FollowedDriversTest {

    @Test
    public void tickedGroupDriversAreTheOnlyBidders() {
        MainActivity main = Publish.startMain("13700060005");
        String me = SesSharedReferences.getUserId(main);
        // Entry 0 of the shipper's groups is the default group; driver 2003 goes there, while 2001
        // and 2002 go into the new group.
        follow(me, "2003", TaskApi.groups(me).get(0).get("id").getAsString()); // 默认分组
        String fleet = TaskApi.addGroup(me, "常用车队").get("id").getAsString();
        follow(me, "2001", fleet);
        follow(me, "2002", fleet);

        ShipperIndexActivity form = Publish.sendTask(main);
        click(form.findViewById(R.id.tv_driver));
        CopyDriverAttentionActivity picker = Publish.open(form, CopyDriverAttentionActivity.class);
        ExpandableListView groups = (ExpandableListView) picker.findViewById(R.id.expandableListView);
        ExpandableListAdapter a = groups.getExpandableListAdapter();
        // The adapter is filled from an asynchronous request, so the test waits for both groups
        // before reading rows.
        await(() -> a.getGroupCount() == 2);
        assertEquals("默认分组", text(a.getGroupView(0, false, null, groups), R.id.group_name));
        assertEquals("张伟", text(a.getChildView(0, 0, true, null, groups), R.id.driver_name));
        View fleetRow = a.getGroupView(1, false, null, groups);
        assertEquals("常用车队", text(fleetRow, R.id.group_name));
        assertEquals(2, a.getChildrenCount(1));

        // Ticking the group's checkbox has to check each of its drivers, as the next line asserts
        // for both children.
        click(fleetRow.findViewById(R.id.driver_group_choose));
        assertTrue(((DriverListBean) a.getChild(1, 0)).isCheck() && ((DriverListBean) a.getChild(1, 1)).isCheck());
        // Confirming in the title bar sets the picker's result, which Publish.back then hands to
        // the form.
        click(picker.findViewById(R.id.title_right_textview));
        Publish.back(form, picker);
        assertEquals("已选2位司机", ((TextView) form.findViewById(R.id.tv_driver)).getText().toString());

        Publish.fillRoute(form);
        Publish.release(form, 1, 0, "500"); // 厢式车，货主定价；李志强开平板车也在定向之列
        JsonObject t = Publish.task(me);
        // Only the two ticked drivers are sent, joined by a comma; 2003 in the default group stays
        // out.
        assertEquals("2001,2002", t.get("driverIds").getAsString());
        Map<String, String> expected = new HashMap<>();
        // The fixed price "500" is stored by the stub as a double, so each bid reads "500.0".
        expected.put("2001", "500.0");
        expected.put("2002", "500.0");
        assertEquals(expected, Publish.bids(t));
    }

    /** 还没有星级的司机也列出；逐个点选与勾选分组混用：分组只在组内司机都选上时勾上，带回的是所有选上的司机 */
    @Test
    public void driversPickedOneByOneAndByGroupAreAllKept() throws Exception {
        MainActivity main = Publish.startMain("13700060006");
        String me = SesSharedReferences.getUserId(main);
        follow(me, "2003", TaskApi.groups(me).get(0).get("id").getAsString()); // 默认分组
        String fleet = TaskApi.addGroup(me, "常用车队").get("id").getAsString();
        follow(me, "2001", fleet);
        follow(me, "2002", fleet);
        // This route replaces the group-list response with one built from the same stub data but
        // with "starLevel" removed from every driver.
        StubServer server = StubServer.start();
        server.on("/dcbuif/client/shipper/related/list", req -> {
            JsonArray r = new JsonArray();
            for (JsonObject g : TaskApi.groups(me)) {
                JsonArray list = PublishApi.drivers(me, "1", g.get("id").getAsString());
                list.forEach(e -> e.getAsJsonObject().remove("starLevel")); // 还没有评价
                // The stub's group object is deep-copied before "list" is added, so TaskApi's own
                // group record stays unchanged.
                JsonObject o = g.deepCopy();
                o.add("list", list);
                r.add(o);
            }
            return StubServer.ok(r);
        });
        try {
            ShipperIndexActivity form = Publish.sendTask(main);
            click(form.findViewById(R.id.tv_driver));
            CopyDriverAttentionActivity picker = Publish.open(form, CopyDriverAttentionActivity.class);
            ExpandableListView groups = (ExpandableListView) picker.findViewById(R.id.expandableListView);
            ExpandableListAdapter a = groups.getExpandableListAdapter();
            await(() -> a.getGroupCount() == 2);
            // With both groups expanded the flat positions are 0 default group, 1 its driver, 2
            // fleet group, 3 and 4 the fleet drivers; the clicks below rely on that layout.
            groups.expandGroup(0);
            groups.expandGroup(1);
            assertEquals("张伟", text(a.getChildView(0, 0, true, null, groups), R.id.driver_name));
            groups.performItemClick(null, 1, 0); // 张伟
            groups.performItemClick(null, 3, 0); // 王建国
            // The default group has just one driver, so choosing him checks the group.
            assertTrue(((DriverGroupListBean) a.getGroup(0)).isCheck());
            assertFalse(((DriverGroupListBean) a.getGroup(1)).isCheck()); // 常用车队只选了一位

            // Ticking the fleet group now adds its second driver to the one already chosen, so
            // three drivers come back in all.
            click(a.getGroupView(1, true, null, groups).findViewById(R.id.driver_group_choose));
            click(picker.findViewById(R.id.title_right_textview));
            Publish.back(form, picker);
            assertEquals("已选3位司机", ((TextView) form.findViewById(R.id.tv_driver)).getText().toString());
        } finally {
            // Registering TaskApi on the server again restores its handlers, so the overridden
            // route does not reach later tests even after a failed assertion.
            new TaskApi().register(server);
        }
    }

    /** 已关注的司机（分组列表）：点开唯一的分组，列出组内司机；车型不在基础数据里的，车长空着 */
    @Test
    public void tappedGroupListsItsDriverOfUnknownCarType() {
        MainActivity main = Publish.startMain("13700060007");
        String me = SesSharedReferences.getUserId(main);
        // The seeded driver 2005 is deep-copied so that changing id, name and car class does not
        // alter the original record.
        JsonObject d = TaskApi.driver("2005").deepCopy();
        d.addProperty("id", "2098");
        d.addProperty("nickName", "吴新");
        // Car class "99" is not in the base data, so the row's car length has nothing to show.
        d.addProperty("carClassifyId", "99");
        TaskApi.DRIVERS.add(d);
        try {
            follow(me, "2098", TaskApi.groups(me).get(0).get("id").getAsString());
            // The rows take the car length from Constants.baseInfo, so the screen is opened only
            // after that data has arrived.
            await(() -> Constants.baseInfo != null);
            DriverAttentionActivity act = Robolectric.buildActivity(DriverAttentionActivity.class).setup().get();
            ListView groups = ((PullToRefreshListView) act.findViewById(R.id.driver_group)).getRefreshableView();
            await(() -> groups.getAdapter().getCount() == 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // 布局
            // Tapping the only group row expands it and loads its drivers into the nested
            // ListView.
            groups.performItemClick(groups.getChildAt(0), 0, 0);
            ListView drivers = (ListView) groups.getChildAt(0).findViewById(R.id.listview);
            await(() -> drivers.getAdapter() != null && drivers.getAdapter().getCount() == 1);
            assertEquals(View.VISIBLE, drivers.getVisibility());
            View row = drivers.getAdapter().getView(0, null, drivers);
            assertEquals("吴新", text(row, R.id.driver_name));
            // The unknown car class leaves the length text empty rather than showing a stale or
            // default value.
            assertEquals("", text(row, R.id.bus_width));
        } finally {
            // Removes the added driver again, because TaskApi.DRIVERS is shared static state.
            TaskApi.DRIVERS.remove(d);
        }
    }

    /**
     * Builds one relation record and appends it to TaskApi.RELATIONS, so the driver is listed
     * under groupId for that shipper; relateState is always "1".
     */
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
