/*
 * Robolectric tests of SettingActivity. The first covers updates: with no newer release the screen
 * reports it is up to date. MineApi.release then publishes the next version number, and the
 * package manager is told the downloaded archive has the installed app's package and signatures.
 * Confirming the upgrade must download the apk, fill the progress dialog to 100 and start an
 * install Intent for the file. The second test toggles the message-voice checkbox, opens the
 * message list and three web pages, then signs out. open signs in on a reset app before building
 * the screen.
 */
package com.selrarix.DCBShipper.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.RegisterLogin.LoginAcitvity;
import com.selrarix.DCBShipper.activitys.message.MessageListActivity;
import com.selrarix.DCBShipper.activitys.user.SettingActivity;
import com.selrarix.DCBShipper.activitys.user.WebViewActivity;
import com.selrarix.DCBShipper.constants.Urls;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.stub.MineApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 设置：检查更新与下载、消息开关、内容页、退出登录 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private SettingActivity open(String phone) throws Exception {
        Mine.signIn(phone);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void newerVersionDownloadedAndInstalled() throws Exception {
        SettingActivity act = open("13800001006");
        Mine.click(act, R.id.layout_update);     // 替身如种子：与已装应用同版本
        Mine.settle();
        assertEquals("已经是最新版本", Mine.toast());
        // Publishes a release one above the installed version number, so the next check finds an
        // update.
        MineApi.release(Utils.getVersionNumber(app) + 1);
        // 设备上的签名比对：下载包与已装应用同包同签名
        File apk = new File(Environment.getExternalStorageDirectory(), "DCB_DEFAULT_DIR/DCBShipper.apk");
        Signature[] sign = {new Signature("0a1b2c3d")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = sign;
        // The same Signature array is set on the archive at that path and on the installed
        // package, so both report the same package and signatures.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = sign;

        Mine.click(act, R.id.layout_update);
        // Waits for the confirmation dialog, recognised by having a title view.
        TestSupport.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iTxTitle) != null);
        Mine.dialog(R.id.iBtSure);               // 是否要升级？
        // The latest dialog after confirming is taken to be the download progress dialog.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        TestSupport.await(() -> !progress.isShowing());
        // Progress must reach 100 by the time the dialog is dismissed.
        assertEquals(100, progress.getProgress());
        Intent install = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install Intent points at the downloaded file's path.
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // The file on disk must equal the server's apk byte for byte.
        assertArrayEquals(Mine.download(Urls.IP_TEST + "/dcbuif/download/DCBShipper.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void switchPagesAndLogout() throws Exception {
        SettingActivity act = open("13800001007");
        CheckBox voice = act.findViewById(R.id.layout_btn_msg);
        // The voice setting starts unchecked; checking it stores 1 and unchecking it stores 2, not
        // 0.
        assertFalse(voice.isChecked());
        Mine.click(act, R.id.layout_btn_msg);
        assertTrue(voice.isChecked());
        assertEquals(1, SesSharedReferences.getIsVoicePlay(app));
        Mine.click(act, R.id.layout_btn_msg);
        assertFalse(voice.isChecked());
        assertEquals(2, SesSharedReferences.getIsVoicePlay(app));

        Mine.click(act, R.id.layout_msg);
        assertEquals(MessageListActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // Parallel arrays: clicking rows[i] must open a WebViewActivity titled titles[i] that
        // loads urls[i].
        int[] rows = {R.id.layout_clause, R.id.layout_rules, R.id.layout_about};
        String[] urls = {Urls.SHIPPER_SERVER, Urls.SHIPPER_RULE, Urls.SHIPPER_ABOUT_US};
        String[] titles = {"服务条款", "货主守则", "关于我们"};
        for (int i = 0; i < rows.length; i++) {
            Mine.click(act, rows[i]);
            WebViewActivity page = Mine.next(act, WebViewActivity.class);
            assertEquals(titles[i], page.getIntent().getStringExtra("title"));
            assertEquals(urls[i], shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        }

        Mine.click(act, R.id.tv_exist);
        Mine.dialog(R.id.iBtSure);               // 是否退出登录？
        // Sign-out finishes the settings screen and opens login; the user id and token are cleared
        // but the phone number is kept.
        TestSupport.await(act::isFinishing);
        assertEquals(LoginAcitvity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertNull(SesSharedReferences.getUserId(app));
        assertNull(SesSharedReferences.getToken(app));
        assertEquals("13800001007", SesSharedReferences.getUserPhone(app));
    }
}
