/*
 * Covers password reset in ForgetPwdActivity. An unregistered number and mismatched passwords are
 * refused, and after a reset only the new password signs in. A second test makes code sending
 * throw on the server and waits until that failure has landed. It then restores the normal route
 * and checks that a retry sends a code.
 */
package com.selrarix.DCBShipper.login;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.RegisterLogin.ForgetPwdActivity;
import com.selrarix.DCBShipper.activitys.RegisterLogin.LoginAcitvity;
import com.selrarix.stub.StubServer;
import com.selrarix.stub.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicLong;

import static com.selrarix.DCBShipper.TestSupport.await;
import static com.selrarix.DCBShipper.login.LoginFlowSupport.clickExpectToast;
import static com.selrarix.DCBShipper.login.LoginFlowSupport.type;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** 忘记密码：未注册号码；重置后新密码可登录、旧密码不可 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    @Test
    public void resetsPasswordThenOnlyNewOneSignsIn() {
        TestSupport.startServer();
        String phone = "13900001121";
        UserApi.seedUser(phone, "123456", "王五");
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // This number differs from the seeded one in its last digit, so it is not registered.
        type(activity, R.id.edt_mobile, "13900001129");
        clickExpectToast(activity, R.id.get_code, "此号码未注册过调车宝账号");

        type(activity, R.id.edt_mobile, phone);
        clickExpectToast(activity, R.id.get_code, "验证码发送成功");
        // The code typed in is the one the server last issued for this phone.
        type(activity, R.id.edt_code, UserApi.lastCode(phone));
        type(activity, R.id.edt_pwd1, "new888");
        type(activity, R.id.edt_pwd2, "new889");
        clickExpectToast(activity, R.id.tv_ok, "两次输入的密码不一致");
        type(activity, R.id.edt_pwd2, "new888");
        // After matching passwords the reset succeeds and the activity finishes.
        clickExpectToast(activity, R.id.tv_ok, "修改密码成功");
        assertTrue(activity.isFinishing());

        LoginAcitvity login = Robolectric.buildActivity(LoginAcitvity.class).setup().get();
        type(login, R.id.edt_name, phone);
        type(login, R.id.edt_pwd, "123456");
        // The old password now fails with the same toast as any wrong password.
        clickExpectToast(login, R.id.tv_login, "手机号码或密码错误");
        type(login, R.id.edt_pwd, "new888");
        // A successful sign-in shows no toast to wait for, so the test waits for the login screen
        // to finish.
        login.findViewById(R.id.tv_login).performClick();
        await(login::isFinishing);
    }

    /** 发送验证码失败后再点获取验证码：验证码照常发出 */
    @Test
    public void sendCodeFailsThenRetrySendsIt() throws Exception {
        String phone = "13900001122";
        UserApi.seedUser(phone, "123456", "赵六");
        // Holds the time the send route threw. It stays 0 until then.
        AtomicLong failedAt = new AtomicLong();
        StubServer server = StubServer.start();
        server.on("/dcbuif/client/base/validatecode/send", req -> {
            failedAt.set(System.currentTimeMillis());
            throw new IllegalStateException("短信发送失败");
        });
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        try {
            type(activity, R.id.edt_mobile, phone);
            // The wait that follows needs the failure time set and at least 500 ms passed since
            // then.
            activity.findViewById(R.id.get_code).performClick();
            // 查号码后的加载框随即关掉：等发送请求失败，再留片刻让失败答复送达
            await(() -> failedAt.get() > 0 && System.currentTimeMillis() - failedAt.get() > 500);
        } finally {
            // The normal user routes are restored in finally, so the retry below and later tests
            // use working code sending.
            new UserApi().register(server);
        }
        clickExpectToast(activity, R.id.get_code, "验证码发送成功");
        // A code is recorded for the phone, so the retry really reached the server.
        assertNotNull(UserApi.lastCode(phone));
    }
}
