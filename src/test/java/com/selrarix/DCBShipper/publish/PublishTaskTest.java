/*
 * Robolectric tests for publishing a task: filling the route and form, checking each rule the
 * route screen applies, reusing waypoint slots, and keeping the map picker in step with late
 * search replies. The publish test reads the stored task back from the stub as ShipperTaskParams
 * and checks its fields, the bids from drivers of the chosen car class, and the refreshed task
 * tab. Map and geocoding replies cannot come from AMap's services here, so the tests build
 * PoiResult and RegeocodeResult objects and hand them to the screen's listeners. field finds the
 * private objects those listeners live in.
 */
package com.selrarix.DCBShipper.publish;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.interfaces.IGeocodeSearch;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.TestSupport;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.activitys.shipper.AddAreaMapActivity;
import com.selrarix.DCBShipper.activitys.shipper.ShipperBusLineChooseActivity;
import com.selrarix.DCBShipper.activitys.shipper.ShipperIndexActivity;
import com.selrarix.DCBShipper.activitys.task.IdentifyVehicleDetailActivity;
import com.selrarix.DCBShipper.bean.ChooseAddress;
import com.selrarix.DCBShipper.params.ShipperTaskParams;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshGridView;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.view.ChooseMapAddressPop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static com.selrarix.DCBShipper.publish.Publish.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 发货：手动填线路，填表确认发布；替身收下运单，同车型的司机报价，运单页刷新 */
@RunWith(RobolectricTestRunner.class)
public class PublishTaskTest {

    @Test
    public void publishReachesDriversOfItsCarClassAndTheTaskTab() {
        MainActivity main = Publish.startMain("13700060002");
        String me = SesSharedReferences.getUserId(main);
        // The task tab is opened once so its grid exists and can be refreshed after publishing;
        // the test then returns home for the publish button.
        click(main.findViewById(R.id.rb_task));
        GridView tasks = ((PullToRefreshGridView) main.findViewById(R.id.pull_list)).getRefreshableView();
        click(main.findViewById(R.id.rb_home));

        ShipperIndexActivity form = Publish.sendTask(main);
        Publish.fillRoute(form);
        // Car type 1 with driver offers, so no price is typed.
        Publish.release(form, 1, 1, null); // 厢式车，司机报价
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        JsonObject json = Publish.task(me);
        ShipperTaskParams t = new Gson().fromJson(json, ShipperTaskParams.class);
        // A newly published task is expected to have status "1".
        assertEquals("1", json.get("taskStatus").getAsString());
        assertEquals("天津市", t.getFromManualProvince());
        assertEquals("友谊路1号", t.getFromManualDetailAddr());
        assertEquals("北京市", t.getToManualProvince());
        assertEquals("河北省", t.getNodeManualProvince1());
        assertEquals("孙师傅", t.getNodeLinkMan1());
        assertEquals("13911112222", t.getNodeMobilePhone1());
        assertEquals("2", t.getCarClassifyId());
        // The first extra-function button chosen in release gives the single id 21.
        assertEquals("21", t.getCarFuncIds().toString());
        assertEquals("6.8", t.getBoxcarLength());
        assertEquals("2", t.getGoodsType());
        assertEquals("2", t.getAcType());
        assertEquals("1", t.getOfferType());
        // Only non-emptiness is checked because the delivery time comes from the current clock.
        assertFalse(t.getDeliveryTime().isEmpty());
        assertEquals("13900000002", t.getTakeMobilePhone());
        // 厢式车的司机按各自车厢长度报价
        Map<String, String> expected = new HashMap<>();
        // Only the box-truck drivers bid, each at an amount the stub ties to that driver's box
        // length.
        expected.put("2001", "680");
        expected.put("2004", "420");
        assertEquals(expected, Publish.bids(json));
        // 运单页收到 refresh2 后重新加载
        TestSupport.await(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 1);
        // 详情显示所选车型的车长
        tasks.performItemClick(tasks.getAdapter().getView(0, null, tasks), 0, 0);
        IdentifyVehicleDetailActivity detail = Publish.open(main, IdentifyVehicleDetailActivity.class);
        TextView length = detail.findViewById(R.id.tv_car_lenght);
        // The car length arrives asynchronously and is shown with the 米 unit.
        TestSupport.await(() -> "6.8米".equals(length.getText().toString()));
    }

