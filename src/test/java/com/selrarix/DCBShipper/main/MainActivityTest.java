/*
 * Robolectric tests of MainActivity's forced login at start-up, tab switching, sign-out and back
 * key. Each test starts the test server, resets the app and builds MainActivity. It then takes the
 * Intent that MainActivity started, runs a real LoginAcitvity from it and signs in through the
 * form. shownTab inspects FragmentFactory's fragments to find the one visible tab. click idles the
 * main looper after each click, so fragment transactions and posted work run before the
 * assertions. ExitTrap is installed as the SecurityManager only around the exit-dialog click, so
 * System.exit can be observed without ending the test JVM.
 */
package com.selrarix.DCBShipper.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.activitys.RegisterLogin.LoginAcitvity;
import com.selrarix.DCBShipper.activitys.user.SettingActivity;
import com.selrarix.DCBShipper.base.BaseFragment;
import com.selrarix.DCBShipper.factory.FragmentFactory;
import com.selrarix.DCBShipper.fragment.counts.CountsExcFragment;
import com.selrarix.DCBShipper.fragment.counts.CountsNormalFragment;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.stub.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** 主界面：启动即登录、四个标签页、"goUser" 广播、返回键 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from a reset app and needs only the users it
        // seeds itself.
        TestSupport.startServer();
        TestSupport.resetApp();
    }

    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static LoginAcitvity openLogin(Activity from) {
        // getNextStartedActivity removes the Intent it returns, so a second call yields the next
        // started activity, not the same one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginAcitvity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the real Intent, so extras such as isMustLogin reach the
        // login screen.
        return Robolectric.buildActivity(LoginAcitvity.class, intent).setup().get();
    }

    /**
     * The fixed password "123456" matches the password every test here seeds with
     * UserApi.seedUser.
     */
    private static void signIn(LoginAcitvity login, String phone) {
        ((EditText) login.findViewById(R.id.edt_name)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        // The login screen finishes once sign-in succeeds; waiting for that means the request has
        // been answered.
        TestSupport.await(login::isFinishing);
        // Runs tasks posted to the main thread during sign-in before the caller makes its
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 当前显示的标签页序号，没有则 -1 */
    private static int shownTab() {
        // Stays -1 when no fragment is both added and visible.
        int shown = -1;
        for (int i = 0; i < FragmentFactory.MAX_FRAGMENT_COUNT; i++) {
            BaseFragment f = FragmentFactory.getFragment(i);
            // A tab counts as shown when its fragment is added and not hidden. If a second one
            // qualifies (for example tab 1 after shown is already 0), the assertion fails the
            // test.
            if (f.isAdded() && !f.isHidden()) {
                assertEquals("two tabs shown", -1, shown);
                shown = i;
            }
        }
        return shown;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartOpensForcedLoginOverHome() {
        MainActivity main = startMain();
        LoginAcitvity login = openLogin(main);
        assertTrue(login.getIntent().getBooleanExtra("isMustLogin", false));
        // Under the forced login, the home tab at index 0 is already the one displayed.
        assertEquals(0, shownTab());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
    }

    @Test
    public void forcedSignInReturnsToHome() {
        UserApi.seedUser("13900000001", "123456", "首页用户");
        MainActivity main = startMain();
        signIn(openLogin(main), "13900000001");
        assertNotNull(SesSharedReferences.getToken(main));
        assertFalse(main.isFinishing());
        assertEquals(0, shownTab());
    }

    @Test
    public void tabsSwitchKeepStateAndBackLeaves() {
        UserApi.seedUser("13900000002", "123456", "标签用户");
        MainActivity main = startMain();
        signIn(openLogin(main), "13900000002");

        click(main, R.id.rb_task);
        assertEquals(1, shownTab());
        // Keeps the task tab's view so that, after switching away and back, identity proves the
        // fragment was not rebuilt.
        Object taskView = FragmentFactory.getFragment(1).getView();

        click(main, R.id.rb_counts);
        assertEquals(2, shownTab());
        // Switches the counts tab to its exception sub-page; that choice must still hold after
        // visiting another tab.
        click(main, R.id.count_exc);
        click(main, R.id.rb_mine);
        assertEquals(3, shownTab());

        click(main, R.id.rb_counts);
        assertEquals(2, shownTab());
        // Back on the counts tab, the exception page must be visible and the normal page hidden.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof CountsExcFragment) assertFalse("异常统计 kept", f.isHidden());
            if (f instanceof CountsNormalFragment) assertTrue(f.isHidden());
        }
        click(main, R.id.rb_task);
        assertSame(taskView, FragmentFactory.getFragment(1).getView());
        // The tab bar must still be visible after all the switching.
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.main_radiogroup).getVisibility());

        // Back on the main screen finishes it directly, with no confirmation step.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void signOutThenSignInAgainLandsOnMine() {
        UserApi.seedUser("13900000003", "123456", "我的用户");
        MainActivity main = startMain();
        signIn(openLogin(main), "13900000003");
        click(main, R.id.rb_mine);
        click(main, R.id.layout_setting);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        click(setting, R.id.tv_exist);
        // Confirms the sign-out dialog, the most recent one shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.iBtSure).performClick();
        TestSupport.await(setting::isFinishing);
        assertNull(SesSharedReferences.getToken(main));

        LoginAcitvity login = openLogin(setting);
        // A login opened from settings is not forced, unlike the one at first start.
        assertFalse(login.getIntent().getBooleanExtra("isMustLogin", false));
        click(main, R.id.rb_home); // 看得出是 "goUser" 切回了我的
        signIn(login, "13900000003");
        // Signing in returns to tab 3 with the mine button checked, even though home was selected
        // just before.
        assertEquals(3, shownTab());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_mine)).isChecked());
    }

    @Test
    public void backOnLoginLeavesTheApp() {
        LoginAcitvity login = openLogin(startMain());
        // onKeyDown must report the back key as handled and show a confirmation dialog.
        assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ExitTrap trap = new ExitTrap();
        // Installed only for this click; the finally block removes it so that later tests run
        // without it.
        System.setSecurityManager(trap);
        try {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Reached only if no exit was attempted during the click or the looper idle.
            fail("no exit");
        } catch (SecurityException e) {
            // System.exit 被拦下
        } finally {
            System.setSecurityManager(null);
        }
        // checkExit must have recorded status 0.
        assertEquals(Integer.valueOf(0), trap.status);
        // The login screen must also have started an Intent with the home category.
        assertTrue(shadowOf(login).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /** 拦下 System.exit，其余一概放行 */
    static class ExitTrap extends SecurityManager {
        /**
         * Status of the intercepted exit call; stays null if none was made.
         */
        Integer status;

        /**
         * Empty body allows every permission check, so installing this manager blocks nothing
         * except exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        /**
         * Same as above for checks made with a security context.
         */
        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // Records the status, then throws so the JVM keeps running; the exception reaches the
            // test's catch block.
            this.status = status;
            throw new SecurityException("exit " + status);
        }
    }
}
