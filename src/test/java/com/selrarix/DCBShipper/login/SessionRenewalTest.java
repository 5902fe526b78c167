/*
 * Robolectric tests for token renewal: each test makes the app's recorded token time older than
 * Constants.TOKEN_LIFE, sends a request from the UI, and checks what follows. A successful renewal
 * must store the account's new token and refresh token and reset tokenTime. The request that
 * triggered renewal must still return its data. An unknown refresh token must show the save-login
 * dialog, whose confirm button opens the login screen, clears the user id and keeps the phone
 * number. setUp builds a fresh RegisterActivity before every test, and requestWithAgedToken drives
 * its mobile field and get-code button.
 */
package com.selrarix.DCBShipper.login;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.activitys.RegisterLogin.LoginAcitvity;
import com.selrarix.DCBShipper.activitys.RegisterLogin.RegisterActivity;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.DialogSaveLogin;
import com.selrarix.stub.TaskApi;
import com.selrarix.stub.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.selrarix.DCBShipper.TestSupport.await;
import static com.selrarix.DCBShipper.login.LoginFlowSupport.clickExpectToast;
import static com.selrarix.DCBShipper.login.LoginFlowSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 会话续期：token 过期时任一请求先经 refresh() 换新；刷新失效则提示重新登录 */
@RunWith(RobolectricTestRunner.class)
public class SessionRenewalTest {

    private RegisterActivity activity;

    @Before
    public void setUp() {
        // Rebuilt before each test, so every test sends its request from a newly created screen.
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /** 让 App 记下的 token 时间超过有效期，再从界面发一个请求 */
    private void requestWithAgedToken() {
        // tokenTime holds epoch milliseconds as a string; going back TOKEN_LIFE plus 1000 puts the
        // token one second past its life. For example, now 1000000 and a life of 600000 give
        // 399000.
        Constants.tokenTime = String.valueOf(System.currentTimeMillis() - Constants.TOKEN_LIFE - 1000);
        type(activity, R.id.edt_mobile, "13900001139");
        // The success toast is asserted for every caller of this helper, including the test whose
        // refresh token is unknown.
        clickExpectToast(activity, R.id.get_code, "验证码发送成功");
    }

    private static Dialog saveLoginDialog() {
        // Returns the first shown DialogSaveLogin, or null while none has appeared, so await can
        // poll it until it exists.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DialogSaveLogin).findFirst().orElse(null);
    }

    @Test
    public void agedTokenIsRenewed() {
        JsonObject u = TestSupport.signIn("13900001131");
        String oldToken = u.get("token").getAsString();
        requestWithAgedToken();
        // Waits until the stored token differs from the one issued at sign-in, which marks renewal
        // as finished.
        await(() -> !oldToken.equals(SesSharedReferences.getToken(activity)));
        JsonObject account = UserApi.byId(u.get("userId").getAsString());
        // Both the stored token and the stored refresh token must match the account record as it
        // stands after renewal.
        assertEquals(account.get("token").getAsString(), SesSharedReferences.getToken(activity));
        assertEquals(account.get("refreshToken").getAsString(), SesSharedReferences.getRefreshToken(activity));
        // tokenTime must have been reset to a recent value, so the renewed token now counts as
        // fresh.
        assertTrue(System.currentTimeMillis() - Long.parseLong(Constants.tokenTime) < Constants.TOKEN_LIFE);
    }

    /** 触发续期的请求等续期答复后带新 token 发出：替身中旧 token 也已过期，统计页仍显示替身的数据 */
    @Test
    public void requestThatTriggersRenewalSucceeds() {
        JsonObject u = TestSupport.signIn("13900001133");
        TaskApi.publish(u.get("userId").getAsString(), new JsonObject());
        TestSupport.resetApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until no progress dialog is showing, so start-up requests are answered before the
        // token is aged.
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof DialogProgress && d.isShowing()));
        // Ages the token on the account record u as well as in the app, so the old token would not
        // be accepted and the counts can load only after renewal.
        u.addProperty("tokenIssued", System.currentTimeMillis() - Constants.TOKEN_LIFE - 1000);
        Constants.tokenTime = String.valueOf(System.currentTimeMillis() - Constants.TOKEN_LIFE - 1000);
        main.findViewById(R.id.rb_counts).performClick();
        TextView orders = main.findViewById(R.id.countfragment_total_order);
        // The total is "1" because exactly one task was published for this user above.
        await(() -> "1".equals(orders.getText().toString()));
        // After renewal, the token held in u and the token stored by the app must be the same.
        assertEquals(u.get("token").getAsString(), SesSharedReferences.getToken(main));
    }

    @Test
    public void unknownRefreshTokenLeadsBackToLogin() {
        TestSupport.signIn("13900001132");
        // Replaces the stored refresh token with a value the server does not know, so renewal
        // cannot succeed.
        SesSharedReferences.setRefreshToken(activity, "forgotten");
        requestWithAgedToken();
        await(() -> saveLoginDialog() != null);
        Dialog dialog = saveLoginDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iBtSure).performClick();

        // Confirming the dialog must start LoginAcitvity, clear the stored user id and keep the
        // phone number.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginAcitvity.class.getName(), next.getComponent().getClassName());
        assertNull(SesSharedReferences.getUserId(activity));
        assertEquals("13900001132", SesSharedReferences.getUserPhone(activity));
    }
}
