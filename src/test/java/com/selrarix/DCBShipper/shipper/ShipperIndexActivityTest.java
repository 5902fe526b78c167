package com.selrarix.DCBShipper.shipper;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.activitys.shipper.ShipperIndexActivity;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.stub.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** 发货：首页“发货”打开的发布表单 */
@RunWith(RobolectricTestRunner.class)
public class ShipperIndexActivityTest {

    @Test
    public void sendTaskShowsFormWithBaseDataCarClasses() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn("13600000001");
        TestSupport.resetApp();
        Constants.baseInfo = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_sendtask).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ShipperIndexActivity form = Robolectric.buildActivity(ShipperIndexActivity.class, intent).setup().get();
        TestSupport.await(() -> Constants.baseInfo != null);

        form.findViewById(R.id.tv_car_type).performClick();
        PopupWindow pop = shadowOf(form.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) pop.getContentView().findViewById(R.id.company_info_listview);
        JsonArray cars = UserApi.seed().getAsJsonObject("basedata").getAsJsonArray("carClassifyList");
        assertEquals(cars.size(), list.getAdapter().getCount());
        for (int i = 0; i < cars.size(); i++) {
            assertEquals(cars.get(i).getAsJsonObject().get("classifyName").getAsString(), list.getAdapter().getItem(i));
        }
        list.performItemClick(null, 1, 1);
        assertFalse(pop.isShowing());
        assertEquals(list.getAdapter().getItem(1), ((TextView) form.findViewById(R.id.tv_car_type)).getText().toString());
    }
}
