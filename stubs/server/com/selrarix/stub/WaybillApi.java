/*
 * 调车宝后台替身（stand-in）：运单与统计标签页的接口——运单列表、竞价司机、终止报价、确认车辆、取消运单、
 * 重新发布与再来一单、确认送达；成功统计与异常统计。真实服务器无法获得；运单、竞价与司机取自 TaskApi 的内存状态。
 * 竞价记在运单的 bids [{driverId, offerPrice, createDate}]，竞价窗口截止于 offerEnd（yyyy-MM-dd HH:mm:ss）；
 * 详情的 remainingTime 为窗口剩余秒数，终止报价（stopOffer "1"）后为 0。
 */
package com.selrarix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selrarix.DCBShipper.params.ShipperTaskParams;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import static com.selrarix.stub.TaskApi.in;
import static com.selrarix.stub.TaskApi.num;
import static com.selrarix.stub.TaskApi.str;

public class WaybillApi implements Api {

    /** 运单扩展表（taskInfoExt）的字段；node* 也在扩展表 */
    static final List<String> EXT = Arrays.asList("minLoad", "maxLoad", "minVolume", "maxVolume", "carLength", "carWidth",
            "carHeight", "boxcarLength", "acceptToll", "returnBill", "backTracking", "stevedore");
    /** 新单不沿用的字段（功能另以 taskFunc 给出） */
    static final List<String> FRESH = Arrays.asList("carFuncIds", "driverIds", "fromId", "state", "offerState",
            "isNormal", "stopOffer", "repeak");

    interface Action {
        Object on(JsonObject task, StubServer.Req req);
    }

