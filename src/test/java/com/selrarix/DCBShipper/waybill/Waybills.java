/*
 * Helpers shared by the waybill tests. They sign in and open MainActivity on a tab, and publish
 * tasks into TaskApi as the signed-in user. They also wait for the task list to settle and follow
 * activity starts the way the system would. Most UI helpers idle the main looper after acting, so
 * posted work runs before the caller asserts; the waits poll conditions through TestSupport.await.
 * Fragment 1 of FragmentFactory is read as the TaskFragment holding the waybill list.
 */
package com.selrarix.DCBShipper.waybill;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.factory.FragmentFactory;
import com.selrarix.DCBShipper.fragment.task.TaskFragment;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshGridView;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.stub.TaskApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static com.selrarix.DCBShipper.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 运单与统计测试公用：登录后的主界面、在替身中摆出运单、跟随界面跳转 */
class Waybills {

    /** 以 phone 登录并打开主界面，切到标签 tab（R.id.rb_task / rb_counts） */
    static MainActivity main(String phone, int tab) throws Exception {
        TestSupport.signIn(phone);
        TestSupport.resetApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, tab);
        // Waits for the tab's first requests, marked by progress dialogs, to finish before the
        // test starts.
        quiet();
        return main;
    }

    static String me() {
        return SesSharedReferences.getUserId(RuntimeEnvironment.getApplication());
    }

    /** 本人发布的运单（天津河西 → 北京朝阳，厢式车，到付，需回单），状态 1 预约中；extra 覆盖字段 */
    static String publish(String extra) {
        // Default fields; the route and car length shown in the list tests (天津市天津市河西区, 6.8米) come
        // from here.
        JsonObject f = JsonParser.parseString("{fromProvince:'天津市',fromCity:'天津市',fromDistrict:'河西区',fromDetailAddr:'友谊路1号',"
                + "toProvince:'北京市',toCity:'北京市',toDistrict:'朝阳区',toDetailAddr:'建国路8号',carClassifyId:'2',carFuncIds:'21,22',"
                + "boxcarLength:'6.8',goodsType:'2',goodsWeight:'3',goodsDesc:'冷冻食品',companyName:'津货物流',linkMan:'赵经理',"
                + "mobilePhone:'13900000001',takeMan:'钱先生',takeMobilePhone:'13900000002',acType:'2',offerType:'0',price:'800',"
                + "returnBill:'1',stevedore:'1',deliveryTime:'2030-05-01 09:30:00'}").getAsJsonObject();
        // JsonObject.add replaces a key already present, so extra overrides defaults key by key:
        // "{}" keeps them all, while "{offerType:'1'}" changes only offerType.
        JsonParser.parseString(extra).getAsJsonObject().entrySet().forEach(e -> f.add(e.getKey(), e.getValue()));
        // Publishes under the user id saved at sign-in, so main must have run first.
        return TaskApi.publish(me(), f).get("taskId").getAsString();
    }

    static String status(String taskId) {
        return TaskApi.task(taskId).get("taskStatus").getAsString();
    }

    /** 等运单列表取完并显示 count 行 */
    static GridView listed(int count) {
        GridView grid = ((PullToRefreshGridView) FragmentFactory.getFragment(1).getView().findViewById(R.id.pull_list)).getRefreshableView();
        await(() -> {
            try {
                // isCalling is private, so it is read by reflection. The wait ends only when no
                // request is in flight, an adapter is set and the row count is exactly count.
                Field calling = TaskFragment.class.getDeclaredField("isCalling");
                calling.setAccessible(true);
                return !calling.getBoolean(FragmentFactory.getFragment(1)) && grid.getAdapter() != null && grid.getCount() == count;
            } catch (ReflectiveOperationException e) {
                // A reflection failure fails the test instead of looping in await.
                throw new AssertionError(e);
            }
        });
        return grid;
    }

    /** 第 i 行，如屏幕上那样画出 */
    static View row(GridView grid, int i) {
        // Passing no recycled view makes the adapter inflate and bind a fresh row each call.
        return grid.getAdapter().getView(i, null, grid);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 点列表第 i 行 */
    static void tap(GridView grid, int i) {
        // The row index is used as both position and id.
        grid.performItemClick(row(grid, i), i, i);
    }

    /** 刚打开的界面须是 type，像系统那样把它建起来 */
    static <T extends Activity> T follow(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each start can be followed
        // only once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the real intent, then
        // waits out its first requests.
        T page = Robolectric.buildActivity(type, next).setup().get();
        quiet();
        return page;
    }

    /** 等界面上的请求链做完（进度框都已关闭） */
    static void quiet() {
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof DialogProgress && d.isShowing()));
    }

    /** 把 child 结束时的结果交回打开它的 parent（或其中的 Fragment） */
    static void back(Activity parent, Activity child) {
        // The child's own start intent is passed so the parent can match the result to its
        // request; idling then runs what onActivityResult posted.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 回到顶部，在 pull 上自上而下拖过 */
    static void pullDown(PullToRefreshGridView pull) {
        GridView grid = pull.getRefreshableView();
        // Scrolls up half a grid height once per row, then idles so the view settles at the top
        // before the drag.
        for (int i = 0; i < grid.getCount(); i++) {
            grid.scrollListBy(-grid.getHeight() / 2);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // All four events share one down time and event time. The drag stays at x 100 and moves y
        // from 20 through 120 to 400, a 380 px pull downward.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    /** 滚到最后一行停下 */
    static void scrollToEnd(PullToRefreshGridView pull) {
        GridView grid = pull.getRefreshableView();
        // After jumping to the last row and laying it out, the idle scroll state is reported
        // straight to pull, as the end of a real fling would be.
        grid.setSelection(grid.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pull.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
