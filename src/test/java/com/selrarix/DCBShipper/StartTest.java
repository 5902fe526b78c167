/*
 * Robolectric test that starts the app through StartApp and checks two things: the first screen is
 * the login activity, and the texts collected from its view tree include the login and more
 * labels.
 */
package com.selrarix.DCBShipper;

import android.app.Activity;

import com.selrarix.DCBShipper.activitys.RegisterLogin.LoginAcitvity;
import com.selrarix.stub.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** 启动命令：启动清单中的第一屏（登录）并截图 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startShowsLoginScreen() throws Exception {
        Activity activity = StartApp.start();
        List<String> texts = StartApp.texts(activity.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(activity instanceof LoginAcitvity);
        // The collected text list is the failure message, so a failing run shows what the screen
        // actually displayed.
        assertTrue(texts.toString(), texts.contains("登录") && texts.contains("更多"));
    }
}
