/*
 * Checks LoginAcitvity against the stub server. A correct sign-in must store the session fields,
 * then load base data and certification status. Wrong passwords and malformed numbers are refused
 * with toasts, and the More menu opens the about and help pages in WebViewActivity. setUp starts
 * the server and builds a fresh activity before each test.
 */
package com.selrarix.DCBShipper.login;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.RegisterLogin.LoginAcitvity;
import com.selrarix.DCBShipper.activitys.user.WebViewActivity;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.constants.Urls;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.stub.StubServer;
import com.selrarix.stub.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.selrarix.DCBShipper.TestSupport.await;
import static com.selrarix.DCBShipper.login.LoginFlowSupport.clickExpectToast;
import static com.selrarix.DCBShipper.login.LoginFlowSupport.fetch;
import static com.selrarix.DCBShipper.login.LoginFlowSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 登录：保存会话、取基础数据；错误密码；“更多”菜单 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginAcitvity activity;

    @Before
    public void setUp() {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(LoginAcitvity.class).setup().get();
    }

    /** 存下会话、基础数据与认证状态（认证状态的答复晚于基础数据到达） */
    @Test
    public void signInStoresSessionAndLoadsBaseData() throws Exception {
        // The returned account record gets a cert with status "1", which the route below serves
        // back.
        JsonObject u = UserApi.seedUser("13900001111", "123456", "张三");
        String userId = u.get("userId").getAsString();
        JsonObject cert = new JsonObject();
        cert.addProperty("status", "1");
        u.add("cert", cert);
        StubServer server = StubServer.start();
        // The handler looks up the account by shipperId, so it returns the cert object attached
        // above.
        server.on("/dcbuif/client/shipper/cert/getaudit", req -> {
            Thread.sleep(500);
            return StubServer.ok(UserApi.byId(req.str("shipperId")).get("cert"));
        });
        try {
            // Clearing baseInfo first means the later non-null check proves that this sign-in
            // loaded it.
            Constants.baseInfo = null;
            type(activity, R.id.edt_name, "13900001111");
            type(activity, R.id.edt_pwd, "123456");
            activity.findViewById(R.id.tv_login).performClick();
            await(activity::isFinishing);

            JsonObject account = UserApi.byId(userId);
            // Each session field stored must match the server's account record: id, name, token,
            // refresh token and phone.
            assertEquals(userId, SesSharedReferences.getUserId(activity));
            assertEquals("张三", SesSharedReferences.getUserName(activity));
            assertEquals(account.get("token").getAsString(), SesSharedReferences.getToken(activity));
            assertEquals(account.get("refreshToken").getAsString(), SesSharedReferences.getRefreshToken(activity));
            assertEquals("13900001111", SesSharedReferences.getUserPhone(activity));
            await(() -> Constants.baseInfo != null);
            assertFalse(Constants.baseInfo.getCarClassifyList().isEmpty());
            // The stored certification state must equal the status "1" put on the cert above.
            await(() -> "1".equals(SesSharedReferences.getUserRenzheng(activity)));
        } finally {
            new UserApi().register(server);
        }
    }

    @Test
    public void rejectsWrongPasswordAndBadPhone() {
        UserApi.seedUser("13900001112", "123456", "李四");
        type(activity, R.id.edt_name, "13900001112");
        // With only the phone entered, the login button stays disabled.
        assertFalse(activity.findViewById(R.id.tv_login).isEnabled());
        type(activity, R.id.edt_pwd, "654321");
        clickExpectToast(activity, R.id.tv_login, "手机号码或密码错误");
        assertFalse(activity.isFinishing());
        // A refused sign-in stores no user id.
        assertNull(SesSharedReferences.getUserId(activity));

        // This number has ten digits and starts with 2. The password is still filled, so the
        // button is enabled and the format check runs.
        type(activity, R.id.edt_name, "2390000111");
        clickExpectToast(activity, R.id.tv_login, "手机号码格式错误");
    }

    @Test
    public void moreMenuOpensAboutAndHelpPages() throws Exception {
        // items pairs each expected page title with its URL, in the same order as the buttons
        // array.
        String[][] items = {{"关于应用", Urls.SHIPPER_APP}, {"使用帮助", Urls.SHIPPER_HELP}};
        int[] buttons = {R.id.iBtProduct, R.id.iBtSeller};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.title_right_textview).performClick();
            PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            pop.getContentView().findViewById(buttons[i]).performClick();
            assertFalse(pop.isShowing());

            // Consumes the started intent, so the next pass reads only its own.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(items[i][0], intent.getStringExtra("title"));
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            WebView view = web.findViewById(R.id.webview);
            assertEquals(items[i][1], shadowOf(view).getLastLoadedUrl());
            // The page served at that URL must contain the same title passed in the intent.
            assertTrue(fetch(items[i][1]).contains(items[i][0]));
        }
    }
}
