/*
 * Helpers shared by Robolectric tests: start StubServer, reset static state that would otherwise
 * carry over between tests, pump the main looper until a condition holds, and seed a signed-in
 * session. resetApp clears OpenHelperManager's helper and the static FragmentFactory map, and it
 * uses reflection to point xUtils' remembered application at this test's application. signIn seeds
 * an account through UserApi and writes its ids and tokens into SesSharedReferences. Drivers.main
 * shows the usual order: startServer, then resetApp, then build activities, with await wherever a
 * reply is posted to the main looper.
 */
package com.selrarix.DCBShipper;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.factory.FragmentFactory;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.stub.StubServer;
import com.selrarix.stub.UserApi;

import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试公用：启动后台替身，等待 xUtils 回调（回调在主 Looper 上投递）。
 */
public class TestSupport {

    public static void startServer() {
        try {
            StubServer.start();
        } catch (Exception e) {
            // Checked exceptions from start are rethrown unchecked, so callers need no throws
            // clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * 每个测试一个新的 App：FragmentFactory 的标签页缓存是静态的；
     * xUtils 只记第一次 init 的 Application（NetWorkRequest 从它读会话），换成本测试的；
     * 消息库共用的 DatabaseHelper（OpenHelperManager，静态）也换成本测试的
     */
    public static void resetApp() {
        // Dropping the static helper keeps MessageDao's next getHelper call from reusing the
        // previous test's database helper.
        OpenHelperManager.setHelper(null);
        try {
            Field tabs = FragmentFactory.class.getDeclaredField("sFragmentMap");
            tabs.setAccessible(true);
            ((Map<?, ?>) tabs.get(null)).clear();
            Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            // Field.set with a null target works because app is a static field; if the field name
            // does not match, getDeclaredField throws NoSuchFieldException, which is rethrown
            // unchecked.
            app.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** 反复处理主线程消息，直到条件成立（最多 10 秒） */
    public static void await(BooleanSupplier condition) {
        // The deadline is 10,000 ms from now. Each round idles the main looper, checks the
        // condition, then sleeps 20 ms so that background threads can post their replies.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // This is reached only when the condition stayed false until the deadline.
        fail("timed out");
    }

    /** 建一个密码为 123456 的账号，并像登录那样把会话存入 App 的偏好设置；返回账号记录 */
    public static JsonObject signIn(String phone) {
        startServer();
        // The nickname is 货主 plus the phone from index 7 on; for 13600080301 that is 货主0301, so
        // the phone needs at least 7 characters.
        JsonObject u = UserApi.seedUser(phone, "123456", "货主" + phone.substring(7));
        Context c = RuntimeEnvironment.getApplication();
        SesSharedReferences.setUserId(c, u.get("userId").getAsString());
        SesSharedReferences.setUserName(c, u.get("nickName").getAsString());
        SesSharedReferences.setToken(c, u.get("token").getAsString());
        SesSharedReferences.setRefreshToken(c, u.get("refreshToken").getAsString());
        SesSharedReferences.setUserPhone(c, phone);
        // Records the current time as the token time for the token just stored.
        Constants.tokenTime = StringUtils.getNowTime();
        return u;
    }
}
