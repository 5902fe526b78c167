/*
 * Robolectric tests drive the route screen of the publish flow against the PublishApi stub, and
 * check saved routes both in the UI and in the stub's ROUTES list. The first test builds a route
 * and drops one waypoint. It then saves two routes, moves the default between them, deletes one,
 * and returns the remaining route to the form. The second test starts offline, then gives the
 * setdefault path a throwing handler to check that a failed default is rolled back in the list.
 * The two helpers at the end read this user's stored routes and tap list rows, idling the main
 * looper so tap handlers have run before assertions.
 */
package com.selrarix.DCBShipper.publish;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.MainActivity;
import com.selrarix.DCBShipper.activitys.shipper.ShipperBusLineChooseActivity;
import com.selrarix.DCBShipper.activitys.shipper.ShipperIndexActivity;
import com.selrarix.DCBShipper.bean.ShipperAddressQuery;
import com.selrarix.DCBShipper.params.ShipperTaskParams;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshListView;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.stub.PublishApi;
import com.selrarix.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import static com.selrarix.DCBShipper.TestSupport.await;
import static com.selrarix.DCBShipper.publish.Publish.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 常用线路：添加（删去的途经地不随之保存）、列出、设默认（至多一条）、删除、无默认时不能确定 */
@RunWith(RobolectricTestRunner.class)
public class SavedRoutesTest {

