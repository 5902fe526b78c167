/*
 * Tests the waiting-for-appraisal list and the appraisal screen against the TaskApi stub. The
 * first test delivers eleven tasks so the list needs a second page, then opens the newest task
 * from row 0 and submits a five-star appraisal. That result is fed back to the list, which reloads
 * without the appraised task. The other two tests make one stub endpoint return an empty result or
 * throw. Each re-registers TaskApi in a finally block.
 */
package com.selrarix.DCBShipper.task;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.task.AppraiseActivity;
import com.selrarix.DCBShipper.activitys.user.TaskNoAppraiseActivity;
import com.selrarix.DCBShipper.bean.TaskNotAppraiseInfoBean;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshGridView;
import com.selrarix.stub.StubServer;
import com.selrarix.stub.TaskApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.selrarix.DCBShipper.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 送达后评价：待评价列表每页 10 条、滚动到底加载下一页，点一行去评价，评过的离开列表 */
@RunWith(RobolectricTestRunner.class)
public class AppraiseTest {

    @Test
    public void appraiseDeliveredTaskFromWaitingList() {
        String me = TestSupport.signIn("13700040004").get("userId").getAsString();
        String newest = null;
        // Eleven deliveries are one more than a page of 10, so the second page holds exactly one
        // row; newest ends as the last task created.
        for (int i = 0; i < 11; i++) {
            newest = Tasks.confirmed(me, "2005", "0");
            // Delivery minutes run from 10 + 0 = 10 to 10 + 10 = 20, so each task has a distinct,
            // later time.
            Tasks.deliver(newest, "{customerNumber:'KH" + i + "',time:'2030-01-01 10:" + (10 + i) + ":00'}");
        }
        Tasks.confirmed(me, "2005", "0");  // 未送达的不在待评价里

        // 我的 → 待评价
        TaskNoAppraiseActivity list = Robolectric.buildActivity(TaskNoAppraiseActivity.class).setup().get();
        PullToRefreshGridView pull = list.findViewById(R.id.pull_list);
        GridView grid = pull.getRefreshableView();
        // Waits for the adapter and the full first page of 10.
        await(() -> grid.getAdapter() != null && grid.getCount() == 10);
        // Selecting the last loaded row, idling so the selection is applied, then reporting an
        // idle scroll state makes the pull grid ask for the next page.
        grid.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        pull.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> grid.getCount() == 11);

        TaskNotAppraiseInfoBean first = (TaskNotAppraiseInfoBean) grid.getAdapter().getItem(0);
        // The last delivered task, which also has the latest time, comes first in the list.
        assertEquals(newest, first.getTaskId());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The row tap starts the appraisal screen for result with request code 100 and the task id
        // under "TaskId".
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        assertEquals(newest, started.intent.getStringExtra("TaskId"));

        AppraiseActivity appraise = Robolectric.buildActivity(AppraiseActivity.class, started.intent).setup().get();
        // The driver name is awaited so the card details have loaded before rating.
        await(() -> "陈磊".equals(((TextView) appraise.findViewById(R.id.show_name)).getText().toString()));
        ((RatingBar) appraise.findViewById(R.id.ratingBar1)).setRating(5);
        // Setting five stars shows its fixed short description under the bar.
        assertEquals("非常满意，无可挑剔", ((TextView) appraise.findViewById(R.id.tv_commentShort)).getText().toString());
        ((CheckBox) appraise.findViewById(R.id.chk_no_arrange)).setChecked(true);
        ((CheckBox) appraise.findViewById(R.id.chk_late)).setChecked(true);
        ((EditText) appraise.findViewById(R.id.edit_appraise)).setText("准时送达");
        appraise.findViewById(R.id.tv_ok).performClick();
        await(appraise::isFinishing);
        // The screen finishes with code 100, the same code the list started it with.
        assertEquals(100, shadowOf(appraise).getResultCode());

