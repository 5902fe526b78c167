/*
 * 调车宝后台替身（stand-in）：司机、货主与司机的关系和分组、运单（货主的任务）、评价、异常统计明细。
 * 真实服务器无法获得；状态全在内存中。司机种子数据在 stubs/data/drivers.json，车型、货物类型取自 seed.json 的基础数据。
 * 司机一方（装货、启运、送达、回单、照片、轨迹）属于另一个程序：仅替身的 driverMove 代司机推进运单。
 */
package com.selrarix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrarix.DCBShipper.constants.Constants;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public class TaskApi implements Api {

    static final String NOT_FOUND = "200001";
    static final String REFUSED = "200002";
    static final String[] ABNORMAL = {"", "包装破损", "货物损坏", "单据丢失", "货物短少"};

    /** 司机（种子）：id, nickName, mobilePhone, plateNo, carClassifyId, carFuncIds, 车厢尺寸与载重, lng/lat, driverState(0 空闲 1 运输中), auditState(3 已认证) */
    public static final List<JsonObject> DRIVERS = new CopyOnWriteArrayList<>();
    /** 货主与司机的关系：shipperId, driverId, relateState(1 关注 2 拉黑), groupId */
    public static final List<JsonObject> RELATIONS = new CopyOnWriteArrayList<>();
    /** 分组：id, shipperId, groupName；每个货主都有“默认分组” */
    public static final List<JsonObject> GROUPS = new CopyOnWriteArrayList<>();
    /** 运单：发布的字段（同 ShipperTaskParams）+ taskId, taskNo, taskStatus, driverId, 费用；
     *  司机的异常上报 reports{createDateN, abnormalDescN, situationPicN}（最多 3 次）、回单 receipt、轨迹 nodeList、评价 comment */
    public static final List<JsonObject> TASKS = new CopyOnWriteArrayList<>();
    static final AtomicInteger IDS = new AtomicInteger(5000);

    static {
        for (JsonElement e : JsonParser.parseReader(new InputStreamReader(
                TaskApi.class.getResourceAsStream("/drivers.json"), StandardCharsets.UTF_8)).getAsJsonArray()) {
            DRIVERS.add(e.getAsJsonObject());
        }
    }

    @Override
    public void register(StubServer s) {
        String shipper = "/dcbuif/client/shipper", base = "/dcbuif/client/base";
        s.on("/dcbuif/client/driver/detail", signed(req -> {
            JsonObject d = driverDetail(req.str("id"), req.str("shipperId"));
            return d == null ? StubServer.fail(NOT_FOUND, "司机不存在") : StubServer.ok(d);
        }));
        s.on(shipper + "/related/list", signed(req -> {
            JsonArray r = new JsonArray();
            for (JsonObject g : groups(req.str("shipperId"))) {
                JsonObject o = g.deepCopy();
                o.addProperty("driverCount", String.valueOf(RELATIONS.stream().filter(x -> "1".equals(str(x, "relateState"))
                        && str(g, "id").equals(str(x, "groupId"))).count()));
                o.add("list", PublishApi.drivers(req.str("shipperId"), "1", str(g, "id")));
                r.add(o);
            }
            return StubServer.ok(r);
        }));
        s.on(shipper + "/related/update", signed(req -> {
            String shipperId = req.str("shipperId"), driverId = req.str("driverId"), state = req.str("relateState");
            if (driver(driverId) == null) {
                return StubServer.fail(NOT_FOUND, "司机不存在");
            }
            JsonObject rel = relation(shipperId, driverId);
            if ("3".equals(state)) {
                RELATIONS.remove(rel);
                return StubServer.ok(null);
            }
            String groupId = req.str("groupId");
            if ("1".equals(state) && groups(shipperId).stream().noneMatch(g -> str(g, "id").equals(groupId))) {
                return StubServer.fail(NOT_FOUND, "分组不存在");
            }
            if (!"1".equals(state) && !"2".equals(state)) {
                return StubServer.fail(REFUSED, "关系状态错误");
            }
            if (rel == null) {
                rel = new JsonObject();
                rel.addProperty("shipperId", shipperId);
                rel.addProperty("driverId", driverId);
                RELATIONS.add(rel);
            }
            rel.addProperty("relateState", state);
            rel.addProperty("groupId", "1".equals(state) ? groupId : "");
            return StubServer.ok(null);
        }));
        s.on(base + "/task/detail", signed(req -> task(req.str("taskId")) == null
                ? StubServer.fail(NOT_FOUND, "运单不存在") : StubServer.ok(detail(req.str("taskId")))));
        s.on(shipper + "/task/updateprice", signed(TaskApi::updatePrice));
        s.on(shipper + "/comment/add", signed(TaskApi::comment));
        s.on(shipper + "/task/notcommentlist", signed(req -> page(req, TASKS.stream()
                .filter(t -> str(t, "shipperId").equals(req.str("shipperId")) && !t.has("comment")
                        && in(str(t, "taskStatus"), "5", "6"))
                .sorted(Comparator.comparing((JsonObject t) -> str(t.getAsJsonObject("receipt"), "createDate")).reversed())
                .map(TaskApi::row).collect(Collectors.toList()))));
        s.on(base + "/task/receipt", signed(req -> found(req, t -> t.get("receipt"))));
        s.on(shipper + "/task/excetask", signed(req -> found(req, t -> {
            JsonObject r = t.getAsJsonObject("reports").deepCopy();
            r.addProperty("taskId", str(t, "taskId"));
            return r.size() > 1 ? r : null;
        })));
        s.on(base + "/task/path", signed(req -> found(req, t -> {
            JsonObject r = new JsonObject();
            r.addProperty("fromAddr", addr(t, "from", "DetailAddr"));
            r.addProperty("toAddr", addr(t, "to", "DetailAddr"));
            r.add("nodeList", t.get("nodeList"));
            return r;
        })));
        s.on(base + "/count/exception/details", signed(req -> {
            long days = "month".equals(req.str("period")) ? 30 : "week".equals(req.str("period")) ? 7 : 1;
            String since = format(new Date(System.currentTimeMillis() - days * 24 * 3600 * 1000L));
            return page(req, TASKS.stream().filter(t -> str(t, "shipperId").equals(req.str("userId")) && t.has("receipt")
                            && in(str(t.getAsJsonObject("receipt"), "abnormalType"), "1", "2", "3", "4")
                            && str(t.getAsJsonObject("receipt"), "createDate").compareTo(since) >= 0)
                    .sorted(Comparator.comparing((JsonObject t) -> str(t.getAsJsonObject("receipt"), "createDate")).reversed())
                    .map(t -> {
                        JsonObject rc = t.getAsJsonObject("receipt"), o = new JsonObject();
                        o.addProperty("taskTime", str(rc, "createDate"));
                        o.addProperty("driverName", str(driver(str(t, "driverId")), "nickName"));
                        String type = ABNORMAL[Integer.parseInt(str(rc, "abnormalType"))];
                        o.addProperty("exceptionDesc", rc.has("abnormalDesc") ? type + "：" + str(rc, "abnormalDesc") : type);
                        o.addProperty("amountMoney", String.valueOf(num(str(t, "price")) + num(str(t, "updatePrice"))));
                        return o;
                    }).collect(Collectors.toList()));
        }));
    }

    // ---------- 仅替身：测试与启动程序用来摆放状态 ----------

    /** 仅替身：货主发布一条运单（字段同 ShipperTaskParams），返回运单；状态 1 预约中 */
    public static JsonObject publish(String shipperId, JsonObject fields) {
        JsonObject t = fields.deepCopy();
        int id = IDS.incrementAndGet();
        t.addProperty("taskId", String.valueOf(id));
        t.addProperty("taskNo", "DCB" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        t.addProperty("shipperId", shipperId);
        t.addProperty("taskStatus", "1");
        t.addProperty("createDate", format(new Date()));
        for (String k : new String[]{"acType:1", "offerType:0", "returnBill:0", "stevedore:0", "backTracking:0",
                "acceptToll:0", "isNormal:0", "stopOffer:0", "remainingTime:0", "price:0", "carClassifyId:1", "goodsType:1"}) {
            String[] kv = k.split(":");
            if (!t.has(kv[0])) {
                t.addProperty(kv[0], kv[1]);
            }
        }
        t.addProperty("price", String.valueOf(num(str(t, "price"))));
        if (!t.has("deliveryTime")) {
            t.addProperty("deliveryTime", format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L)));
        }
        t.add("reports", new JsonObject());
        t.add("nodeList", new JsonArray());
        TASKS.add(t);
        return t;
    }

    /** 仅替身：货主定下司机，运单进入 2 已定车 */
    public static JsonObject confirm(String taskId, String driverId) {
        JsonObject t = task(taskId);
        t.addProperty("driverId", driverId);
        t.addProperty("taskStatus", "2");
        return t;
    }

    /**
     * 仅替身：代司机推进一步：2 已定车 → 3 装货(已到仓) → 4 启运 → 5 送达。report 可带：
     * time（yyyy-MM-dd HH:mm:ss，默认现在）、nodes（轨迹点 [{lat,lng}]）、异常上报 abnormalDesc 与 picture（现场照片 url）；
     * 送达时另可带回单 customerNumber、abnormalType（1 包装破损 2 货物损坏 3 单据丢失 4 货物短少）、receiptDesc、receiptPic1..3。
     */
    public static JsonObject driverMove(String taskId, JsonObject report) {
        JsonObject t = task(taskId);
        int status = Integer.parseInt(str(t, "taskStatus"));
        if (status < 2 || status > 4) {
            throw new IllegalStateException("运单状态 " + status + " 不能推进");
        }
        String time = report.has("time") ? str(report, "time") : format(new Date());
        JsonObject reports = t.getAsJsonObject("reports");
        int n = reports.size() / 3 + 1;
        if (n <= 3 && (report.has("abnormalDesc") || report.has("picture"))) {
            reports.addProperty("createDate" + n, time);
            reports.addProperty("abnormalDesc" + n, str(report, "abnormalDesc"));
            reports.addProperty("situationPic" + n, str(report, "picture"));
        }
        if (report.has("nodes")) {
            t.getAsJsonArray("nodeList").addAll(report.getAsJsonArray("nodes"));
        }
        if (status == 4) {
            JsonObject receipt = new JsonObject();
            receipt.addProperty("createDate", time);
            for (String k : new String[]{"customerNumber", "abnormalType", "receiptPic1", "receiptPic2", "receiptPic3"}) {
                copy(report, k, receipt, k);
            }
            copy(report, "receiptDesc", receipt, "abnormalDesc");
            t.add("receipt", receipt);
            driver(str(t, "driverId")).addProperty("driverState", "0");
        } else {
            driver(str(t, "driverId")).addProperty("driverState", "1");
        }
        t.addProperty("taskStatus", String.valueOf(status + 1));
        return t;
    }

    /** 仅替身：给货主加一个分组（DriversApi 的 group/add 也用它） */
    public static JsonObject addGroup(String shipperId, String groupName) {
        groups(shipperId);
        return newGroup(shipperId, groupName);
    }

    static JsonObject newGroup(String shipperId, String groupName) {
        JsonObject g = new JsonObject();
        g.addProperty("id", String.valueOf(IDS.incrementAndGet()));
        g.addProperty("shipperId", shipperId);
        g.addProperty("groupName", groupName);
        GROUPS.add(g);
        return g;
    }

    // ---------- 查询与视图 ----------

    public static JsonObject driver(String id) {
        return DRIVERS.stream().filter(d -> str(d, "id").equals(id)).findFirst().orElse(null);
    }

    public static JsonObject task(String taskId) {
        return TASKS.stream().filter(t -> str(t, "taskId").equals(taskId)).findFirst().orElse(null);
    }

    public static JsonObject relation(String shipperId, String driverId) {
        return RELATIONS.stream().filter(r -> str(r, "shipperId").equals(shipperId) && str(r, "driverId").equals(driverId))
                .findFirst().orElse(null);
    }

    /** 货主的分组，没有时先建“默认分组” */
    public static synchronized List<JsonObject> groups(String shipperId) {
        if (GROUPS.stream().noneMatch(g -> str(g, "shipperId").equals(shipperId))) {
            newGroup(shipperId, "默认分组");
        }
        return GROUPS.stream().filter(g -> str(g, "shipperId").equals(shipperId)).collect(Collectors.toList());
    }

    /** 司机详情（DriverDetailBean）：relateState 为该货主的关系（无则 "0"），starLevel 为评价星级均值取整 */
    public static JsonObject driverDetail(String driverId, String shipperId) {
        JsonObject d = driver(driverId);
        if (d == null) {
            return null;
        }
        JsonObject o = d.deepCopy();
        List<JsonObject> mine = TASKS.stream().filter(t -> driverId.equals(str(t, "driverId"))).collect(Collectors.toList());
        double stars = mine.stream().filter(t -> t.has("comment"))
                .mapToInt(t -> t.getAsJsonObject("comment").get("starLevel").getAsInt()).average().orElse(0);
        o.addProperty("starLevel", String.valueOf(Math.round(stars)));
        o.addProperty("taskCount", String.valueOf(mine.stream().filter(t -> in(str(t, "taskStatus"), "5", "6")).count()));
        o.addProperty("driverAudit", str(d, "auditState"));
        JsonObject rel = relation(shipperId, driverId);
        o.addProperty("relateState", rel == null ? "0" : str(rel, "relateState"));
        o.addProperty("carClassifyName", className(str(d, "carClassifyId")));
        o.addProperty("carclassifyId", str(d, "carClassifyId"));
        o.addProperty("carFunc", funcNames(str(d, "carClassifyId"), str(d, "carFuncIds")));
        return o;
    }

    /** 运单详情（TaskDetailInfoBean） */
    public static JsonObject detail(String taskId) {
        JsonObject t = task(taskId).deepCopy();
        for (String k : new String[]{"reports", "receipt", "nodeList", "comment"}) {
            t.remove(k);
        }
        t.addProperty("carClassifyName", className(str(t, "carClassifyId")));
        t.addProperty("goodsName", name("goodsClassifyList", str(t, "goodsType"), "classifyName"));
        t.addProperty("extFunc", funcNames(str(t, "carClassifyId"), str(t, "carFuncIds")));
        t.addProperty("remainingTime", String.valueOf(WaybillApi.remainingTime(task(taskId))));
        return t;
    }

    /** 列表行（TaskNotAppraiseInfoBean 等） */
    static JsonObject row(JsonObject t) {
        JsonObject o = detail(str(t, "taskId"));
        o.addProperty("id", str(t, "taskId"));
        o.addProperty("taskFunc", str(o, "extFunc"));
        return o;
    }

    // ---------- 接口处理 ----------

    /** 调价：费用为数字（可为负），至少一项非 0；原单召回费与召回原因须同时给出；合计调整记在 updatePrice */
    static Object updatePrice(StubServer.Req req) {
        JsonObject t = task(req.str("id"));
        if (t == null || !str(t, "shipperId").equals(req.str("shipperId"))) {
            return StubServer.fail(NOT_FOUND, "运单不存在");
        }
        if (!in(str(t, "taskStatus"), "2", "3", "4", "5")) {
            return StubServer.fail(REFUSED, "运单当前状态不能调价");
        }
        String[] keys = {"tollFee", "stevedoreFee", "returnFee", "originalRecallFee"};
        double sum = 0;
        boolean any = false;
        for (String k : keys) {
            try {
                double v = num(req.str(k));
                sum += v;
                any |= v != 0;
            } catch (NumberFormatException e) {
                return StubServer.fail(REFUSED, "费用格式错误");
            }
        }
        String reason = req.str("originalRecallReason");
        boolean recall = num(req.str("originalRecallFee")) != 0;
        if (!any) {
            return StubServer.fail(REFUSED, "请输入费用");
        }
        if (recall == (reason == null || reason.isEmpty())) {
            return StubServer.fail(REFUSED, recall ? "请选择原单召回原因" : "请输入原单召回费用");
        }
        for (String k : keys) {
            t.addProperty(k, String.valueOf(num(req.str(k))));
        }
        if (recall) {
            t.addProperty("originalRecallReason", reason);
        } else {
            t.remove("originalRecallReason");
        }
        t.addProperty("updatePrice", String.valueOf(sum));
        t.addProperty("isNormal", "1");
        return StubServer.ok(null);
    }

    /** 评价：星级 1..5；只评已送达、未评价的本人运单的承运司机 */
    static Object comment(StubServer.Req req) {
        JsonObject t = task(req.str("taskId"));
        if (t == null || !str(t, "shipperId").equals(req.str("shipperId")) || !str(t, "driverId").equals(req.str("driverId"))) {
            return StubServer.fail(NOT_FOUND, "运单不存在");
        }
        int star = req.integer("starLevel", 0);
        if (star < 1 || star > 5) {
            return StubServer.fail(REFUSED, "星级错误");
        }
        if (t.has("comment") || !in(str(t, "taskStatus"), "5", "6")) {
            return StubServer.fail(REFUSED, "运单不能评价");
        }
        JsonObject c = new JsonObject();
        c.addProperty("starLevel", star);
        for (String k : new String[]{"commentTitle", "commentDesc", "commentShort"}) {
            copy(req.json, k, c, k);
        }
        c.addProperty("createDate", format(new Date()));
        t.add("comment", c);
        return StubServer.ok(null);
    }

    /** 分页：currentPage 从 1 起，pageCount 条；count、currentpage 为整数串 */
    static JsonObject page(StubServer.Req req, List<JsonObject> all) {
        int p = Math.max(1, req.integer("currentPage", 1)), size = Math.max(1, req.integer("pageCount", 10));
        JsonArray list = new JsonArray();
        all.stream().skip((long) (p - 1) * size).limit(size).forEach(list::add);
        JsonObject r = new JsonObject();
        r.addProperty("count", String.valueOf(all.size()));
        r.addProperty("currentpage", String.valueOf(p));
        r.add("list", list);
        return StubServer.ok(r);
    }

    interface View {
        JsonElement of(JsonObject task);
    }

    static Object found(StubServer.Req req, View view) {
        JsonObject t = task(req.str("taskId"));
        return t == null ? StubServer.fail(NOT_FOUND, "运单不存在") : StubServer.ok(view.of(t));
    }

    /** 需登录（请求头 userId + token） */
    static StubServer.Handler signed(StubServer.Handler h) {
        return req -> UserApi.user(req) == null ? StubServer.fail(Constants.refreshTokenCode, "登录已失效，请重新登录") : h.handle(req);
    }

    // ---------- 小工具 ----------

    static String className(String carClassifyId) {
        return name("carClassifyList", carClassifyId, "classifyName");
    }

    static String name(String list, String id, String field) {
        for (JsonElement e : UserApi.seed().getAsJsonObject("basedata").getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return str(e.getAsJsonObject(), field);
            }
        }
        return "";
    }

    /** 车型附加功能 id 串（"21,22"）→ 名称串 */
    static String funcNames(String carClassifyId, String ids) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : UserApi.seed().getAsJsonObject("basedata").getAsJsonArray("carClassifyList")) {
            if (str(e.getAsJsonObject(), "id").equals(carClassifyId) && e.getAsJsonObject().has("funcList")) {
                for (JsonElement f : e.getAsJsonObject().getAsJsonArray("funcList")) {
                    if (("," + ids + ",").contains("," + str(f.getAsJsonObject(), "id") + ",")) {
                        names.add(str(f.getAsJsonObject(), "funcName"));
                    }
                }
            }
        }
        return String.join("，", names);
    }

    /** 地址：手填优先，省市区 + 详细地址 */
    static String addr(JsonObject t, String side, String detail) {
        String manual = str(t, side + "ManualProvince") + str(t, side + "ManualCity") + str(t, side + "ManualDistrict");
        return manual.isEmpty() ? str(t, side + "Province") + str(t, side + "City") + str(t, side + "District") + str(t, side + detail)
                : manual + str(t, side + "Manual" + detail);
    }

    static void copy(JsonObject from, String key, JsonObject to, String toKey) {
        String v = str(from, key);
        if (!v.isEmpty()) {
            to.addProperty(toKey, v);
        }
    }

    static double num(String s) {
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    static boolean in(String v, String... set) {
        return Arrays.asList(set).contains(v);
    }

    static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