    @Override
    public void register(StubServer s) {
        String shipper = "/dcbuif/client/shipper", base = "/dcbuif/client/base";
        // type 1 全部，2 待定车（0、1），3 待到达（2..5）；新单在前
        s.on(shipper + "/task/pagelist", TaskApi.signed(req -> TaskApi.page(req, TaskApi.TASKS.stream()
                .filter(t -> str(t, "shipperId").equals(req.str("shipperId")) && ("2".equals(req.str("type"))
                        ? in(str(t, "taskStatus"), "0", "1") : !"3".equals(req.str("type"))
                        || in(str(t, "taskStatus"), "2", "3", "4", "5")))
                .sorted(Comparator.comparing((JsonObject t) -> Integer.parseInt(str(t, "taskId"))).reversed())
                .map(WaybillApi::row).collect(Collectors.toList()))));
        // 竞价司机：报价低的在前
        s.on(shipper + "/biddriver/pagelist", owned("taskId", (t, req) -> {
            JsonArray list = new JsonArray();
            bids(t).stream().sorted(Comparator.comparing((JsonObject b) -> num(str(b, "offerPrice")))).forEach(b -> {
                JsonObject d = TaskApi.driverDetail(str(b, "driverId"), str(t, "shipperId"));
                d.addProperty("driverId", str(b, "driverId"));
                d.addProperty("offerPrice", str(b, "offerPrice"));
                list.add(d);
            });
            JsonObject r = new JsonObject();
            r.addProperty("allCount", String.valueOf(list.size()));
            r.add("list", list);
            return StubServer.ok(r);
        }));
        s.on(shipper + "/task/canceloffer", owned("taskId", (t, req) -> {
            if (remainingTime(t) <= 0) {
                return StubServer.fail(TaskApi.REFUSED, "报价已结束");
            }
            if (bids(t).isEmpty()) {
                return StubServer.fail(TaskApi.REFUSED, "没有司机报价");
            }
            t.addProperty("stopOffer", "1");
            return StubServer.ok(null);
        }));
        // 确认车辆：窗口结束后从报价的司机中选一位，运价为其报价，运单进入 2 已定车
        s.on(shipper + "/task/confirm", owned("taskId", (t, req) -> {
            JsonObject bid = bids(t).stream().filter(b -> str(b, "driverId").equals(req.str("driverId"))).findFirst().orElse(null);
            if (!in(str(t, "taskStatus"), "0", "1") || remainingTime(t) > 0 || bid == null) {
                return StubServer.fail(TaskApi.REFUSED, bid == null ? "该司机没有报价" : "运单当前不能确认车辆");
            }
            t.addProperty("price", String.valueOf(num(str(bid, "offerPrice"))));
            TaskApi.confirm(str(t, "taskId"), str(bid, "driverId"));
            return StubServer.ok(null);
        }));
        // 取消运单：cancelStep 须为当前状态（0..3）；已定车后须说明原因
        s.on(shipper + "/task/cancel", owned("taskId", (t, req) -> {
            String status = str(t, "taskStatus"), reason = req.str("cancelReason");
            if (!status.equals(req.str("cancelStep")) || !in(status, "0", "1", "2", "3")) {
                return StubServer.fail(TaskApi.REFUSED, "运单当前状态不能取消");
            }
            if (in(status, "2", "3") && (reason == null || reason.trim().isEmpty())) {
                return StubServer.fail(TaskApi.REFUSED, "请输入取消原因");
            }
            if ("3".equals(status)) {
                TaskApi.driver(str(t, "driverId")).addProperty("driverState", "0");
            }
            t.addProperty("taskStatus", "8");
            t.addProperty("cancelReason", reason == null ? "" : reason);
            t.addProperty("cancelUserId", str(UserApi.user(req), "userId"));
            return StubServer.ok(null);
        }));
        s.on(shipper + "/task/repeat", owned("taskId", (t, req) -> StubServer.ok(template(t, "taskTmp", "taskInfoExtTmp"))));
        s.on(shipper + "/task/copy", owned("taskId", (t, req) -> StubServer.ok(template(t, "taskInfo", "taskInfoExt"))));
        s.on(shipper + "/task/arrived", owned("id", (t, req) -> {
            if (!"5".equals(str(t, "taskStatus"))) {
                return StubServer.fail(TaskApi.REFUSED, "司机尚未送达");
            }
            t.addProperty("taskStatus", "6");
            return StubServer.ok(null);
        }));
        // 成功统计：期间内发布的运单；运费计已定车且未取消（2..6）的
        s.on(base + "/count/success", TaskApi.signed(req -> {
            List<JsonObject> all = since(req, t -> str(t, "createDate"));
            long finished = all.stream().filter(t -> "6".equals(str(t, "taskStatus"))).count();
            JsonObject r = figures(all.stream().filter(t -> in(str(t, "taskStatus"), "2", "3", "4", "5", "6"))
                    .collect(Collectors.toList()), all.size());
            r.addProperty("finishCount", String.valueOf(finished));
            r.addProperty("closeCount", String.valueOf(all.stream().filter(t -> in(str(t, "taskStatus"), "7", "8")).count()));
            r.addProperty("successRatio", ratio(finished, all.size()));
            return StubServer.ok(r);
        }));
        // 异常统计：期间内送达（有回单）的运单，回单报了异常类型的为异常单（同 count/exception/details）
        s.on(base + "/count/exception", TaskApi.signed(req -> {
            List<JsonObject> all = since(req, t -> str(t.getAsJsonObject("receipt"), "createDate"));
            long exc = all.stream().filter(t -> in(str(t.getAsJsonObject("receipt"), "abnormalType"), "1", "2", "3", "4")).count();
            JsonObject r = figures(all, all.size());
            r.addProperty("exceptionCount", String.valueOf(exc));
            r.addProperty("exceptionRatio", ratio(exc, all.size()));
            return StubServer.ok(r);
        }));
    }

    // ---------- 仅替身：竞价（司机一方的报价属于另一个程序） ----------

    /** 仅替身：司机对运单报价 */
    public static JsonObject bid(String taskId, String driverId, String offerPrice) {
        JsonObject t = TaskApi.task(taskId), b = new JsonObject();
        b.addProperty("driverId", driverId);
        b.addProperty("offerPrice", offerPrice);
        b.addProperty("createDate", TaskApi.format(new Date()));
        if (!t.has("bids")) {
            t.add("bids", new JsonArray());
        }
        t.getAsJsonArray("bids").add(b);
        return b;
    }

    /** 仅替身：竞价窗口自现在起再开 seconds 秒（≤0 即已结束） */
    public static void window(String taskId, int seconds) {
        TaskApi.task(taskId).addProperty("offerEnd", TaskApi.format(new Date(System.currentTimeMillis() + seconds * 1000L)));
    }

    // ---------- 视图与计算 ----------

