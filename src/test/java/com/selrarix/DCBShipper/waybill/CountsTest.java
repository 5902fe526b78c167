/*
 * Tests the count fragments in MainActivity against waybills whose status, creation date and
 * delivery time are set directly on the stub. Four waybills are spread over today, three days ago
 * and twenty days ago. The test switches between today, week and month on the normal and abnormal
 * pages and opens the abnormal detail list. It then delivers one more abnormal waybill and logs in
 * again, so that both pages reload. assertFigures reads the same four cells on either page.
 */
package com.selrarix.DCBShipper.waybill;

import android.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.activitys.RegisterLogin.LoginAcitvity;
import com.selrarix.DCBShipper.activitys.count.CountExcDetailActivity;
import com.selrarix.DCBShipper.fragment.counts.CountsExcFragment;
import com.selrarix.DCBShipper.fragment.counts.CountsNormalFragment;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshGridView;
import com.selrarix.stub.TaskApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.selrarix.DCBShipper.TestSupport.await;
import static com.selrarix.DCBShipper.waybill.Waybills.click;
import static com.selrarix.DCBShipper.waybill.Waybills.publish;
import static com.selrarix.DCBShipper.waybill.Waybills.text;
import static org.junit.Assert.assertEquals;

/** 统计：今日 / 本周 / 本月的成功与异常统计跟随替身的运单；查看明细；登录后的 "refresh" 广播重新加载两页 */
@RunWith(RobolectricTestRunner.class)
public class CountsTest {

    @Test
    public void periodsFollowTasksDetailAndRefresh() throws Exception {
        MainActivity main = Waybills.main("13700070006", R.id.rb_home);
        String days3 = ago(3);
        // a and c are created today, b three days ago and d twenty days ago. b is priced at 600
        // and the others at 800, as the totals below show.
        String a = publish("{}"), b = publish("{price:'600'}"), c = publish("{}"), d = publish("{}");
        deliver(a, "{abnormalType:'2'}");
        // The status is overwritten on the stub record after delivery. b's createDate is set
        // before its delivery, which is also dated three days ago.
        TaskApi.task(a).addProperty("taskStatus", "6");
        TaskApi.task(b).addProperty("createDate", days3);
        deliver(b, "{time:'" + days3 + "'}");
        TaskApi.task(b).addProperty("taskStatus", "6");
        TaskApi.task(c).addProperty("taskStatus", "8");
        TaskApi.task(d).addProperty("createDate", ago(20));

        click(main, R.id.rb_counts);
        View normal = child(main, CountsNormalFragment.class);
        await(() -> "2".equals(text(normal, R.id.countfragment_total_order)));   // 今日：a、c
        // Today covers a and c: 800 from a, 1 completed (a), 1 closed (c), and 1 of 2 gives 50%.
        assertFigures(normal, "800.00", "1", "1", "50%");
        normal.findViewById(R.id.count_week).performClick();
        await(() -> "3".equals(text(normal, R.id.countfragment_total_order)));
        // The week adds b, so 800 + 600 = 1400 and 2 of 3 are completed; the expected 66% drops
        // the fraction of 66.7.
        assertFigures(normal, "1400.00", "2", "1", "66%");
        normal.findViewById(R.id.count_month).performClick();
        await(() -> "4".equals(text(normal, R.id.countfragment_total_order)));
        // The month adds d, making 4 waybills with the same money and counts, and 2 of 4 gives
        // 50%.
        assertFigures(normal, "1400.00", "2", "1", "50%");

        click(main, R.id.count_exc);   // 异常：期内送达的 a（异常）、b
        View exc = child(main, CountsExcFragment.class);
        await(() -> "100%".equals(text(exc, R.id.countfragment_finish_rate)));
        // On the abnormal page the middle cells hold delivered and abnormal counts. Today only a
        // was delivered, and it was abnormal, so 1 of 1 gives 100%.
        assertFigures(exc, "800.00", "1", "1", "100%");
        exc.findViewById(R.id.count_week).performClick();
        await(() -> "50%".equals(text(exc, R.id.countfragment_finish_rate)));
        // The week also includes b, which was delivered normally, so 1 abnormal of 2 gives 50%.
        assertFigures(exc, "1400.00", "2", "1", "50%");
        exc.findViewById(R.id.count_month).performClick();
        int gray = main.getResources().getColor(R.color.count_tv_color), green = main.getResources().getColor(R.color.tx_green);
        // Selecting month turns the month tab green and the week tab back to gray.
        assertEquals(gray, ((TextView) exc.findViewById(R.id.tv_week)).getCurrentTextColor());
        assertEquals(green, ((TextView) exc.findViewById(R.id.tv_month)).getCurrentTextColor());

        exc.findViewById(R.id.countfragment_check_detail).performClick();
        CountExcDetailActivity detail = Waybills.follow(CountExcDetailActivity.class);
        // The detail list opens for the period selected on the page, here month.
        assertEquals("month", detail.getIntent().getStringExtra("period"));
        GridView rows = ((PullToRefreshGridView) detail.findViewById(R.id.pull_list)).getRefreshableView();
        // One row is expected: a, the only abnormal delivery so far.
        await(() -> rows.getAdapter() != null && rows.getCount() == 1);

        // 又一单异常送达；再次登录后发出的 "refresh" 让两页都重新取数
        deliver(publish("{price:'500'}"), "{abnormalType:'4'}");
        LoginAcitvity login = Robolectric.buildActivity(LoginAcitvity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_name)).setText("13700070006");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        click(login, R.id.tv_login);
        await(login::isFinishing);
        await(() -> "66%".equals(text(exc, R.id.countfragment_finish_rate)));
        // The new 500 delivery brings the money to 800 + 600 + 500 = 1900 and makes 2 abnormal of
        // 3 delivered, expected as 66%.
        assertFigures(exc, "1900.00", "3", "2", "66%");
        await(() -> "5".equals(text(normal, R.id.countfragment_total_order)));
        // The normal page now has 5 waybills. The new one is not marked completed, so 2 of 5 gives
        // 40%.
        assertFigures(normal, "1900.00", "2", "1", "40%");
    }

    /** 代司机装货、启运、送达；report 为送达时的上报 */
    private static void deliver(String taskId, String report) {
        // Unlike Tasks.deliver, this also books driver 2001 before the three steps.
        TaskApi.confirm(taskId, "2001");
        TaskApi.driverMove(taskId, new JsonObject());
        TaskApi.driverMove(taskId, new JsonObject());
        TaskApi.driverMove(taskId, JsonParser.parseString(report).getAsJsonObject());
    }

    private static String ago(int days) {
        // days * 24 * 3600 is an int product, which is then widened by 1000L. For 20 days that is
        // 1,728,000 seconds, well within int range.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 24 * 3600 * 1000L));
    }

    private static View child(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails with the class name, so the assertion shows which page was not found among the
        // fragments.
        throw new AssertionError(type);
    }

    /** 运费、第二至第四格（完成/关闭或总订单/异常订单）与比率 */
    private static void assertFigures(View page, String money, String second, String third, String ratio) {
        assertEquals(money, text(page, R.id.countfragment_total_money));
        assertEquals(second, text(page, R.id.countfragment_finish_order));
        assertEquals(third, text(page, R.id.countfragment_close_order));
        assertEquals(ratio, text(page, R.id.countfragment_finish_rate));
    }
}