    @Test
    public void routeChecksStartEndAndWaypointContact() {
        ShipperIndexActivity form = Publish.sendTask(Publish.startMain("13700060003"));
        ShipperBusLineChooseActivity route = Publish.route(form);
        View sure = route.findViewById(R.id.title_right_textview);
        // Confirming with nothing filled in stops at the first missing field, the start.
        click(sure);
        assertEquals("请选择起始地", ShadowToast.getTextOfLatestToast());
        Publish.manual(route, route.findViewById(R.id.strat_line_input), -1, "友谊路1号");
        click(sure);
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
        Publish.manual(route, route.findViewById(R.id.end_line_input), 0, "建国路8号");
        // Empty contact fields let the next confirm show the waypoint contact rule.
        View w = Publish.waypoint(route, 2, "", "");
        click(sure);
        assertEquals("请输入途经地1联系人", ShadowToast.getTextOfLatestToast());
        ((EditText) w.findViewById(R.id.input_link_man)).setText("孙师傅");
        ((EditText) w.findViewById(R.id.input_link_phone)).setText("1391111");
        click(sure);
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        // A failed check keeps the route screen open.
        assertFalse(route.isFinishing());

        click(w.findViewById(R.id.del_area)); // 删去途经地后即可确定
        click(sure);
        assertTrue(route.isFinishing());
        Publish.back(form, route);
        // The route screen returns the address as a serialized ShipperTaskParams; the deleted
        // waypoint leaves node 1 empty.
        ShipperTaskParams address = (ShipperTaskParams) shadowOf(route).getResultIntent().getSerializableExtra("address");
        assertTrue(address.getNodeManualProvince1().isEmpty());
        // The summary joins the start and end provinces and districts with " - ".
        assertEquals("天津市蓟县 - 北京市东城区", ((TextView) form.findViewById(R.id.tv_route)).getText().toString());
    }

    @Test
    public void aWaypointAddedAfterDeletingTheFirstTakesTheFreeSlot() {
        ShipperIndexActivity form = Publish.sendTask(Publish.startMain("13700060012"));
        ShipperBusLineChooseActivity route = Publish.route(form);
        Publish.manual(route, route.findViewById(R.id.strat_line_input), -1, "友谊路1号");
        Publish.manual(route, route.findViewById(R.id.end_line_input), 0, "建国路8号");
        View first = Publish.waypoint(route, 2, "孙师傅", "13911112222");
        // At this point slot 1 holds 孙师傅 and slot 2 holds 周师傅.
        Publish.waypoint(route, 3, "周师傅", "13933334444");
        click(first.findViewById(R.id.del_area));
        View third = Publish.waypoint(route, 4, "吴师傅", "13955556666"); // 补上途经地1，不动途经地2
        // The replacement waypoint is deleted again, so slot 1 ends up empty and only slot 2 is
        // left.
        click(third.findViewById(R.id.del_area));
        click(route.findViewById(R.id.title_right_textview));
        Publish.back(form, route);

        ShipperBusLineChooseActivity again = Publish.route(form); // 重开线路：只有途经地2
        ViewGroup stops = (ViewGroup) again.findViewById(R.id.add_cross_area);
        // Reopening builds the stops from the saved address, so only the remaining waypoint is
        // shown.
        assertEquals(1, stops.getChildCount());
        assertEquals("周师傅", ((EditText) stops.getChildAt(0).findViewById(R.id.input_link_man)).getText().toString());
        click(again.findViewById(R.id.title_right_textview));
        ShipperTaskParams address = (ShipperTaskParams) shadowOf(again).getResultIntent().getSerializableExtra("address");
        // Slot 2 keeps the province chosen for 周师傅 and his phone, with slot 1 empty.
        assertEquals("山西省", address.getNodeManualProvince2());
        assertEquals("13933334444", address.getNodeMobilePhone2());
        assertTrue(address.getNodeManualProvince1().isEmpty());
    }

