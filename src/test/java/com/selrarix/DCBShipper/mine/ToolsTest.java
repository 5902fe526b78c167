/*
 * Robolectric tests that sign in, open one of the user screens, drive it through the Mine helpers
 * and then check toasts, started intents and the signed-in user's JSON object returned by
 * Mine.signIn. The feedback test submits twice with a blank field before a valid submission, so it
 * can show that nothing reaches the user object until both fields are filled. The list test
 * follows a row tap to a browser intent and downloads that page. The last test calls the detail
 * page's file-chooser callback by reflection.
 */
package com.selrarix.DCBShipper.mine;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.user.ActivityDetialActivity;
import com.selrarix.DCBShipper.activitys.user.FeelBackActivity;
import com.selrarix.DCBShipper.activitys.user.SettingActivity;
import com.selrarix.DCBShipper.activitys.user.UserToolsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 意见反馈、工具页的活动列表与活动详情 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Fills title and content, then taps the title bar's right-hand text, which acts as the submit
     * button on this screen.
     */
    private static void submit(FeelBackActivity act, String title, String content) {
        Mine.type(act, R.id.iTxTitle, title);
        Mine.type(act, R.id.iTxSugest, content);
        Mine.click(act, R.id.title_right_textview);
    }

    @Test
    public void feedbackNeedsTitleAndContent() throws Exception {
        JsonObject u = Mine.signIn("13800001004");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Mine.click(setting, R.id.layout_feelback);
        FeelBackActivity act = Mine.next(setting, FeelBackActivity.class);
        submit(act, "", "司机迟到");
        assertEquals("请输入标题", Mine.toast());
        submit(act, "建议", "");
        assertEquals("请输入具体意见", Mine.toast());
        // Two rejected submissions must leave no "feedback" key on the user object, so validation
        // has to stop the request before anything is stored.
        assertFalse(u.has("feedback"));
        submit(act, "建议", "希望增加夜间配送");
        // The activity finishes only after a successful submission, so waiting here keeps the
        // toast and JSON checks from running before the reply is handled.
        TestSupport.await(act::isFinishing);
        assertEquals("提交意见反馈成功", Mine.toast());
        // Index 0 must be the valid submission, because the two rejected attempts stored nothing.
        assertEquals("希望增加夜间配送", u.getAsJsonArray("feedback").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void activityListAndDetail() throws Exception {
        Mine.signIn("13800001005");
        UserToolsActivity tools = Robolectric.buildActivity(UserToolsActivity.class).setup().get();
        // Lets the activity list load before its rows are counted.
        Mine.settle();
        ListView list = tools.findViewById(R.id.activity_list);
        // Position 1 is the second of the two activities; the same row is then clicked so its URL
        // can be compared with its title.
        assertEquals(2, list.getCount());
        assertEquals("分享有礼", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // 点一行用浏览器打开活动页
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent browse = shadowOf(tools).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The intent's data string is the page URL; decoding the downloaded bytes as UTF-8 lets
        // the Chinese title be matched as text.
        String page = new String(Mine.download(browse.getDataString()), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("分享有礼"));

        // activityId "2" selects the same activity as list row 1, so the detail page should show
        // the same title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetialActivity.class).putExtra("activityId", "2");
        ActivityDetialActivity detail = Robolectric.buildActivity(ActivityDetialActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        // The detail is filled in asynchronously, so the title is read only after it becomes
        // non-empty.
        TestSupport.await(() -> title.length() > 0);
        assertEquals("分享有礼", title.getText().toString());
        assertEquals("2017-04-15", ((TextView) detail.findViewById(R.id.tv_date)).getText().toString());
        WebView web = detail.findViewById(R.id.webview_content);
        // The body is handed to the WebView through loadDataWithBaseURL, so the shadow's last call
        // holds the HTML to search.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("把调车宝分享给朋友"));
    }

    /** 活动详情里的文件输入：旧版 WebView 调用 openFileChooser，答复未选文件 */
    @Test
    public void detailFileInputOnOlderWebViewGetsNoFile() throws Exception {
        ActivityDetialActivity detail = Robolectric.buildActivity(ActivityDetialActivity.class).setup().get();
        WebChromeClient client = shadowOf((WebView) detail.findViewById(R.id.webview_content)).getWebChromeClient();
        // The method is looked up by reflection on the client's own class because it is called
        // with the older three-argument signature rather than through a WebChromeClient method.
        Method chooser = client.getClass().getMethod("openFileChooser", ValueCallback.class, String.class, String.class);
        chooser.setAccessible(true);
        // Starting from Uri.EMPTY rather than null means a null afterwards proves the callback ran
        // and answered with no file.
        Uri[] chosen = {Uri.EMPTY};
        chooser.invoke(client, (ValueCallback<Uri>) uri -> chosen[0] = uri, "image/*", "");
        assertNull(chosen[0]);
    }
}
