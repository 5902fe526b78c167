/*
 * Static helpers shared by this package's tests for driving Robolectric screens. They sign in on a
 * reset app, idle the main looper, follow started activities and pass results back, and click,
 * type, press dialog and popup buttons, send touches and pick a picture. click, dialog, next and
 * back end with idle(), which advances the main looper 100 ms so posted callbacks and short delays
 * run before the caller asserts. pickPicture chains these steps through the gallery Intent and
 * ClipViewActivity and returns the cropped file.
 */
package com.selrarix.DCBShipper.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.user.ClipViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** “我的”各测试共用：界面跳转、弹窗、选图 */
class Mine {

    /** 登录；xUtils 只记第一次 init 的 Application（NetWorkRequest 从它读会话）：换成本测试的 */
    static JsonObject signIn(String phone) throws Exception {
        TestSupport.resetApp();
        return TestSupport.signIn(phone);
    }

    static void idle() {
        // idleFor advances the looper clock by 100 ms and runs tasks due within that time, not
        // only those already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** 取 from 刚启动的界面（须为 cls）并运行它 */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test if the started activity is not cls.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T act = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return act;
    }

    /** 把 callee 的结果交回 caller */
    static void back(Activity caller, Activity callee) {
        // Delivers the callee's result code and data to the caller's onActivityResult, matched by
        // the Intent that launched the callee.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    static void click(Activity act, int id) {
        act.findViewById(id).performClick();
        idle();
    }

    static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    /** 点最近弹出的对话框上的按钮 */
    static void dialog(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        idle();
    }

    static View popup(int id) {
        // Looks up id in the content of the most recent popup window shown anywhere in the app.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Uses the current uptime as both down time and event time; the event is recycled after
        // dispatch because obtain takes it from a pool.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** 等进度框关闭（请求已答复） */
    static void settle() {
        // A dialog must already have been shown, since getLatestDialog is dereferenced; only the
        // most recent dialog is checked.
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static byte[] download(String url) throws Exception {
        // try-with-resources closes the stream after readAllBytes has read to the end.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** 一张 400x300 的图片 */
    static File image() throws Exception {
        // nanoTime in the file name keeps the files from different calls apart in the cache
        // directory.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The quality argument has no effect for PNG, which is lossless.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** 点 trigger → 弹窗“从相册选择” → 相册返回一张图 → 剪切保存 → 上传；返回剪切后的文件 */
    static File pickPicture(Activity act, View trigger) throws Exception {
        // Granted before the click, so checks for the storage-read permission pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        trigger.performClick();
        idle();
        popup(R.id.first).performClick();
        Intent pick = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Answers the gallery Intent with a file URI to a fresh 400x300 PNG; the app must then
        // start ClipViewActivity, which next() checks.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        ClipViewActivity clip = next(act, ClipViewActivity.class);
        // Saving the crop sets the clip screen's result, which back() then delivers to act.
        click(clip, R.id.title_right_textview);
        back(act, clip);
        // The cropped file's path comes from the "value" extra of the clip screen's result.
        return new File(shadowOf(clip).getResultIntent().getStringExtra("value"));
    }
}
