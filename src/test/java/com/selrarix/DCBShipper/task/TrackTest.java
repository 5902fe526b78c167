/*
 * Robolectric tests for the driving track screen. The first test books a waybill through Tasks and
 * feeds three driver reports. It then opens DrivingTrackActivity with the detail bean as an extra
 * and checks the exception text, the times and a photo. It follows a photo tap into
 * LargeImageActivity and checks that a single tap closes it only after a delay. The other tests
 * open the screen with no network and with no waybill, checking that no spinner stays and that the
 * screen does not finish.
 */
package com.selrarix.DCBShipper.task;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.task.DrivingTrackActivity;
import com.selrarix.DCBShipper.activitys.task.LargeImageActivity;
import com.selrarix.DCBShipper.bean.TaskDetailInfoBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.stub.TaskApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.selrarix.DCBShipper.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 行车轨迹：司机上报的异常、时间与照片；点照片看大图，单击关闭 */
@RunWith(RobolectricTestRunner.class)
public class TrackTest {

    /**
     * Base of the picture URLs in the reports; the large-image assertion compares against this
     * base plus the file name.
     */
    private static final String PIC = "http://uif.example:8088/dcbuif/pic/";

    @Test
    public void abnormalReportWithTimesAndPictures() {
        String me = TestSupport.signIn("13700040005").get("userId").getAsString();
        String taskId = Tasks.confirmed(me, "2003", "0");
        // Each report becomes one driverMove step. The first and third fill the first and third
        // time slots, and the second carries the exception description and the road photo.
        TaskApi.driverMove(taskId, report("{picture:'" + PIC + "load.jpg',time:'2030-05-01 09:40:00',nodes:[{lat:39.08,lng:117.20}]}"));
        TaskApi.driverMove(taskId, report("{picture:'" + PIC + "road.jpg',time:'2030-05-01 10:05:00',abnormalDesc:'轮胎爆裂，延误两小时',nodes:[{lat:39.5,lng:116.9}]}"));
        TaskApi.driverMove(taskId, report("{picture:'" + PIC + "arrive.jpg',time:'2030-05-01 15:00:00',abnormalType:'1'}"));

        // 如 ArriveOrderDetailActivity 点坐标那样打开
        DrivingTrackActivity track = Robolectric.buildActivity(DrivingTrackActivity.class, new Intent()
                .putExtra("taskDetailInfoBean", Tasks.bean(TaskApi.detail(taskId), TaskDetailInfoBean.class))).setup().get();
        // The exception layout becomes visible only once the detail has loaded, so waiting for it
        // also waits for the fields asserted next.
        await(() -> track.findViewById(R.id.layout_exception).getVisibility() == View.VISIBLE);
        assertEquals("轮胎爆裂，延误两小时", text(track, R.id.tv_exc));
        // The expected time puts the date and the clock on separate lines, so 2030-05-01 09:40:00
        // shows as the date, a newline, then 09:40:00.
        assertEquals("2030-05-01\n09:40:00", text(track, R.id.tv_time1));
        assertEquals("2030-05-01\n15:00:00", text(track, R.id.tv_time3));
        assertEquals("是", text(track, R.id.show_goods_unloading));
        // The expected number is read from the stub's own record, so the assertion does not depend
        // on how the stub numbers tasks.
        assertEquals(TaskApi.task(taskId).get("taskNo").getAsString(), text(track, R.id.show_order_num));

        // img_2 is the second photo, so the started intent must carry road.jpg, the picture from
        // the second report.
        track.findViewById(R.id.img_2).performClick();
        Intent large = shadowOf(track).getNextStartedActivity();
        assertEquals(LargeImageActivity.class.getName(), large.getComponent().getClassName());
        assertEquals(PIC + "road.jpg", large.getStringExtra("url"));

        LargeImageActivity photo = Robolectric.buildActivity(LargeImageActivity.class, large).setup().get();
        View view = photo.findViewById(R.id.largePhoto);
        // Both events share one down time, and the up comes 50 ms later, so the pair reads as a
        // short single tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // Right after the tap the screen is still open. It finishes only after the main looper
        // advances 500 ms, so the close happens on a delayed callback.
        assertFalse(photo.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(photo.isFinishing());
    }

    /** 没有网络时打开：提示网络不可用，不留下加载框 */
    @Test
    public void withoutNetworkNoSpinnerStays() {
        String me = TestSupport.signIn("13700040021").get("userId").getAsString();
        String taskId = Tasks.confirmed(me, "2003", "0");
        // The network is removed only after the fixture is set up, because Tasks calls the stub
        // directly. The screen's own check then finds no active network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(DrivingTrackActivity.class, new Intent()
                .putExtra("taskDetailInfoBean", Tasks.bean(TaskApi.detail(taskId), TaskDetailInfoBean.class))).setup();
        // Idling runs the queued main-thread work, so the toast and any dialog dismissal happen
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Constants.NET_ERROR, ShadowToast.getTextOfLatestToast());
        // The test fails only if a DialogProgress is still showing; dismissed dialogs can stay in
        // the shown list without failing it.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof DialogProgress && d.isShowing()));
    }

    /** 如运单详情尚未取到时点坐标那样打开（没有运单）：界面照常打开 */
    @Test
    public void openedWithoutTheWaybill() {
        TestSupport.signIn("13700040022");
        // An empty intent carries no detail bean, the same as opening the screen before the
        // waybill detail has arrived.
        DrivingTrackActivity track = Robolectric.buildActivity(DrivingTrackActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(track.isFinishing());
    }

    private static JsonObject report(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /**
     * The id must name a TextView on this screen, or the cast throws.
     */
    private static String text(DrivingTrackActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
