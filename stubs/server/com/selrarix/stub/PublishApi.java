/*
 * 调车宝后台替身（stand-in）：首页与发货——附近车辆、货主常用线路、发布运单（司机报价）、关注分组的司机。
 * 真实服务器无法获得；司机、关系、分组、运单用 TaskApi 的内存状态，常用线路记在本类。
 * 发布的运单的报价窗口与报价用 WaybillApi 的 window、bid 记下。
 */
package com.selrarix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import static com.selrarix.stub.TaskApi.str;

public class PublishApi implements Api {

    /** 附近车辆的半径（公里） */
    static final double RADIUS_KM = 10;
    /** 报价时长（秒） */
    public static final int BID_WINDOW = 600;
    /** 常用线路：CommonShipperAddressBean 的字段 + id, shipperId, isDefault("1" 默认，每个货主至多一条) */
    public static final List<JsonObject> ROUTES = new CopyOnWriteArrayList<>();

    @Override
    public void register(StubServer s) {
        String shipper = "/dcbuif/client/shipper";
        s.on(shipper + "/driver/count", TaskApi.signed(req -> {
            double lng = TaskApi.num(req.str("lng")), lat = TaskApi.num(req.str("lat"));
            JsonArray lb = new JsonArray();
            int driving = 0;
            for (JsonObject d : TaskApi.DRIVERS) {
                if (km(lng, lat, d.get("lng").getAsDouble(), d.get("lat").getAsDouble()) <= RADIUS_KM) {
                    JsonObject p = new JsonObject();
                    p.add("lat", d.get("lat"));
                    p.add("lng", d.get("lng"));
                    lb.add(p);
                    driving += "1".equals(str(d, "driverState")) ? 1 : 0;
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("distance", String.valueOf((int) RADIUS_KM));
            r.addProperty("allDriverCount", String.valueOf(lb.size()));
            r.addProperty("drivingCount", String.valueOf(driving));
            r.add("lbList", lb);
            return StubServer.ok(r);
        }));
        s.on(shipper + "/useroute/list", TaskApi.signed(req -> {
            JsonArray r = new JsonArray();
            routes(me(req)).forEach(r::add);
            return StubServer.ok(r);
        }));
        s.on(shipper + "/useroute/add", TaskApi.signed(req -> {
            if (str(req.json, "fromProvince").isEmpty() && str(req.json, "fromManualProvince").isEmpty()) {
                return StubServer.fail(TaskApi.REFUSED, "请输入始发地");
            }
            if (str(req.json, "toProvince").isEmpty() && str(req.json, "toManualProvince").isEmpty()) {
                return StubServer.fail(TaskApi.REFUSED, "请输入目的地");
            }
            JsonObject r = req.json.deepCopy();
            r.addProperty("id", String.valueOf(TaskApi.IDS.incrementAndGet()));
            r.addProperty("shipperId", me(req));
            r.addProperty("isDefault", "0");
            ROUTES.add(r);
            return StubServer.ok(null);
        }));
        s.on(shipper + "/useroute/setdefault", TaskApi.signed(req -> {
            JsonObject route = route(req);
            if (route == null) {
                return StubServer.fail(TaskApi.NOT_FOUND, "线路不存在");
            }
            routes(me(req)).forEach(r -> r.addProperty("isDefault", r == route ? "1" : "0"));
            return StubServer.ok(null);
        }));
        s.on(shipper + "/useroute/delete", TaskApi.signed(req -> {
            JsonObject route = route(req);
            if (route == null) {
                return StubServer.fail(TaskApi.NOT_FOUND, "线路不存在");
            }
            ROUTES.remove(route);
            return StubServer.ok(null);
        }));
        // 发布：运单为本人的，1 预约中，报价窗口 BID_WINDOW 秒；定向的司机（driverIds），否则同车型的司机报价
        s.on(shipper + "/task/add", TaskApi.signed(req -> {
            JsonObject t = TaskApi.publish(me(req), req.json);
            WaybillApi.window(str(t, "taskId"), BID_WINDOW);
            String ids = "," + str(t, "driverIds") + ",";
            for (JsonObject d : TaskApi.DRIVERS) {
                if (ids.length() > 2 ? ids.contains("," + str(d, "id") + ",") : str(d, "carClassifyId").equals(str(t, "carClassifyId"))) {
                    // 货主定价时按定价接单；司机报价时按车厢长度每米 100 元
                    WaybillApi.bid(str(t, "taskId"), str(d, "id"), "0".equals(str(t, "offerType")) ? str(t, "price")
                            : String.valueOf(Math.round(TaskApi.num(str(d, "boxcarLength")) * 100)));
                }
            }
            return StubServer.ok(null);
        }));
        s.on(shipper + "/related/pagelist", TaskApi.signed(req -> {
            JsonObject r = new JsonObject();
            JsonArray list = drivers(req.str("id"), req.str("type"), "1".equals(req.str("type")) ? req.str("groupId") : null);
            r.addProperty("count", String.valueOf(list.size()));
            r.add("list", list);
            return StubServer.ok(r);
        }));
    }

    /** 货主与司机关系为 state（1 关注 2 拉黑）的司机行（司机详情 + groupId、relateState）；groupId 非空时只取该组 */
    public static JsonArray drivers(String shipperId, String state, String groupId) {
        JsonArray list = new JsonArray();
        for (JsonObject rel : TaskApi.RELATIONS) {
            if (str(rel, "shipperId").equals(shipperId) && str(rel, "relateState").equals(state)
                    && (groupId == null || str(rel, "groupId").equals(groupId))) {
                JsonObject d = TaskApi.driverDetail(str(rel, "driverId"), shipperId);
                d.addProperty("groupId", str(rel, "groupId"));
                list.add(d);
            }
        }
        return list;
    }

    static String me(StubServer.Req req) {
        return str(UserApi.user(req), "userId");
    }

    static List<JsonObject> routes(String shipperId) {
        return ROUTES.stream().filter(r -> str(r, "shipperId").equals(shipperId)).collect(Collectors.toList());
    }

    /** 本人的一条常用线路（请求的 id），没有则 null */
    static JsonObject route(StubServer.Req req) {
        return routes(me(req)).stream().filter(r -> str(r, "id").equals(req.str("id"))).findFirst().orElse(null);
    }

    /** 两点间球面距离（公里） */
    static double km(double lng1, double lat1, double lng2, double lat2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
