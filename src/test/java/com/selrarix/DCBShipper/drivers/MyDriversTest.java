/*
 * Exercises the My Drivers screen: searching by plate or phone, following from a driver card,
 * adding a group, moving a member, unfollowing and deleting by swipe, and blacklisting. The
 * helpers find views by walking the activity's fragments and view trees, because each group row
 * holds its own list. The act field is set by open(), and every helper reads it, so open() has to
 * run first in each test. Results are checked through the group counts on screen and directly in
 * TaskApi's relation table. The last two tests replace server routes and re-register the normal
 * APIs in finally blocks.
 */
package com.selrarix.DCBShipper.drivers;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.activitys.task.DriverInfoActivity;
import com.selrarix.DCBShipper.activitys.user.DriverGroupActivity;
import com.selrarix.DCBShipper.activitys.user.UserMyDriverActivity;
import com.selrarix.DCBShipper.dialog.AddDialogActivity;
import com.selrarix.DCBShipper.fragment.myDriver.MyDriverFollowFragment;
import com.selrarix.DCBShipper.fragment.myDriver.MyDriverShieldFragment;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshGridView;
import com.selrarix.stub.DriversApi;
import com.selrarix.stub.PublishApi;
import com.selrarix.stub.StubServer;
import com.selrarix.stub.TaskApi;
import com.selrarix.stub.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.selrarix.DCBShipper.TestSupport.await;
import static com.selrarix.DCBShipper.drivers.Drivers.awaitToast;
import static com.selrarix.DCBShipper.drivers.Drivers.back;
import static com.selrarix.DCBShipper.drivers.Drivers.click;
import static com.selrarix.DCBShipper.drivers.Drivers.next;
import static com.selrarix.DCBShipper.drivers.Drivers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的司机：搜索、新增分组、关注、换组、取消关注、屏蔽与删除 */
@RunWith(RobolectricTestRunner.class)
public class MyDriversTest {

    /**
     * Null until open() runs, and all helpers below dereference it.
     */
    private UserMyDriverActivity act;

    /** 主界面“我的” → 我的司机，等分组到达 */
    private void open() throws Exception {
        MainActivity main = Drivers.mine();
        click(main, R.id.layout_myDriver);
        act = next(main, UserMyDriverActivity.class);
        // Waiting for the default group means the follow fragment has loaded its group rows before
        // any step uses them.
        await(() -> group("默认分组") != null);
    }

