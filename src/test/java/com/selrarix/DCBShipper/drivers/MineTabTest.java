/*
 * Drives the Mine tab of MainActivity for one signed-in user. The avatar path and coin balance are
 * seeded on the account object first. The test then checks name, phone and avatar, and checks that
 * each row starts its screen. Sharing through the platform dialog must raise the balance, both on
 * that account object and in the wallet screen.
 */
package com.selrarix.DCBShipper.drivers;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.activitys.user.SettingActivity;
import com.selrarix.DCBShipper.activitys.user.TaskNoAppraiseActivity;
import com.selrarix.DCBShipper.activitys.user.UserAuthActivity;
import com.selrarix.DCBShipper.activitys.user.UserInfoActivity;
import com.selrarix.DCBShipper.activitys.user.UserMyDriverActivity;
import com.selrarix.DCBShipper.activitys.user.UserToolsActivity;
import com.selrarix.DCBShipper.activitys.user.UserWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.selrarix.DCBShipper.TestSupport.await;
import static com.selrarix.DCBShipper.drivers.Drivers.awaitToast;
import static com.selrarix.DCBShipper.drivers.Drivers.click;
import static com.selrarix.DCBShipper.drivers.Drivers.next;
import static com.selrarix.DCBShipper.drivers.Drivers.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 我的：姓名、手机号、头像，各行打开的界面；分享得调车宝币，钱包余额随之增加 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void showsUserOpensRowsAndShareCreditsWallet() throws Exception {
        JsonObject u = TestSupport.signIn("13600080101");
        // A 64x48 PNG in the app cache gives the avatar check a width of 64 that only this image
        // has.
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        u.addProperty("logo", avatar.getPath());
        // The starting balance is 12.5 and the share step expects 17.5, so one share must credit
        // 5.
        u.addProperty("dcbb", "12.5");
        // The seeding above comes first so the values are in place when the tab requests the
        // user's details.
        MainActivity main = Drivers.mine();

        View page = main.getWindow().getDecorView();
        // The expected name ends with the last four digits of the signed-in number.
        await(() -> "货主0101".equals(text(page, R.id.tv_username))); // 货主详情答复后才填
        assertEquals("13600080101", text(page, R.id.tv_mobile));
        ImageView head = main.findViewById(R.id.img_head);
        // A placeholder or non-bitmap drawable fails this check until the 64-pixel-wide bitmap
        // written above is shown.
        await(() -> {
            Drawable d = head.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 64;
        });

        // rows and screens are parallel arrays of seven entries: clicking rows[i] must start
        // screens[i], so both must be reordered together.
        int[] rows = {R.id.img_head, R.id.layout_auth, R.id.layout_myDriver, R.id.layout_myWallet, R.id.layout_myTask,
                R.id.layout_tool, R.id.layout_setting};
        Class<?>[] screens = {UserInfoActivity.class, UserAuthActivity.class, UserMyDriverActivity.class,
                UserWalletActivity.class, TaskNoAppraiseActivity.class, UserToolsActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            // peekNextStartedActivity waits without consuming the intent. getNextStartedActivity
            // on the next line removes it, so each pass sees only the intent its own click
            // started.
            await(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // 分享 → 选一个平台 → ShareSDK 替身完成 → 得调车宝币
        click(main, R.id.img_share);
        // The cast expects the dialog opened by the share click to be an AlertDialog listing the
        // platforms.
        AlertDialog platforms = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(platforms).clickOnItem(0);
        awaitToast("分享成功");
        // 12.5 plus the credit of 5 gives 17.5 on the shared account object.
        await(() -> "17.5".equals(u.get("dcbb").getAsString()));

        click(main, R.id.layout_myWallet);
        UserWalletActivity wallet = next(main, UserWalletActivity.class);
        // The wallet formats the balance with two decimals, so 17.5 is shown as "17.50".
        await(() -> "17.50".equals(text(wallet.findViewById(android.R.id.content), R.id.tv_money)));
    }
}
