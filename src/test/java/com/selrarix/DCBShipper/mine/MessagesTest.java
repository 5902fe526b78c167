/*
 * Robolectric test of push messages that are stored in a local database and listed by
 * MessageListActivity. push broadcasts a received-message Intent, addressed with the app's package
 * as category, and idles so the app handles it. The test then checks that database connections are
 * reused, that the list is paged ten at a time with the earliest message left off the first page,
 * and that the detail screen marks a message as read. It also checks swipe-to-delete and loading
 * the next page after a deletion. content, titleColor and openDatabases read state from the
 * adapter, the visible rows and SQLiteDebug.
 */
package com.selrarix.DCBShipper.mine;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDebug;
import android.widget.AbsListView;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.message.MessageListActivity;
import com.selrarix.DCBShipper.activitys.message.MessgeDetailActivity;
import com.selrarix.DCBShipper.message.bean.MessageBean;
import com.selrarix.DCBShipper.message.dao.MessageDao;
import com.selrarix.DCBShipper.swipemenulistview.SwipeMenuListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** 消息：推送入库、分页、已读、侧滑删除 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** 像极光 SDK 那样广播一条自定义消息 */
    private void push(String text) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, text));
        // Idling lets the app's handling of the broadcast run before the next push or assertion.
        Mine.idle();
    }

    private static String content(SwipeMenuListView list, int i) {
        return ((MessageBean) list.getAdapter().getItem(i)).getMsg_content();
    }

    /** 打开着的数据库连接数 */
    private static int openDatabases() {
        // Size of SQLiteDebug's dbStats list, used here as the count of open databases.
        return SQLiteDebug.getDatabaseInfo().dbStats.size();
    }

    private int titleColor(SwipeMenuListView list, int i) {
        // getChildAt indexes rows currently laid out, so i must refer to a visible row.
        return ((TextView) list.getChildAt(i).findViewById(R.id.msg_title)).getCurrentTextColor();
    }

    @Test
    public void pushedMessagesPagedReadAndDeleted() throws Exception {
        TestSupport.resetApp();
        push("最早的消息");
        // Measured after the first push, so any connection that push opened is part of the
        // baseline.
        int open = openDatabases();
        // A pause of over a second separates the earliest message in time from the eleven pushed
        // after it.
        Thread.sleep(1100);
        for (int i = 1; i <= 11; i++) {
            push("运单消息" + i);
        }
        // 推送共用一个数据库连接，不逐条新开
        assertEquals(open, openDatabases());
        MessageDao dao = new MessageDao(app);
        // 1 + 11 pushes give 12 stored rows.
        assertEquals(12, dao.queryBuilder().countOf());

        MessageListActivity act = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        Mine.idle();
        SwipeMenuListView list = act.findViewById(R.id.message_list);
        // The first page shows 10 of the 12, none of them the earliest message.
        assertEquals(10, list.getCount());
        for (int i = 0; i < 10; i++) {
            assertNotEquals("最早的消息", content(list, i));
        }
        int black = app.getResources().getColor(R.color.black);
        // Unread rows use the black title colour.
        assertEquals(black, titleColor(list, 0));

        // 打开一条：详情显示内容，返回后标为已读
        String first = content(list, 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        MessgeDetailActivity detail = Mine.next(act, MessgeDetailActivity.class);
        assertEquals(first, ((TextView) detail.findViewById(R.id.msg_detail_content)).getText().toString());
        Mine.click(detail, R.id.title_left_imageview);
        // Hands the detail screen's result back to the list, after which row 0 is shown as read.
        Mine.back(act, detail);
        // Row 0 now uses the grey read colour, row 1 stays black, and the database row for the
        // opened message is flagged read.
        assertEquals(app.getResources().getColor(R.color.txt_gray_bit), titleColor(list, 0));
        assertEquals(black, titleColor(list, 1));
        assertTrue(dao.queryBuilder().where().eq("msg_content", first).queryForFirst().is_read());

        // 左滑第二行 → 删除 → 确定
        String second = content(list, 1);
        // Vertical middle of the second row. The swipe starts 10 px inside the right edge and
        // moves 190 px left, then a tap 20 px inside the right edge hits the revealed menu.
        float y = list.getChildAt(1).getTop() + list.getChildAt(1).getHeight() / 2f;
        float w = list.getWidth();
        Mine.touch(list, ACTION_DOWN, w - 10, y);
        Mine.touch(list, ACTION_MOVE, w - 200, y);
        Mine.touch(list, ACTION_UP, w - 200, y);
        Mine.touch(list, ACTION_DOWN, w - 20, y);
        Mine.touch(list, ACTION_UP, w - 20, y);
        Mine.idle();
        assertEquals("是否删除消息？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.iTxTitle)).getText().toString());
        Mine.dialog(R.id.iBtSure);
        // The deletion removes the row from both the list (10 to 9) and the database (12 to 11).
        assertEquals(9, list.getCount());
        assertEquals(11, dao.queryBuilder().countOf());
        assertEquals(0, dao.queryBuilder().where().eq("msg_content", second).countOf());

        // 滚到底加载下一页：删除后不跳过消息
        list.setSelection(8);
        Mine.idle();
        act.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Mine.idle();
        // Of the 11 stored, the two not yet shown are loaded, giving 9 + 2 = 11 with the earliest
        // message last, so none is skipped after the deletion.
        assertEquals(11, list.getCount());
        assertEquals("最早的消息", content(list, 10));
        list.setSelection(10);
        Mine.idle();
        act.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A further load with nothing left shows a toast and keeps the screen open.
        assertEquals("已经没有数据了", Mine.toast());
        assertFalse(act.isFinishing());
    }
}
