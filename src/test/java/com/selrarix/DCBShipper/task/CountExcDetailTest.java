/*
 * Tests the abnormal-delivery detail list, opened with a "week" or "month" period extra. The first
 * test delivers 21 abnormal tasks and one normal task. It expects 20 rows on the first page, 21
 * after scrolling to the end, and 20 again after a pull-down reload. The second test dates one
 * abnormal delivery ten days back, so the week view shows only the no-records toast while the
 * month view lists it.
 */
package com.selrarix.DCBShipper.task;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.count.CountExcDetailActivity;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.selrarix.DCBShipper.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 异常统计明细：每页 20 条，滚动到底加载下一页，下拉重新加载；期内无异常单提示“暂无统计详情记录” */
@RunWith(RobolectricTestRunner.class)
public class CountExcDetailTest {

    @Test
    public void pagesTwentyRowsAndReloadsOnPullDown() {
        String me = TestSupport.signIn("13700040006").get("userId").getAsString();
        // 21 abnormal deliveries are one full page of 20 plus one; if the normal delivery were
        // counted, the two waits below would need 21 and 22 instead.
        for (int i = 0; i < 21; i++) {
            Tasks.deliver(Tasks.confirmed(me, "2001", "0"), "{abnormalType:'2',receiptDesc:'纸箱受潮'}");
        }
        Tasks.deliver(Tasks.confirmed(me, "2001", "0"), "{customerNumber:'KH1'}");  // 正常送达不计

        CountExcDetailActivity page = open("week");
        PullToRefreshGridView pull = page.findViewById(R.id.pull_list);
        GridView grid = pull.getRefreshableView();
        await(() -> grid.getAdapter() != null && grid.getCount() == 20);
        TextView why = grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_why);
        // For abnormalType '2' the row shows a type label, then a colon, then the receiptDesc
        // text.
        assertEquals("货物损坏：纸箱受潮", why.getText().toString());

        grid.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        pull.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The single row on the second page brings the count to 21.
        await(() -> grid.getCount() == 21);
        TextView money = grid.getAdapter().getView(20, null, grid).findViewById(R.id.tv_money);
        // The amount is shown with a yen sign and two decimals.
        assertEquals("¥800.00", money.getText().toString());

        // 回到顶部下拉：清空后重新取第一页
        grid.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // Fakes a downward drag at x = 100 from y = 20 through 120 to 400 (down, two moves, up),
        // all with the same timestamp.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // The reload drops the second page, so the count falls from 21 back to 20.
        await(() -> grid.getCount() == 20);
    }

    @Test
    public void emptyPeriodSaysNoRecords() {
        String me = TestSupport.signIn("13700040007").get("userId").getAsString();
        // Ten days before now in the same time format as the other delivery times; 10 * 24 * 3600
        // is 864000 in int, and the 1000L factor turns the product into a long of 864,000,000 ms.
        String old = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 10 * 24 * 3600 * 1000L));
        Tasks.deliver(Tasks.confirmed(me, "2001", "0"), "{abnormalType:'4',time:'" + old + "'}");
        open("week");
        await(() -> "暂无统计详情记录".equals(ShadowToast.getTextOfLatestToast()));
        CountExcDetailActivity month = open("month");
        GridView grid = ((PullToRefreshGridView) month.findViewById(R.id.pull_list)).getRefreshableView();
        // The month view includes the ten-day-old delivery as its single row.
        await(() -> grid.getAdapter() != null && grid.getCount() == 1);
    }

    /** 如统计页“查看明细”那样打开 */
    private static CountExcDetailActivity open(String period) {
        // Builds and sets up the activity with only the period extra; callers wait for the data
        // themselves.
        return Robolectric.buildActivity(CountExcDetailActivity.class, new Intent().putExtra("period", period)).setup().get();
    }
}
