/*
 * Robolectric test of the shipper certification screen. It fills the form, checks when the submit
 * button is enabled, and checks the phone-format toasts. It then submits and reads the result from
 * the signed-in account record and from a reopened screen. open builds UserAuthActivity and waits
 * through Mine.settle for its progress dialog to close, so the form shows the server's answer
 * before it is used.
 */
package com.selrarix.DCBShipper.mine;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.user.UserAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 认证：必填与格式检查、两张照片、提交后的审核状态 */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    private static UserAuthActivity open() {
        UserAuthActivity act = Robolectric.buildActivity(UserAuthActivity.class).setup().get();
        Mine.settle();
        return act;
    }

    /**
     * Sets both phone fields, clicks submit and asserts that the latest toast equals toast.
     */
    private static void submitWith(UserAuthActivity act, String mobile, String phone, String toast) {
        Mine.type(act, R.id.edit_mobile, mobile);
        Mine.type(act, R.id.edit_phone, phone);
        Mine.click(act, R.id.tv_ok);
        assertEquals(toast, Mine.toast());
    }

    @Test
    public void checkedSubmittedAndUnderReview() throws Exception {
        JsonObject u = Mine.signIn("13800001002");
        UserAuthActivity act = open();
        View ok = act.findViewById(R.id.tv_ok);
        Mine.type(act, R.id.edit_company_name, "天津调车物流有限公司");
        Mine.type(act, R.id.edit_addr, "天津市河西区友谊路1号");
        Mine.type(act, R.id.edit_linkman, "王经理");
        Mine.type(act, R.id.edit_mobile, "13800001002");
        Mine.type(act, R.id.edit_phone, "022-23456789");
        Mine.click(act, R.id.title_right_textview);     // 编辑
        assertFalse(ok.isEnabled());                     // 还没有照片

        Mine.pickPicture(act, act.findViewById(R.id.layout_add_transport_certificate));
        // The add-photo area becomes GONE once the picked picture is shown, which marks the first
        // pick as done.
        TestSupport.await(() -> act.findViewById(R.id.layout_add_transport_certificate).getVisibility() == View.GONE);
        Mine.settle();
        // One photo is not enough; submit stays disabled until both photos are present.
        assertFalse(ok.isEnabled());
        Mine.pickPicture(act, act.findViewById(R.id.layout_add_business_license));
        TestSupport.await(ok::isEnabled);
        Mine.settle();
        // Clearing a required field disables submit again and refilling it enables it, so the
        // enabled state follows text changes.
        Mine.type(act, R.id.edit_linkman, "");
        assertFalse(ok.isEnabled());
        Mine.type(act, R.id.edit_linkman, "王经理");
        assertTrue(ok.isEnabled());

        // A seven-digit mobile number gets the mobile-format toast.
        submitWith(act, "1380000", "022-23456789", "输入的手机号码格式不正确");
        // A five-digit landline gets the landline-format toast; "02223456789" without the dash is
        // then accepted.
        submitWith(act, "13800001002", "23456", "输入的固定电话格式不正确");
        Mine.type(act, R.id.edit_phone, "02223456789");
        Mine.click(act, R.id.tv_ok);
        TestSupport.await(act::isFinishing);
        // A successful submission finishes the screen with result code 100.
        assertEquals(100, shadowOf(act).getResultCode());

        JsonObject cert = u.getAsJsonObject("cert");
        // The account's cert record must hold status "1", the typed link man, and uploaded image
        // URLs whose files can be downloaded.
        assertEquals("1", cert.get("status").getAsString());
        assertEquals("王经理", cert.get("linkMan").getAsString());
        assertTrue(cert.get("bizLic").getAsString().startsWith("http://uif.example:8088/"));
        assertTrue(Mine.download(cert.get("transportPermit").getAsString()).length > 0);

        // 再次打开：显示已提交的资料，不可编辑
        UserAuthActivity again = open();
        EditText name = again.findViewById(R.id.edit_company_name);
        assertEquals("天津调车物流有限公司", name.getText().toString());
        assertEquals("02223456789", ((EditText) again.findViewById(R.id.edit_phone)).getText().toString());
        // When reopened with submitted data, the fields, the business-license picker and submit
        // are all disabled.
        assertFalse(name.isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.layout_add_business_license).getVisibility());
        assertFalse(again.findViewById(R.id.tv_ok).isEnabled());
    }
}
