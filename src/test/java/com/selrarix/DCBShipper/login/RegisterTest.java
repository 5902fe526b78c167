/*
 * Covers RegisterActivity: a full registration whose nickname then appears as the signed-in user
 * name, and a retry after a failed code send. It also checks refused input in the order the screen
 * validates it and that the agreement link opens its page in WebViewActivity. setUp starts the
 * server and builds a fresh activity before each test.
 */
package com.selrarix.DCBShipper.login;

import android.content.Intent;
import android.webkit.WebView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.RegisterLogin.LoginAcitvity;
import com.selrarix.DCBShipper.activitys.RegisterLogin.RegisterActivity;
import com.selrarix.DCBShipper.activitys.user.WebViewActivity;
import com.selrarix.DCBShipper.constants.Urls;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.stub.StubServer;
import com.selrarix.stub.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.selrarix.DCBShipper.TestSupport.await;
import static com.selrarix.DCBShipper.login.LoginFlowSupport.clickExpectToast;
import static com.selrarix.DCBShipper.login.LoginFlowSupport.fetch;
import static com.selrarix.DCBShipper.login.LoginFlowSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 注册：获取验证码、校验、注册；输入错误；用户协议 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private RegisterActivity activity;

    @Before
    public void setUp() {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @Test
    public void registersThenSignsInWithNickname() {
        String phone = "13900001101";
        type(activity, R.id.edt_mobile, phone);
        clickExpectToast(activity, R.id.get_code, "验证码发送成功");
        // The code typed in is the one the server last issued for this phone.
        type(activity, R.id.edt_code, UserApi.lastCode(phone));
        type(activity, R.id.edt_pwd_1, "abc123");
        type(activity, R.id.edt_pwd_2, "abc123");
        type(activity, R.id.edt_nickname, "老王");
        // Registration succeeds only with a sent code, matching passwords and a nickname, and then
        // the activity finishes.
        clickExpectToast(activity, R.id.tv_register, "注册成功");
        assertTrue(activity.isFinishing());

        LoginAcitvity login = Robolectric.buildActivity(LoginAcitvity.class).setup().get();
        type(login, R.id.edt_name, phone);
        type(login, R.id.edt_pwd, "abc123");
        login.findViewById(R.id.tv_login).performClick();
        await(login::isFinishing);
        // The nickname given at registration is stored as the user name after sign-in.
        assertEquals("老王", SesSharedReferences.getUserName(login));
    }

    /** 发送验证码失败后再点获取验证码：验证码照常发出 */
    @Test
    public void sendCodeFailsThenRetrySendsIt() throws Exception {
        String phone = "13900001103";
        StubServer server = StubServer.start();
        server.on("/dcbuif/client/base/validatecode/send", req -> {
            throw new IllegalStateException("短信发送失败");
        });
        try {
            type(activity, R.id.edt_mobile, phone);
            activity.findViewById(R.id.get_code).performClick();
            // After the send fails, the test waits for the latest dialog to close before restoring
            // the route.
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restoring the user routes in finally lets the retry below send a code.
            new UserApi().register(server);
        }
        clickExpectToast(activity, R.id.get_code, "验证码发送成功");
        assertNotNull(UserApi.lastCode(phone));
    }

    @Test
    public void rejectsBadInput() {
        // The register button starts disabled on an empty form.
        assertFalse(activity.findViewById(R.id.tv_register).isEnabled());
        clickExpectToast(activity, R.id.get_code, "请输入手机号码");
        // Seven digits fail the format check.
        type(activity, R.id.edt_mobile, "1390000");
        clickExpectToast(activity, R.id.get_code, "手机号码格式错误");

        UserApi.seedUser("13900001102", "123456", "已注册");
        type(activity, R.id.edt_mobile, "13900001102");
        // A number that is already seeded is refused before any code is sent.
        clickExpectToast(activity, R.id.get_code, "该手机号码已注册");

        type(activity, R.id.edt_code, "000000");
        type(activity, R.id.edt_pwd_1, "abc123");
        type(activity, R.id.edt_pwd_2, "abc124");
        type(activity, R.id.edt_nickname, "老李");
        clickExpectToast(activity, R.id.tv_register, "两次输入的密码不一致");
        type(activity, R.id.edt_pwd_2, "abc123");
        clickExpectToast(activity, R.id.tv_register, "验证码错误");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void agreementOpensStandInPage() throws Exception {
        activity.findViewById(R.id.tv_agreement).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("用户协议", intent.getStringExtra("title"));
        // The web screen is built from the exact intent the agreement click started.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webview);
        assertEquals(Urls.SHIPPER_REGISTER, shadowOf(view).getLastLoadedUrl());
        assertTrue(fetch(Urls.SHIPPER_REGISTER).contains("用户协议"));
    }
}
