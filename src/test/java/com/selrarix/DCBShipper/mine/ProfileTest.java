/*
 * Robolectric test of the personal-info screen. It changes the avatar through Mine.pickPicture,
 * then changes sex and age through a wheel popup, and after each step checks the account record,
 * the stored logo and the displayed text. open fetches the shipper detail with UserDao, receives
 * the reply on a main-looper Handler, and passes the parsed ShipperResultBean as the shpper_obj
 * extra to the activity it builds.
 */
package com.selrarix.DCBShipper.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.user.UserInfoActivity;
import com.selrarix.DCBShipper.bean.ShipperResultBean;
import com.selrarix.DCBShipper.dao.UserDao;
import com.selrarix.DCBShipper.utils.SesSharedReferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人信息：换头像（相册 → 剪切 → 上传）、性别、年龄 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** 像“我的”页那样取货主详情后打开个人信息 */
    private UserInfoActivity open(String userId) {
        // A one-element array lets the anonymous Handler publish the result, since captured locals
        // must be effectively final.
        ShipperResultBean[] detail = new ShipperResultBean[1];
        new UserDao().getShipperDetailInfo(userId, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj is expected to be the JSON reply string, parsed straight into the bean.
                detail[0] = new Gson().fromJson((String) msg.obj, ShipperResultBean.class);
            }
        });
        // Blocks until the reply has been parsed and stored.
        TestSupport.await(() -> detail[0] != null);
        Intent intent = new Intent(app, UserInfoActivity.class).putExtra("shpper_obj", detail[0]);
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    /** 在弹出的滚轮上向上拖 steps 行后确定 */
    private static void pick(int steps) {
        android.view.View wheel = Mine.popup(R.id.wheelKindsOne);
        // One wheel row is taken as 40 dp converted to pixels, so at density 1.5 a step is 60 px.
        float step = 40 * wheel.getResources().getDisplayMetrics().density;
        Mine.touch(wheel, MotionEvent.ACTION_DOWN, 10, 200);
        // Drags up by steps rows plus half a row from y = 200; with steps 2 at density 1 the
        // finger ends at 200 - 80 - 20 = 100.
        Mine.touch(wheel, MotionEvent.ACTION_MOVE, 10, 200 - step * steps - step / 2);
        Mine.touch(wheel, MotionEvent.ACTION_UP, 10, 200 - step * steps - step / 2);
        Mine.popup(R.id.txSure).performClick();
    }

    @Test
    public void avatarUploadedThenSexAndAge() throws Exception {
        JsonObject u = Mine.signIn("13800001001");
        UserInfoActivity act = open(u.get("userId").getAsString());
        assertEquals("13800001001", ((TextView) act.findViewById(R.id.tv_mobile)).getText().toString());

        File clipped = Mine.pickPicture(act, act.findViewById(R.id.img_head));
        // Waits until the account record gains a logo, which marks the upload as answered.
        TestSupport.await(() -> u.has("logo"));
        Mine.settle();
        String logo = u.get("logo").getAsString();
        assertTrue(logo, logo.startsWith("http://uif.example:8088/"));
        // The uploaded URL must also be saved as the app's stored logo.
        assertEquals(logo, SesSharedReferences.getUserLogo(app));
        // The downloaded logo must equal the cropped file byte for byte.
        assertArrayEquals(Files.readAllBytes(clipped.toPath()), Mine.download(logo));

        TextView sex = act.findViewById(R.id.tv_sex);
        TextView age = act.findViewById(R.id.tv_age);
        Mine.click(act, R.id.layout_sex);
        pick(1);
        TestSupport.await(() -> "女".equals(sex.getText().toString()));
        // Moving one row gives "女" on screen and sex "0" in the record.
        assertEquals("0", u.get("sex").getAsString());
        Mine.click(act, R.id.layout_age);
        pick(2);
        // Moving two rows gives "80后", stored as that same text.
        TestSupport.await(() -> "80后".equals(age.getText().toString()));
        assertEquals("80后", u.get("age").getAsString());
        // The later sex and age edits must leave the logo unchanged.
        assertEquals(logo, u.get("logo").getAsString());

        // 返回时告诉“我的”页资料已改
        Mine.click(act, R.id.title_left_imageview);
        // Leaving through the title's back button sets result code 100 and finishes the screen.
        assertEquals(100, shadowOf(act).getResultCode());
        assertTrue(act.isFinishing());
    }
}
