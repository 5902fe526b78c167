/*
 * 调车宝后台替身（stand-in）：“我的司机”一区的接口——按车牌号或手机号搜索司机、新增分组、
 * 把司机移到另一分组（关注/屏蔽的司机列表 related/pagelist 在 PublishApi）；以及分享得调车宝币（dcbb/update）。
 * 真实服务器无法获得；司机、分组、关系用 TaskApi 的内存状态，余额记在 UserApi 账号记录的 dcbb 上（与 MineApi 同一字段）。
 */
package com.selrarix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

public class DriversApi implements Api {

    /** 送币的事由 → 调车宝币 */
    static final Map<String, BigDecimal> COUPONS = Map.of("SHARE_COUPON", new BigDecimal("5"));

    @Override
    public void register(StubServer s) {
        String shipper = "/dcbuif/client/shipper";
        s.on(shipper + "/related/search", MineApi.signedIn((req, u) -> {
            String plate = TaskApi.str(req.json, "plateNo").trim().toUpperCase(), phone = TaskApi.str(req.json, "mobilePhone").trim();
            if (plate.isEmpty() && phone.isEmpty()) {
                return StubServer.fail(MineApi.REFUSED, "输入司机车牌号，手机号");
            }
            JsonArray r = new JsonArray();
            TaskApi.DRIVERS.stream().filter(d -> phone.isEmpty() ? TaskApi.str(d, "plateNo").toUpperCase().contains(plate)
                    : TaskApi.str(d, "mobilePhone").equals(phone))
                    .forEach(d -> r.add(TaskApi.driverDetail(TaskApi.str(d, "id"), UserApi.str(u, "userId"))));
            return StubServer.ok(r);
        }));
        s.on(shipper + "/group/add", MineApi.signedIn((req, u) -> {
            String me = UserApi.str(u, "userId"), name = TaskApi.str(req.json, req.json.has("groupname") ? "groupname" : "groupName").trim();
            if (name.isEmpty()) {
                return StubServer.fail(MineApi.REFUSED, "请输入分组名");
            }
            if (TaskApi.groups(me).stream().anyMatch(g -> TaskApi.str(g, "groupName").equals(name))) {
                return StubServer.fail(MineApi.REFUSED, "分组已存在");
            }
            return StubServer.ok(TaskApi.addGroup(me, name));
        }));
        s.on(shipper + "/group/update", MineApi.signedIn((req, u) -> {
            String me = UserApi.str(u, "userId"), groupId = req.str("groupId");
            JsonObject rel = TaskApi.relation(me, req.str("driverId"));
            if (rel == null || !"1".equals(TaskApi.str(rel, "relateState"))) {
                return StubServer.fail(TaskApi.NOT_FOUND, "未关注该司机");
            }
            if (TaskApi.groups(me).stream().noneMatch(g -> TaskApi.str(g, "id").equals(groupId))) {
                return StubServer.fail(TaskApi.NOT_FOUND, "分组不存在");
            }
            rel.addProperty("groupId", groupId);
            return StubServer.ok(null);
        }));
        s.on(shipper + "/dcbb/update", MineApi.signedIn((req, u) -> {
            BigDecimal credit = COUPONS.get(TaskApi.str(req.json, "code"));
            if (credit == null) {
                return StubServer.fail(MineApi.REFUSED, "没有这种调车宝币");
            }
            u.addProperty("dcbb", MineApi.balance(u).add(credit).toPlainString());
            return StubServer.ok(null);
        }));
    }
}
