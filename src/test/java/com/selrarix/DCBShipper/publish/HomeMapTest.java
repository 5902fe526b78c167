/*
 * Robolectric test of the home map: it gets the fragment's private AMap by reflection, moves the
 * camera over the seeded drivers and waits for the top text and the screen markers to catch up.
 * The expected number of drivers in transit is counted from TaskApi.DRIVERS, so the check follows
 * the seed data. Zooming out then checks that the five cars merge into one cluster marker.
 */
package com.selrarix.DCBShipper.publish;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.factory.FragmentFactory;
import com.selrarix.DCBShipper.fragment.home.HomeFragment;
import com.selrarix.stub.TaskApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static com.selrarix.DCBShipper.TestSupport.await;
import static org.junit.Assert.assertEquals;

/** 首页：地图移到司机附近，顶部显示在线与运输中车辆数，车辆按屏幕网格聚合 */
@RunWith(RobolectricTestRunner.class)
public class HomeMapTest {

    @Test
    public void movingTheMapShowsCountsAndClusteredCars() throws Exception {
        MainActivity main = Publish.startMain("13700060001");
        // The map is a private field of the first fragment, so it is read by reflection.
        Field f = HomeFragment.class.getDeclaredField("mAMap");
        f.setAccessible(true);
        AMap map = (AMap) f.get(FragmentFactory.getFragment(0));
        TextView top = (TextView) main.findViewById(R.id.home_carmessage_tv);

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.09, 117.21), 11)); // 种子司机都在 10 公里内
        // The expected in-transit count is taken from driverState "1" in the seed list rather than
        // fixed in the test.
        long driving = TaskApi.DRIVERS.stream().filter(d -> "1".equals(d.get("driverState").getAsString())).count();
        // Whitespace and non-breaking spaces are removed before comparing, so only the words and
        // the two numbers matter.
        await(() -> top.getText().toString().replaceAll("[\\s\u00a0]", "").equals("所有在线车辆数5运输中车辆数" + driving));
        assertEquals(5, map.getMapScreenMarkers().size()); // 相距数公里，各自一个标记
        await(() -> main.findViewById(R.id.home_address_tv).getVisibility() == View.GONE); // 逆地理编码连不上

        map.moveCamera(CameraUpdateFactory.zoomTo(8)); // 缩小后同一网格内的合为一个
        await(() -> map.getMapScreenMarkers().size() == 1);
        // At zoom 8 all five cars share one grid cell, and the cluster's title carries the count.
        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals("聚合点5", markers.get(0).getTitle());
    }
}
