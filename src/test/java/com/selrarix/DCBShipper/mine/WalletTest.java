/*
 * One long Robolectric test covers the wallet in order because each step needs state left by the
 * one before: the bound card is what the withdrawal screen picks, and the withdrawal empties the
 * balance that the wallet page shows again. The test plays the server by writing "dcbb" and
 * "score" on the signed-in user object, and checks the "dcbb" and "cards" values left on that
 * object afterwards. Screens are opened with Mine.next, and results are passed back with
 * Mine.back.
 */
package com.selrarix.DCBShipper.mine;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.user.UserBankCardListActivity;
import com.selrarix.DCBShipper.activitys.user.UserBindBankCardActivity;
import com.selrarix.DCBShipper.activitys.user.UserWalletActivity;
import com.selrarix.DCBShipper.activitys.user.UserWithdrawalsActivity;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 钱包：余额与积分、绑卡、删卡、提现 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private static String text(android.app.Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * The card list is a pull-to-refresh wrapper, so the rows are counted on its inner GridView.
     */
    private static GridView cards(UserBankCardListActivity list) {
        return ((PullToRefreshGridView) list.findViewById(R.id.pull_list)).getRefreshableView();
    }

    /**
     * Types the amount, taps OK, settles so the reply is handled, and expects exactly one toast;
     * each call checks one local rule or one server outcome.
     */
    private static void withdraw(UserWithdrawalsActivity act, String amount, String toast) {
        Mine.type(act, R.id.edit_money, amount);
        Mine.click(act, R.id.tv_ok);
        Mine.settle();
        assertEquals(toast, Mine.toast());
    }

    @Test
    public void balanceCardsAndWithdrawal() throws Exception {
        JsonObject u = Mine.signIn("13800001003");
        u.addProperty("dcbb", "150.5");
        u.addProperty("score", "88");
        UserWalletActivity wallet = Robolectric.buildActivity(UserWalletActivity.class).setup().get();
        Mine.settle();
        // A stored "150.5" is shown with two decimals, as "150.50".
        assertEquals("150.50", text(wallet, R.id.tv_money));
        assertEquals("88分", text(wallet, R.id.tv_integral_num));

        // 绑卡：三项都有才可点
        Mine.click(wallet, R.id.layout_bank_card);
        UserBankCardListActivity list = Mine.next(wallet, UserBankCardListActivity.class);
        Mine.settle();
        assertEquals(0, cards(list).getCount());
        Mine.click(list, R.id.title_right_imageview);
        UserBindBankCardActivity bind = Mine.next(list, UserBindBankCardActivity.class);
        View ok = bind.findViewById(R.id.tv_ok);
        Mine.type(bind, R.id.edit_name, "王经理");
        Mine.type(bind, R.id.edit_card_num, "6222");
        // With name and number filled but no bank chosen, the button must still be disabled,
        // because all three fields are required.
        assertFalse(ok.isEnabled());
        Mine.click(bind, R.id.layout_bank_name);
        View wheel = Mine.popup(R.id.wheelKindsOne);
        Mine.touch(wheel, MotionEvent.ACTION_DOWN, 10, 200);
        // Drags the wheel up 60 dp, converted to pixels by the screen density; at density 1 the
        // pointer moves from y=200 to y=140.
        Mine.touch(wheel, MotionEvent.ACTION_MOVE, 10, 200 - 60 * wheel.getResources().getDisplayMetrics().density);
        Mine.popup(R.id.txSure).performClick();
        assertEquals("中国建设银行", text(bind, R.id.tv_bank_name));
        assertTrue(ok.isEnabled());
        // Clearing the name alone has to disable the button again, so the enabled state is
        // rechecked on each edit.
        Mine.type(bind, R.id.edit_name, "");
        assertFalse(ok.isEnabled());
        Mine.type(bind, R.id.edit_name, "王经理");
        Mine.click(bind, R.id.tv_ok);
        // "6222" has only four digits; length is checked on tapping OK, not through the button's
        // enabled state.
        assertEquals("银行卡号不能低于9位数字", Mine.toast());
        Mine.type(bind, R.id.edit_card_num, "6222021234567890");
        Mine.click(bind, R.id.tv_ok);
        TestSupport.await(bind::isFinishing);
        assertEquals("银行卡绑定成功", Mine.toast());
        // Hands the bind screen's result back to the card list, which must reload before the new
        // card shows.
        Mine.back(list, bind);
        Mine.settle();
        assertEquals(1, cards(list).getCount());
        View row = cards(list).getChildAt(0);
        assertEquals("中国建设银行", ((TextView) row.findViewById(R.id.tv_bank_name)).getText().toString());
        // Only the last four digits of 6222021234567890 stay visible, behind three masked groups.
        assertEquals("**** **** **** 7890", ((TextView) row.findViewById(R.id.tv_card_num)).getText().toString());

        // 提现：选卡，金额检查，超出余额由后台拒绝
        Mine.click(wallet, R.id.layout_withdrawals);
        UserWithdrawalsActivity draw = Mine.next(wallet, UserWithdrawalsActivity.class);
        // The hint is built from the balance shown when the screen opened (150.50).
        assertEquals("本次最多提现150.50元", ((EditText) draw.findViewById(R.id.edit_money)).getHint().toString());
        // No card has been chosen yet, so even a valid amount gets the choose prompt.
        withdraw(draw, "10", "请选择");
        Mine.click(draw, R.id.layout_bank_card);
        UserBankCardListActivity choose = Mine.next(draw, UserBankCardListActivity.class);
        Mine.settle();
        // Opened from the withdrawal screen, the list works as a picker: tapping a row sets the
        // result that Mine.back returns.
        cards(choose).getChildAt(0).performClick();
        Mine.back(draw, choose);
        assertEquals("中国建设银行(7890)", text(draw, R.id.tv_bank_card));
        withdraw(draw, "-5", "提款金额不能为负数");
        // 1.234 has three decimals and is refused as a bad format.
        withdraw(draw, "1.234", "提款金额格式错误");
        // 200 is above the 150.50 limit known to the screen and is refused locally.
        withdraw(draw, "200", "本次最多提现150.50元");
        u.addProperty("dcbb", "20");          // 余额在别处已用掉
        // The screen still allows up to 150.50, so 100 passes the local check and is refused only
        // by the back end, which now holds 20.
        withdraw(draw, "100", "提现失败");
        // 20 equals the new back-end balance, so it succeeds and leaves 0.
        withdraw(draw, "20", "提现成功");
        assertEquals(0, Double.parseDouble(u.get("dcbb").getAsString()), 0);
        Mine.back(wallet, draw);
        Mine.settle();
        assertEquals("0.00", text(wallet, R.id.tv_money));

        // 长按删卡
        GridView grid = cards(list);
        // Calls the long-click listener directly with row 0, since the test needs that listener to
        // run on the first card.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        // Confirms the delete dialog; without it the card stays.
        Mine.dialog(R.id.iBtSure);
        Mine.settle();
        assertEquals(0, cards(list).getCount());
        // The card must also be gone from the user object's "cards" array, not just from the grid.
        assertEquals(0, u.getAsJsonArray("cards").size());
    }
}