        JsonObject comment = TaskApi.task(newest).getAsJsonObject("comment");
        assertEquals(5, comment.get("starLevel").getAsInt());
        // The commentTitle is built from the two checked boxes, each phrase followed by a
        // full-width comma.
        assertEquals("服务态度好，提货准时，", comment.get("commentTitle").getAsString());
        assertEquals("准时送达", comment.get("commentDesc").getAsString());
        assertEquals("5", TaskApi.driverDetail("2005", me).get("starLevel").getAsString());

        // Handing the result back makes the list reload, leaving the 11 - 1 = 10 unappraised
        // tasks, none of them the appraised one.
        shadowOf(list).receiveResult(started.intent, 100, null);
        await(() -> grid.getCount() == 10);
        for (int i = 0; i < 10; i++) {
            assertNotEquals(newest, ((TaskNotAppraiseInfoBean) grid.getAdapter().getItem(i)).getTaskId());
        }
    }

    /** 待评价的下一页答复成功却没有结果：列表照旧，再滚到底取到下一页 */
    @Test
    public void pageWithoutResultKeepsList() throws Exception {
        String me = TestSupport.signIn("13700041002").get("userId").getAsString();
        for (int i = 0; i < 11; i++) {
            Tasks.deliver(Tasks.confirmed(me, "2005", "0"), "{customerNumber:'KH" + i + "',time:'2030-01-01 10:" + (10 + i) + ":00'}");
        }
        TaskNoAppraiseActivity list = Robolectric.buildActivity(TaskNoAppraiseActivity.class).setup().get();
        PullToRefreshGridView pull = list.findViewById(R.id.pull_list);
        GridView grid = pull.getRefreshableView();
        await(() -> grid.getAdapter() != null && grid.getCount() == 10);
        // The footer is held so its visibility can be checked while the next page loads.
        View footer = pull.getChildAt(2);   // “正在加载...”
        StubServer server = StubServer.start();
        // ok(null) makes the next-page request succeed with no result in it.
        server.on("/dcbuif/client/shipper/task/notcommentlist", req -> StubServer.ok(null));
        try {
            scrollToEnd(pull);
            assertEquals(View.VISIBLE, footer.getVisibility());
            await(() -> footer.getVisibility() == View.GONE);
        } finally {
            new TaskApi().register(server);
        }
        // The empty reply leaves the 10 rows as they were; with TaskApi back, a second scroll to
        // the end still loads the 11th, so paging has not stopped.
        assertEquals(10, grid.getCount());
        scrollToEnd(pull);
        await(() -> grid.getCount() == 11);
    }

    /** 司机名片取不到（502）后提交评价：答复按评价处理，界面关闭 */
    @Test
    public void appraiseAfterDriverCardFailed() throws Exception {
        String me = TestSupport.signIn("13700041003").get("userId").getAsString();
        String taskId = Tasks.confirmed(me, "2005", "0");
        Tasks.deliver(taskId, "{customerNumber:'KH1',time:'2030-01-01 10:10:00'}");
        StubServer server = StubServer.start();
        // Driver detail throws, so the driver card on the appraisal screen cannot load.
        server.on("/dcbuif/client/driver/detail", req -> {
            throw new IllegalStateException("服务器故障");
        });
        AppraiseActivity appraise;
        try {
            appraise = Robolectric.buildActivity(AppraiseActivity.class,
                    new Intent().putExtra("TaskId", taskId).putExtra("driverId", "2005")).setup().get();
            // The closed dialog shows that the failed detail call has been handled before
            // submitting.
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            new TaskApi().register(server);
        }
        // Submitting with no rating, boxes or text still finishes with code 100 and stores a
        // comment on the task.
        appraise.findViewById(R.id.tv_ok).performClick();
        await(appraise::isFinishing);
        assertEquals(100, shadowOf(appraise).getResultCode());
        assertTrue(TaskApi.task(taskId).has("comment"));
    }

    /**
     * Same end-of-list sequence as the first test: select the last row, idle the looper, then
     * report an idle scroll so the next page is requested.
     */
    private static void scrollToEnd(PullToRefreshGridView pull) {
        GridView grid = pull.getRefreshableView();
        grid.setSelection(grid.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pull.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