    @Test
    public void addListDefaultDeleteAndUseSavedRoutes() {
        // Each test signs in with its own number, and routes(me) filters the shared ROUTES list by
        // this user's id, so rows saved by other tests are not counted here.
        MainActivity main = Publish.startMain("13700060004");
        String me = SesSharedReferences.getUserId(main);
        ShipperIndexActivity form = Publish.sendTask(main);
        ShipperBusLineChooseActivity route = Publish.route(form);
        Publish.manual(route, route.findViewById(R.id.strat_line_input), -1, "友谊路1号");
        Publish.manual(route, route.findViewById(R.id.end_line_input), 0, "建国路8号");
        // The first waypoint's view is kept so its own delete button can be clicked; only the
        // second waypoint then remains.
        View first = Publish.waypoint(route, 2, "孙师傅", "13911112222");
        Publish.waypoint(route, 3, "周师傅", "13933334444");
        click(first.findViewById(R.id.del_area)); // 删去点的那一个（第一个）
        click(route.findViewById(R.id.add_normal_line));
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // Changing the start and saving again adds a second stored route; the wait is on the stub
        // list, not the toast, because the toast text would be the same as after the first save
        // and would already match.
        Publish.manual(route, route.findViewById(R.id.strat_line_input), 2, "中山路2号");
        click(route.findViewById(R.id.add_normal_line));
        await(() -> routes(me).size() == 2);
        // Filtering keeps the encounter order of ROUTES, so get(0) is the route saved first.
        JsonObject saved = routes(me).get(0);
        // Slot 1 is stored with an empty province and no link man, and slot 2 keeps the surviving
        // waypoint, so the deleted waypoint's fields are not saved.
        assertEquals("", saved.get("nodeManualProvince1").getAsString());
        assertFalse(saved.has("nodeLinkMan1"));
        assertEquals("山西省", saved.get("nodeManualProvince2").getAsString());
        assertEquals("周师傅", saved.get("nodeLinkMan2").getAsString());

        // Opening the saved-routes tab loads the list asynchronously, hence the wait on the
        // adapter count of 2.
        click(route.findViewById(R.id.normal_line));
        ListView list = ((PullToRefreshListView) route.findViewById(R.id.normal_line_listview)).getRefreshableView();
        await(() -> list.getAdapter().getCount() == 2);
        View sure = route.findViewById(R.id.title_right_textview);
        // Confirm with no default chosen must be refused with a toast.
        click(sure);
        assertEquals("请选择默认路线", ShadowToast.getTextOfLatestToast());
        // Tapping row 1 and then row 0 checks that only one route is default: the second tap sets
        // route 0 to "1" and turns route 1 back to "0".
        tap(list, 1);
        await(() -> "1".equals(routes(me).get(1).get("isDefault").getAsString()));
        tap(list, 0);
        await(() -> "1".equals(routes(me).get(0).get("isDefault").getAsString()));
        assertEquals("0", routes(me).get(1).get("isDefault").getAsString());

        // Row 0 is the current default; deleting it asks first in a dialog, and once it is gone no
        // default remains, so confirm is refused again.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.del)); // 删去默认的那条
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iBtSure));
        await(() -> list.getAdapter().getCount() == 1 && "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, routes(me).size());
        click(sure);
        assertEquals("请选择默认路线", ShadowToast.getTextOfLatestToast());

        // The one remaining route is the second one saved; once it is default, confirm finishes
        // the screen and returns it as ShipperTaskParams under "address", with the waypoint still
        // in slot 2.
        tap(list, 0);
        click(sure);
        assertTrue(route.isFinishing());
        ShipperTaskParams address = (ShipperTaskParams) shadowOf(route).getResultIntent().getSerializableExtra("address");
        assertEquals("河北省", address.getFromManualProvince());
        assertEquals("山西省", address.getNodeManualProvince2());
        assertEquals("0", address.getUploadRoute());
        // After the result goes back to the form, the form starts no further activity.
        Publish.back(form, route);
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void routesWorkAfterStartingOfflineAndAFailedDefaultIsUndone() throws Exception {
        ShipperBusLineChooseActivity route = Publish.route(Publish.sendTask(Publish.startMain("13700060011")));
        Publish.manual(route, route.findViewById(R.id.strat_line_input), -1, "友谊路1号");
        Publish.manual(route, route.findViewById(R.id.end_line_input), 0, "建国路8号");
        ConnectivityManager cm = (ConnectivityManager) route.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network info can be put back once the offline steps are done.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null); // 断网：添加只提示，按钮仍可用；常用线路页照常打开
        View add = route.findViewById(R.id.add_normal_line);
        click(add);
        assertTrue(add.isEnabled());
        click(route.findViewById(R.id.normal_line));
        shadowOf(cm).setActiveNetworkInfo(online); // 网络恢复：添加，切回常用线路时加载
        // Leave the saved-routes tab, so the add below and the later return to normal_line both
        // run with the network back.
        click(route.findViewById(R.id.choose_line));
        click(add);
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        click(route.findViewById(R.id.normal_line));
        ListView list = ((PullToRefreshListView) route.findViewById(R.id.normal_line_listview)).getRefreshableView();
        await(() -> list.getAdapter().getCount() == 1);

        StubServer server = StubServer.start();
        // Only the setdefault path gets a handler that throws, so tapping a row makes the default
        // request fail.
        server.on("/dcbuif/client/shipper/useroute/setdefault", req -> {
            throw new IllegalStateException("服务器故障");
        });
        try {
            tap(list, 0);
            await(() -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Runs even if the await fails, re-registering the PublishApi handlers on the server
            // so later steps and tests do not hit the throwing handler.
            new PublishApi().register(server);
        }
        // After the failure the latest dialog is closed, and the tapped row's isDefault goes back
        // to "0" in the adapter, so confirm is refused as if nothing had been chosen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        await(() -> "0".equals(((ShipperAddressQuery) list.getAdapter().getItem(0)).getIsDefault())); // 默认标记撤回
        click(route.findViewById(R.id.title_right_textview));
        assertEquals("请选择默认路线", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Every stored route must carry shipperId: JsonObject.get returns null for a missing key, and
     * getAsString on that null would throw.
     */
    static List<JsonObject> routes(String me) {
        return PublishApi.ROUTES.stream().filter(r -> me.equals(r.get("shipperId").getAsString())).collect(Collectors.toList());
    }

    /**
     * Builds a fresh row view and passes the position as both position and id, then idles the main
     * looper so work posted by the click has run before the caller asserts.
     */
    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