    /**
     * Returns the root view of the first attached fragment of the given class, or null if none is
     * attached. Callers chain calls on the result, so a missing fragment fails with a
     * NullPointerException.
     */
    private View tab(Class<? extends Fragment> cls) {
        for (Fragment f : act.getFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** 关注页上名为 name 的分组行 */
    private View group(String name) {
        // Looks up the row on every call instead of caching it, so callers get whatever row is in
        // the layout now. It returns the first row whose tv_group text matches, or null.
        ViewGroup groups = tab(MyDriverFollowFragment.class).findViewById(R.id.my_linearLayout);
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (name.equals(text(groups.getChildAt(i), R.id.tv_group))) {
                return groups.getChildAt(i);
            }
        }
        return null;
    }

    private String count(String name) {
        // Throws if the group is absent, which is why the awaits check group(name) != null before
        // calling this.
        return text(group(name), R.id.tv_acount);
    }

    /** 点开分组，等组内司机列表 */
    private ListView openGroup(String name) {
        // The click expands the row. The member list is the iLwOne inside that same row, and it
        // counts only once it is visible and has an adapter.
        group(name).performClick();
        ListView list = group(name).findViewById(R.id.iLwOne);
        await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        return list;
    }

    private static View row(ListView list, int position) {
        // Builds a fresh view from the adapter instead of reading an on-screen child, so it works
        // before layout and reflects the adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    /** 手指在第 position 行上向左滑，点露出的菜单项 */
    private static void swipeMenu(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // 布局
        // Child indexes start at the first visible position, so the visible offset is subtracted
        // from the adapter position.
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        // The gesture starts 10 px inside the right edge, at the vertical centre of the row.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        // A down at x is followed by moves to x-30, x-150 and x-300, and the up on the next line
        // ends at the last move point.
        for (float dx : new float[]{0, -30, -150, -300}) {
            touch(list, dx == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x + dx, y);
        }
        touch(list, MotionEvent.ACTION_UP, x - 300, y);
        View menu = row.getChildAt(0);
        // The row's first child must be visible after the swipe, and its first child is the menu
        // item that gets clicked.
        assertEquals(View.VISIBLE, menu.getVisibility());
        ((ViewGroup) menu).getChildAt(0).performClick();
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and the meta state is 0. The event is
        // recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private void search(String s) {
        EditText edit = act.findViewById(R.id.edit_search);
        edit.setText(s);
        shadowOf(act).setCurrentFocus(edit); // 光标在搜索框里
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** 搜索结果列表：关注页最外层的 iLwOne（分组行里也各有一个） */
    private ListView results() {
        // Goes up from my_scrollView to its parent and takes child index 1. This relies on that
        // layout's child order, and the index changes if children are added before it.
        ViewGroup frame = (ViewGroup) tab(MyDriverFollowFragment.class).findViewById(R.id.my_scrollView).getParent();
        ListView list = (ListView) frame.getChildAt(1);
        await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        return list;
    }

    /** 点行里的头像打开司机名片 */
    private DriverInfoActivity card(View row, String name) {
        row.findViewById(R.id.img_logo).performClick();
        DriverInfoActivity card = next(act, DriverInfoActivity.class);
        // The card counts as ready only once show_name holds the expected driver, and settle runs
        // before the caller clicks its buttons.
        await(() -> name.equals(text(card.findViewById(android.R.id.content), R.id.show_name)));
        Drivers.settle();
        return card;
    }

    @Test
    public void searchGroupFollowMoveUnfollowBlockDelete() throws Exception {
        // The user id is kept so the relation table can be checked directly after the unfollow and
        // delete steps.
        String me = TestSupport.signIn("13600080001").get("userId").getAsString();
        open();

        // 按车牌号搜索，从名片关注
        search("津A 12345");
        assertEquals(View.GONE, act.findViewById(R.id.layout_bat).getVisibility());
        ListView found = results();
        // The result row must be the only one and carry the driver's name in show_start. The
        // awaits check both because the adapter may be set before the reply arrives.
        await(() -> found.getAdapter().getCount() == 1 && "王建国".equals(text(row(found, 0), R.id.show_start)));
        assertEquals("厢式车", text(row(found, 0), R.id.tv_car_models));
        DriverInfoActivity card = card(row(found, 0), "王建国");
        // tv_concem is the follow button on the card, and the toast confirms the follow.
        card.findViewById(R.id.tv_concem).performClick();
        awaitToast("司机关注成功");

        // 按手机号搜索
        search("13820010002");
        await(() -> found.getAdapter().getCount() == 1 && "李志强".equals(text(row(found, 0), R.id.show_start)));
        card = card(row(found, 0), "李志强");
        card.findViewById(R.id.tv_concem).performClick();
        awaitToast("司机关注成功");

        // 清空搜索框：恢复标签，两人都在默认分组
        ((EditText) act.findViewById(R.id.edit_search)).setText("");
        assertEquals(View.VISIBLE, act.findViewById(R.id.layout_bat).getVisibility());
        // Both drivers followed from cards land in the default group, giving a count of 2.
        await(() -> group("默认分组") != null && "2".equals(count("默认分组")));
        // An empty search does not run. It shows a prompt toast instead.
        search("");
        awaitToast("输入司机车牌号，手机号");

        // 新增分组：取消关闭且不带结果；空名拒绝
        click(act, R.id.title_right_imageview);
        // Cancelling must finish the dialog with RESULT_CANCELED and no result data.
        AddDialogActivity add = next(act, AddDialogActivity.class);
        click(add, R.id.tv_cancle);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
        click(act, R.id.title_right_imageview);
        add = next(act, AddDialogActivity.class);
        // Confirming with an empty name is refused by a toast, and the dialog stays open so a name
        // can be typed next.
        click(add, R.id.tv_ok);
        awaitToast("请输入分组名");
        ((EditText) add.findViewById(R.id.edit_add)).setText("常用司机");
        click(add, R.id.tv_ok);
        back(act, add);
        // The new group appears with a count of 0.
        await(() -> group("常用司机") != null && "0".equals(count("常用司机")));

        // 长按王建国 → 选常用司机
        ListView members = openGroup("默认分组");
        // Expanding the default group lists both followed drivers. Row 0 is the one found by
        // plate.
        assertEquals(2, members.getAdapter().getCount());
        // The item long-click listener is called directly with row 0, which opens the group
        // picker.
        members.getOnItemLongClickListener().onItemLongClick(members, row(members, 0), 0, 0);
        DriverGroupActivity picker = next(act, DriverGroupActivity.class);
        GridView groups = ((PullToRefreshGridView) picker.findViewById(R.id.pull_list)).getRefreshableView();
        // The picker offers two groups, default and the new one, and index 1 moves the driver into
        // the new group.
        await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        groups.performItemClick(groups.getAdapter().getView(1, null, groups), 1, 1);
        back(act, picker);
        // After the move, each group holds one driver.
        await(() -> group("常用司机") != null && "1".equals(count("常用司机")) && "1".equals(count("默认分组")));

        // 滑开李志强 → 取消关注；空组点开提示
        members = openGroup("默认分组");
        // Only the driver found by phone is left in the default group.
        assertEquals("李志强", text(row(members, 0), R.id.show_start));
        swipeMenu(members, 0);
        await(() -> group("默认分组") != null && "0".equals(count("默认分组")));
        assertNull(TaskApi.relation(me, "2002"));
        // Clicking an empty group shows a toast instead of a member list.
        group("默认分组").performClick();
        awaitToast("暂无司机信息");

        // 从组里打开王建国的名片拉黑，回来分组刷新
        members = openGroup("常用司机");
        card = card(row(members, 0), "王建国");
        card.findViewById(R.id.tv_blacklist).performClick();
        awaitToast("司机拉黑成功");
        card.findViewById(R.id.title_left_imageview).performClick();
        back(act, card);
        // A blacklisted driver leaves the follow list, so the group's count drops to 0 after
        // returning from the card.
        await(() -> group("常用司机") != null && "0".equals(count("常用司机")));

        // 屏蔽页：滑开 → 删除
        click(act, R.id.tv_shield);
        ListView blocked = tab(MyDriverShieldFragment.class).findViewById(R.id.iLwOne);
        // The shield tab lists exactly the one blacklisted driver.
        await(() -> blocked.getAdapter() != null && blocked.getAdapter().getCount() == 1);
        assertEquals("王建国", text(row(blocked, 0), R.id.show_start));
        // On the shield list the first menu item deletes, which removes relation 2001 entirely.
        swipeMenu(blocked, 0);
        await(() -> blocked.getAdapter().getCount() == 0);
        assertNull(TaskApi.relation(me, "2001"));
    }

    /** 关注：在 TaskApi 的关系表里记一条（分组为默认分组） */
    private static void follow(String me, String driverId) {
        JsonObject rel = new JsonObject();
        rel.addProperty("shipperId", me);
        rel.addProperty("driverId", driverId);
        rel.addProperty("relateState", "1");
        // Takes the first group returned for the user as the default one. Nothing checks for
        // duplicates, so following the same driver twice adds two records.
        rel.addProperty("groupId", TaskApi.groups(me).get(0).get("id").getAsString());
        TaskApi.RELATIONS.add(rel);
    }

    /** 搜索请求失败（502）后，下一条答复（分组列表）仍按分组处理 */
    @Test
    public void afterAFailedSearchClearingShowsGroups() throws Exception {
        String me = TestSupport.signIn("13600080002").get("userId").getAsString();
        // Following before open() makes the default group start at a count of 1.
        follow(me, "2001");
        open();
        await(() -> "1".equals(count("默认分组")));
        StubServer server = StubServer.start();
        server.on("/dcbuif/client/shipper/related/search", req -> {
            throw new IllegalStateException("服务器故障");
        });
        try {
            search("津A12345");
            Drivers.settle();
        } finally {
            // Re-registering DriversApi in finally brings back the normal search route even if the
            // failing search throws.
            new DriversApi().register(server);
        }
        // A second follow is added while the screen is open. The count of 2 after clearing proves
        // the groups reply was handled as groups, not as a search result.
        follow(me, "2002");
        ((EditText) act.findViewById(R.id.edit_search)).setText("");
        await(() -> "2".equals(count("默认分组")));
        assertEquals(View.VISIBLE, tab(MyDriverFollowFragment.class).findViewById(R.id.my_scrollView).getVisibility());
    }

    /** 车型不在基础数据里、还没有星级的新司机：分组、搜索结果、屏蔽页（基础数据取不到时刷新）都列出，车型空着 */
    @Test
    public void newDriverOfUnknownCarTypeIsListedEverywhere() throws Exception {
        String me = TestSupport.signIn("13600080003").get("userId").getAsString();
        // The copy keeps edits off driver 2005. Car class 99 is the value this test expects to be
        // absent from the base data.
        JsonObject d = TaskApi.driver("2005").deepCopy();
        d.addProperty("id", "2099");
        d.addProperty("nickName", "周新");
        d.addProperty("plateNo", "津Z99999");
        d.addProperty("carClassifyId", "99");
        // The driver is added to the shared list, so the finally block removes it for later tests.
        TaskApi.DRIVERS.add(d);
        follow(me, "2099");
        StubServer server = StubServer.start();
        server.on("/dcbuif/client/shipper/related/pagelist", req -> {
            // groupId is passed only when type is "1". Other types get null.
            JsonArray list = PublishApi.drivers(me, req.str("type"), "1".equals(req.str("type")) ? req.str("groupId") : null);
            list.forEach(e -> e.getAsJsonObject().remove("starLevel")); // 还没有评价
            JsonObject r = new JsonObject();
            r.add("list", list);
            return StubServer.ok(r);
        });
        try {
            open();
            View member = row(openGroup("默认分组"), 0);
            assertEquals("周新", text(member, R.id.show_start));
            // An unknown car class leaves the car model field empty rather than failing the row.
            assertEquals("", text(member, R.id.tv_car_models));

            search("津Z99999");
            ListView found = results();
            await(() -> found.getAdapter().getCount() == 1);
            assertEquals("", text(row(found, 0), R.id.tv_car_models));

            // 拉黑；基础数据取不到（屏蔽页打开时取），再搜索、清空：屏蔽页刷新
            TaskApi.relation(me, "2099").addProperty("relateState", "2");
            // From here on base data requests fail, so the first shield visit cannot load it.
            server.on("/dcbuif/client/base/sys/basedata", req -> StubServer.fail(StubServer.ERROR, "系统繁忙"));
            ((EditText) act.findViewById(R.id.edit_search)).setText("");
            // Opening the shield tab, searching, clearing and opening it again must still refresh
            // the shield list despite the failed base data request.
            click(act, R.id.tv_shield);
            Drivers.settle();
            search("津Z99999");
            Drivers.settle();
            ((EditText) act.findViewById(R.id.edit_search)).setText("");
            click(act, R.id.tv_shield);
            ListView blocked = tab(MyDriverShieldFragment.class).findViewById(R.id.iLwOne);
            await(() -> blocked.getAdapter() != null && blocked.getAdapter().getCount() == 1);
            assertEquals("周新", text(row(blocked, 0), R.id.show_start));
            assertEquals("", text(row(blocked, 0), R.id.tv_car_models));
        } finally {
            // Both PublishApi and UserApi are re-registered because this test overrode a route
            // from each.
            new PublishApi().register(server);
            new UserApi().register(server);
            TaskApi.DRIVERS.remove(d);
        }
    }
}
