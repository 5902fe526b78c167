/*
 * Checks paging and filtering in the task tab's list with ten rows per page. Eleven waybills fill
 * one page plus one row that loads on scrolling to the end, and a pull-down reloads page one with
 * the newest first. The 待定车 and 待到达 filters then show only booked or only confirmed waybills. A
 * second test switches tabs while the request for all waybills is still unanswered.
 */
package com.selrarix.DCBShipper.waybill;

import android.widget.GridView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.factory.FragmentFactory;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshGridView;
import com.selrarix.stub.TaskApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.selrarix.DCBShipper.waybill.Waybills.click;
import static com.selrarix.DCBShipper.waybill.Waybills.publish;
import static com.selrarix.DCBShipper.waybill.Waybills.row;
import static com.selrarix.DCBShipper.waybill.Waybills.text;
import static org.junit.Assert.assertEquals;

/** 运单：全部 / 待定车 / 待到达，每页 10 条，滚动到底加载下一页，下拉重新加载 */
@RunWith(RobolectricTestRunner.class)
public class WaybillListTest {

    @Test
    public void listsTabsPagesAndReloads() throws Exception {
        MainActivity main = Waybills.main("13700070001", R.id.rb_task);
        String first = null;
        // Eleven is one more than the page size of ten, so exactly one row lands on page two.
        for (int i = 0; i < 11; i++) {
            String id = publish("{}");
            // Keeps only the oldest id; once confirmed it sorts last, at row 10 after the scroll.
            first = first == null ? id : first;
        }
        TaskApi.confirm(first, "2001");
        PullToRefreshGridView pull = FragmentFactory.getFragment(1).getView().findViewById(R.id.pull_list);
        GridView grid = pull.getRefreshableView();
        Waybills.pullDown(pull);
        Waybills.listed(10);
        assertEquals("预约中", text(row(grid, 0), R.id.tv_task_status));
        assertEquals("天津市天津市河西区", text(row(grid, 0), R.id.tv_start));
        assertEquals("6.8米", text(row(grid, 0), R.id.tv_car_lenght));
        Waybills.scrollToEnd(pull);
        Waybills.listed(11);
        assertEquals("已定车", text(row(grid, 10), R.id.tv_task_status));
        Waybills.scrollToEnd(pull);   // 没有下一页

        // 新运单：下拉后重新取第一页，新的在前
        TaskApi.confirm(publish("{toCity:'廊坊市',toProvince:'河北省',toDistrict:'广阳区'}"), "2004");
        Waybills.pullDown(pull);
        Waybills.listed(10);
        assertEquals("河北省廊坊市广阳区", text(row(grid, 0), R.id.tv_end));

        // 待定车 shows the ten booked waybills, so its last row, 9, is 预约中.
        click(main, R.id.tv_car);
        Waybills.listed(10);
        assertEquals("预约中", text(row(grid, 9), R.id.tv_task_status));
        // 待到达 shows the two confirmed waybills.
        click(main, R.id.tv_arrive);
        Waybills.listed(2);
        assertEquals("已定车", text(row(grid, 1), R.id.tv_task_status));
    }

    /** 全部的请求未答复时切到待定车：答复不进待定车，待定车取自己的；回到全部再取全部 */
    @Test
    public void switchingTabsWhileLoading() throws Exception {
        // One booked and one confirmed waybill; the pull-down request is still pending when the
        // tab switches, yet 待定车 must show only its own single row.
        MainActivity main = Waybills.main("13700070023", R.id.rb_task);
        publish("{}");
        TaskApi.confirm(publish("{}"), "2001");
        Waybills.pullDown(FragmentFactory.getFragment(1).getView().findViewById(R.id.pull_list));
        click(main, R.id.tv_car);
        GridView grid = Waybills.listed(1);
        assertEquals("预约中", text(row(grid, 0), R.id.tv_task_status));
        click(main, R.id.tv_all);
        Waybills.listed(2);
    }
}