    /** 竞价窗口剩余秒数：只在 0、1 状态、未终止报价时计 */
    public static int remainingTime(JsonObject t) {
        if (!in(str(t, "taskStatus"), "0", "1") || "1".equals(str(t, "stopOffer")) || str(t, "offerEnd").isEmpty()) {
            return 0;
        }
        try {
            long left = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(t, "offerEnd")).getTime() - System.currentTimeMillis();
            return (int) Math.max(0, (left + 999) / 1000);
        } catch (ParseException e) {
            return 0;
        }
    }

    static List<JsonObject> bids(JsonObject t) {
        List<JsonObject> r = new ArrayList<>();
        if (t.has("bids")) {
            t.getAsJsonArray("bids").forEach(b -> r.add(b.getAsJsonObject()));
        }
        return r;
    }

    /** 列表行（TaskInfoBean）：运单 + 车辆功能名 + 货主头像与认证状态 */
    static JsonObject row(JsonObject t) {
        JsonObject o = TaskApi.row(t), u = UserApi.byId(str(t, "shipperId"));
        o.addProperty("carFunc", str(o, "extFunc"));
        o.addProperty("shipperLogo", str(u, "logo"));
        o.addProperty("shipperAudit", u != null && u.has("cert") ? str(u.getAsJsonObject("cert"), "status") : "0");
        return o;
    }

    /** 旧单的发布字段，分作主表与扩展表两组（键名随接口而不同），功能为 taskFunc[{extFuncId}] */
    static JsonObject template(JsonObject t, String main, String ext) {
        JsonObject m = new JsonObject(), e = new JsonObject(), r = new JsonObject();
        for (Field f : ShipperTaskParams.class.getDeclaredFields()) {
            String k = f.getName();
            if (!Modifier.isStatic(f.getModifiers()) && t.has(k) && !FRESH.contains(k)) {
                (k.startsWith("node") || EXT.contains(k) ? e : m).add(k, t.get(k));
            }
        }
        for (String k : new String[]{"lng", "lat"}) {
            try {
                Double.parseDouble(str(m, k));
            } catch (NumberFormatException x) {
                m.remove(k);
            }
        }
        m.addProperty("id", str(t, "taskId"));
        e.addProperty("taskId", str(t, "taskId"));
        JsonArray funcs = new JsonArray();
        for (String id : str(t, "carFuncIds").split(",")) {
            if (!id.trim().isEmpty()) {
                JsonObject f = new JsonObject();
                f.addProperty("extFuncId", id.trim());
                funcs.add(f);
            }
        }
        r.add(main, m);
        r.add(ext, e);
        r.add("taskFunc", funcs);
        return r;
    }

    interface DateOf {
        String of(JsonObject task);
    }

    /** 货主（userId）在期间（day 1 天、week 7 天、month 30 天，同异常明细）内的运单，日期取 date */
    static List<JsonObject> since(StubServer.Req req, DateOf date) {
        long days = "month".equals(req.str("period")) ? 30 : "week".equals(req.str("period")) ? 7 : 1;
        String from = TaskApi.format(new Date(System.currentTimeMillis() - days * 24 * 3600 * 1000L));
        return TaskApi.TASKS.stream().filter(t -> str(t, "shipperId").equals(req.str("userId"))
                && !date.of(t).isEmpty() && date.of(t).compareTo(from) >= 0).collect(Collectors.toList());
    }

    /** 运费合计（运价 + 调价）与总订单数 */
    static JsonObject figures(List<JsonObject> paid, int taskCount) {
        JsonObject r = new JsonObject();
        r.addProperty("amountMoney", String.valueOf(paid.stream().mapToDouble(t -> num(str(t, "price")) + num(str(t, "updatePrice"))).sum()));
        r.addProperty("taskCount", String.valueOf(taskCount));
        return r;
    }

    static String ratio(long part, int all) {
        return String.valueOf(all == 0 ? 0.0 : (double) part / all);
    }

    /** 本人的运单（请求体 key 为运单 id），否则“运单不存在” */
    static StubServer.Handler owned(String key, Action a) {
        return TaskApi.signed(req -> {
            JsonObject t = TaskApi.task(req.str(key));
            return t == null || !str(t, "shipperId").equals(str(UserApi.user(req), "userId"))
                    ? StubServer.fail(TaskApi.NOT_FOUND, "运单不存在") : a.on(t, req);
        });
    }
}
