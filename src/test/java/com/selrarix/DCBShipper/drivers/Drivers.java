/*
 * Helpers that JourneyTest uses to drive screens. They build a new MainActivity, click a view,
 * launch the activity that a screen just started, hand a finished activity's result back, and wait
 * for progress dialogs or toasts to clear. click, next and back each idle the main looper
 * afterwards, so posted work has run before the next assertion.
 */
package com.selrarix.DCBShipper.drivers;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 本区测试共用：运行中的主界面、界面跳转与回传、等待答复 */
class Drivers {

    /** 新的主界面（标签页缓存是静态的；xUtils 只记第一次 init 的 Application：换成本测试的） */
    static MainActivity main() throws Exception {
        TestSupport.startServer();
        TestSupport.resetApp();
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** 主界面（已登录），切到“我的” */
    static MainActivity mine() throws Exception {
        MainActivity main = main();
        click(main, R.id.rb_mine);
        return main;
    }

    static void click(Activity act, int id) {
        act.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 取 from（或其中的 Fragment）刚启动的界面（须为 cls）并运行它 */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // This fails unless the most recently started intent targets cls. getNextStartedActivity
        // consumes that intent, so a second call reads the following launch.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T act = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    /** 把 callee 的结果交回 caller（及其中启动它的 Fragment） */
    static void back(Activity caller, Activity callee) {
        // The result code and data are whatever callee passed to setResult before finishing.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 等进度框关闭（请求已答复） */
    static void settle() {
        // Counts as settled when no dialog has been shown yet or the latest one is no longer
        // showing.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** 等提示出现，然后清掉：下一次等的须是新的提示（上一步的同名提示、迟到的答复不算） */
    static void awaitToast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