    @Test
    public void mapPickerShowsOnlyTheLatestSearchAndAddress() throws Exception {
        ShipperBusLineChooseActivity route = Publish.route(Publish.sendTask(Publish.startMain("13700060013")));
        click(route.findViewById(R.id.end_line));
        AddAreaMapActivity map = Publish.open(route, AddAreaMapActivity.class);
        click(map.findViewById(R.id.search));
        ChooseMapAddressPop pop = (ChooseMapAddressPop) Publish.popup();
        EditText key = (EditText) pop.getContentView().findViewById(R.id.pop_search);
        key.setText("天");
        // Typing "天" starts a search; its query is kept so its reply can be delivered out of order
        // later.
        PoiSearch.Query earlier = field(pop, PoiSearch.Query.class);
        key.setText("天津");
        // Each text change replaces the popup's query, so this reply matches the current query for
        // "天津".
        pop.onPoiSearched(pois(field(pop, PoiSearch.Query.class), "天津站"), 1000);
        // The reply to the older query arrives last and must be ignored, leaving only "天津站".
        pop.onPoiSearched(pois(earlier, "天塔"), 1000); // 先发的搜索后到
        ListView found = (ListView) pop.getContentView().findViewById(R.id.address_listview);
        assertEquals(1, found.getAdapter().getCount());
        ChooseAddress poi = (ChooseAddress) found.getAdapter().getItem(0);
        assertEquals("天津站", poi.getTitle());
        // The end point is picked here, and the destination is stored without coordinates.
        assertNull(poi.getLat()); // 目的地不存经纬度

        regeocode(map, 39.13, "天津市和平区友谊大厦", "友谊大厦"); // 拖动地图
        // Only the latest reverse-geocode result may be used; its POI name does not match the
        // address, so no title is kept.
        regeocode(map, 39.25, "天津市北辰区北仓镇", "北仓小学"); // 再拖到没有相符 POI 名称的地方
        click(map.findViewById(R.id.title_right_textview));
        ChooseAddress picked = (ChooseAddress) shadowOf(map).getResultIntent().getSerializableExtra("address");
        assertEquals("天津市北辰区北仓镇", picked.getDetailDress());
        // The coordinates come from the last camera position, 39.25.
        assertEquals("39.25", picked.getLat());
        assertNull(picked.getTitle());
    }

    /**
     * Builds a one-item page of results tied to the given query, so the popup can tell whether the
     * reply belongs to its current search.
     */
    static PoiResult pois(PoiSearch.Query query, String title) {
        PoiItem item = new PoiItem("1", new LatLonPoint(39.1, 117.2), title, "");
        item.setProvinceName("天津市");
        return PoiResult.createPagedResult(query, null, null, null, 10, 1, new ArrayList<>(Collections.singletonList(item)));
    }

    /** 地图停在 lat 处，逆地理编码答复 address 和一个名为 poi 的 POI（高德连不上，由测试交给界面的监听） */
    static void regeocode(AddAreaMapActivity map, double lat, String address, String poi) throws Exception {
        // Ending a camera move makes the screen start a reverse-geocode request for that point.
        map.onCameraChangeFinish(new CameraPosition(new LatLng(lat, 117.2), 12, 0, 0));
        RegeocodeAddress a = new RegeocodeAddress();
        a.setProvince("天津市");
        a.setCity("天津市");
        a.setDistrict("和平区");
        a.setFormatAddress(address);
        a.setPois(Collections.singletonList(new PoiItem("2", new LatLonPoint(lat, 117.2), poi, "")));
        // Goes from the screen's GeocodeSearch to its IGeocodeSearch delegate to the listener
        // registered on it, because the listener cannot be reached through public methods.
        GeocodeSearch.OnGeocodeSearchListener l = field(field(field(map, GeocodeSearch.class), IGeocodeSearch.class), GeocodeSearch.OnGeocodeSearchListener.class);
        // Returns the same result code as the POI replies above, so the screen handles it as a
        // normal answer.
        l.onRegeocodeSearched(new RegeocodeResult(new RegeocodeQuery(new LatLonPoint(lat, 117.2), 200, GeocodeSearch.AMAP), a), 1000);
    }

    /** o 中类型为 type 的（唯一）字段 */
    static <T> T field(Object o, Class<T> type) throws IllegalAccessException {
        // Only fields declared on the object's own class are searched, and the first one of a
        // matching type wins; if none matches, an AssertionError naming the type is thrown.
        for (Field f : o.getClass().getDeclaredFields()) {
            if (type.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                return type.cast(f.get(o));
            }
        }
        throw new AssertionError(type.getName());
    }
}
