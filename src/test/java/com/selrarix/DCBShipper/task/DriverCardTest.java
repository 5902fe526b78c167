/*
 * Tests the driver card screen, opened with driverId "2001", against the TaskApi stub. It checks
 * the vehicle details shown, then the follow, group-change and block actions, and the relation the
 * stub keeps between this shipper and that driver. A group change goes through
 * DriverGroupActivity, whose result intent is handed back to the card, which then sends the
 * update. The second test makes the detail call throw and the related-update call fail, then
 * re-registers TaskApi. The open helper waits for both the driver name and the closing of the
 * dialog.
 */
package com.selrarix.DCBShipper.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.task.DriverInfoActivity;
import com.selrarix.DCBShipper.activitys.user.DriverGroupActivity;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshGridView;
import com.selrarix.stub.StubServer;
import com.selrarix.stub.TaskApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.selrarix.DCBShipper.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 司机名片：添加关注进默认分组，添加到组换组，拉黑 */
@RunWith(RobolectricTestRunner.class)
public class DriverCardTest {

    @Test
    public void followMoveToGroupThenBlock() {
        TestSupport.startServer();
        String me = TestSupport.signIn("13700040001").get("userId").getAsString();
        // The first group returned for the user is taken as the default one; the second group is
        // added so the picker lists two rows.
        String defaultGroup = TaskApi.groups(me).get(0).get("id").getAsString();
        String other = TaskApi.addGroup(me, "常用司机").get("id").getAsString();

        DriverInfoActivity card = open(me);
        assertEquals("厢式车", text(card, R.id.show_car_models));
        assertEquals("冷藏，GPS", text(card, R.id.show_car_other));
        assertEquals("6.8m*2.4m*2.6m（长*宽*高）", text(card, R.id.show_car_size));
        // Block stays hidden until the driver has been followed.
        assertEquals(View.GONE, card.findViewById(R.id.tv_blacklist).getVisibility());

        card.findViewById(R.id.tv_concem).performClick();
        await(() -> "司机关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Following puts the driver in the first group.
        assertEquals(defaultGroup, relation(me).get("groupId").getAsString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_blacklist).getVisibility());

        // 添加到组：分组选择页返回所选分组
        card.findViewById(R.id.title_right_textview).performClick();
        // The title's right button starts DriverGroupActivity for result.
        ShadowActivity.IntentForResult started = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(DriverGroupActivity.class.getName(), started.intent.getComponent().getClassName());
        DriverGroupActivity picker = Robolectric.buildActivity(DriverGroupActivity.class, started.intent).setup().get();
        GridView groups = ((PullToRefreshGridView) picker.findViewById(R.id.pull_list)).getRefreshableView();
        await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        // Row 1 is the added group; picking it finishes the picker with code 100 and that group's
        // id under "groupId".
        groups.performItemClick(groups.getAdapter().getView(1, null, groups), 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals(100, shadowOf(picker).getResultCode());
        assertEquals(other, shadowOf(picker).getResultIntent().getStringExtra("groupId"));

        // Robolectric does not pass results between separately built activities, so the picker's
        // result intent is handed to the card by hand.
        shadowOf(card).receiveResult(started.intent, 100, shadowOf(picker).getResultIntent());
        await(() -> other.equals(relation(me).get("groupId").getAsString()));

        card.findViewById(R.id.tv_blacklist).performClick();
        await(() -> "司机拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        // After blocking, the stored relateState is "2" and the follow button is shown again.
        assertEquals("2", relation(me).get("relateState").getAsString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_concem).getVisibility());

        // 再打开：被拉黑的司机只能添加关注，不能添加到组
        DriverInfoActivity again = open(me);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_concem).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.title_right_textview).getVisibility());
    }

    /** 司机详情取不到（502）后：点电话不崩溃；换组被拒时提示失败，不把后来的分组列表当成换组成功 */
    @Test
    public void afterAFailedDetailCallAndMoveToGroup() throws Exception {
        String me = TestSupport.signIn("13700041004").get("userId").getAsString();
        String group = TaskApi.groups(me).get(0).get("id").getAsString();
        StubServer server = StubServer.start();
        server.on("/dcbuif/client/driver/detail", req -> {
            throw new IllegalStateException("服务器故障");
        });
        // StubServer.fail with ERROR makes the group update reply as a failure with a message.
        server.on("/dcbuif/client/shipper/related/update", req -> StubServer.fail(StubServer.ERROR, "系统繁忙"));
        try {
            DriverInfoActivity card = Robolectric.buildActivity(DriverInfoActivity.class,
                    new Intent().putExtra("driverId", "2001")).setup().get();
            // The closed dialog shows that the failed detail call has been handled.
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            // With the detail missing, tapping call starts no activity.
            card.findViewById(R.id.img_call).performClick();
            assertNull(shadowOf(card).getNextStartedActivity());

            card.findViewById(R.id.title_right_textview).performClick();
            // No picker is built here; a result carrying the first group's id is handed back as if
            // it had been picked, and the refused update must show the follow-failed toast.
            shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, 100,
                    new Intent().putExtra("groupId", group));
            await(() -> "司机关注失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            new TaskApi().register(server);
        }
    }

    /** 如 IdentifyVehicleDetailActivity 点司机头像那样打开，等司机详情和分组都回来 */
    private static DriverInfoActivity open(String me) {
        DriverInfoActivity card = Robolectric.buildActivity(DriverInfoActivity.class,
                new Intent().putExtra("driverId", "2001")).setup().get();
        await(() -> "王建国".equals(text(card, R.id.show_name)) && !ShadowDialog.getLatestDialog().isShowing());
        return card;
    }

    /**
     * Reads the stored relation between this shipper and driver "2001", the id every card in these
     * tests is opened with.
     */
    private static JsonObject relation(String me) {
        return TaskApi.relation(me, "2001");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
