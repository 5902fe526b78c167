/*
 * Shared helpers for the login-area tests: setting field text, clicking and waiting for a given
 * toast, and reading a page body over HTTP.
 */
package com.selrarix.DCBShipper.login;

import android.app.Activity;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.selrarix.DCBShipper.TestSupport.await;

/** 本区测试公用：填写输入框、点击并等待提示、读取替身页面 */
class LoginFlowSupport {

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** 点击后等待指定的 Toast 文字 */
    static void clickExpectToast(Activity a, int id, String toast) {
        // Clearing toasts first stops one left over from an earlier step with the same text from
        // satisfying the wait.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 直接 GET 替身上的页面 */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole body and decodes it as UTF-8, whatever charset the response
            // declares.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
