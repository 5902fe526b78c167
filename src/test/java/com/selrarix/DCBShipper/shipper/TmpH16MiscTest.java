package com.selrarix.DCBShipper.shipper;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.shipper.CrossAreaInputActivity;
import com.selrarix.DCBShipper.activitys.shipper.CopyDriverAttentionActivity;
import com.selrarix.DCBShipper.activitys.user.UserMyDriverActivity;
import com.selrarix.DCBShipper.bean.ChooseAddress;
import com.selrarix.stub.TaskApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TmpH16MiscTest {
    @Test
    public void misc() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn("13600000004");
        CrossAreaInputActivity c = Robolectric.buildActivity(CrossAreaInputActivity.class, new Intent().putExtra("flag", 3)).setup().get();
        c.findViewById(R.id.shipper_bus_line_linear).performClick();
        PopupWindow p = shadowOf(c.getApplication()).getLatestPopupWindow();
        p.getContentView().findViewById(R.id.txSure).performClick();
        System.out.println("ADDR " + ((TextView) c.findViewById(R.id.edt_shipper_line)).getText());
        ((EditText) c.findViewById(R.id.edt_shipper_bus_width)).setText("某路1号");
        c.findViewById(R.id.title_right_textview).performClick();
        TestSupport.await(c::isFinishing);
        ChooseAddress a = (ChooseAddress) shadowOf(c).getResultIntent().getSerializableExtra("address");
        System.out.println("RES " + shadowOf(c).getResultCode() + " " + a.getDetailDress());

        UserMyDriverActivity m = Robolectric.buildActivity(UserMyDriverActivity.class).setup().get();
        TestSupport.await(() -> m.findViewById(R.id.my_linearLayout) != null && ((ViewGroup) m.findViewById(R.id.my_linearLayout)).getChildCount() > 0);
        ViewGroup g = (ViewGroup) m.findViewById(R.id.my_linearLayout);
        System.out.println("GROUPS " + g.getChildCount() + " " + ((TextView) g.getChildAt(0).findViewById(R.id.tv_group)).getText());

        new com.selrarix.DCBShipper.dao.TaskBaseInfoDao().getTaskBaseInfo(new android.os.Handler());
        TestSupport.await(() -> com.selrarix.DCBShipper.constants.Constants.baseInfo != null);
        String drv = TaskApi.DRIVERS.get(0).get("id").getAsString();
        String gid = TaskApi.groups(TestSupport.class.getName().isEmpty() ? "" : com.selrarix.DCBShipper.utils.SesSharedReferences.getUserId(m)).get(0).get("id").getAsString();
        com.google.gson.JsonObject rel = new com.google.gson.JsonObject();
        rel.addProperty("shipperId", com.selrarix.DCBShipper.utils.SesSharedReferences.getUserId(m)); rel.addProperty("driverId", drv); rel.addProperty("relateState", "1"); rel.addProperty("groupId", gid);
        TaskApi.RELATIONS.add(rel);
        CopyDriverAttentionActivity d = Robolectric.buildActivity(CopyDriverAttentionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        android.widget.ExpandableListView e = (android.widget.ExpandableListView) d.findViewById(R.id.expandableListView);
        System.out.println("EXP " + e.getExpandableListAdapter().getGroupCount() + " " + e.getExpandableListAdapter().getChildrenCount(0));
    }
}
