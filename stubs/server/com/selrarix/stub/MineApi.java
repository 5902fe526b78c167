/*
 * 调车宝后台替身（stand-in）：“我的”一区的接口——货主详情与资料修改、文件上传与访问、认证申请、
 * 银行卡、提现、积分与调车宝币、意见反馈、活动、最新版本与安装包下载。
 * 真实服务器无法获得；状态记在 UserApi 的账号记录上（logo、sex、age、cert、cards、dcbb、score、feedback），
 * 活动与最新版本来自 stubs/data/mine.json。
 */
package com.selrarix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MineApi implements Api {

    static final String NOT_SIGNED_IN = "100020";
    static final String REFUSED = "100021";
    static final String[] CERT_FIELDS = {"companyName", "companyAddr", "linkMan", "mobilePhone", "telephone", "transportPermit", "bizLic"};

    /** 上传的文件：名称 → 内容 */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    static final AtomicInteger IDS = new AtomicInteger(1);
    static JsonObject seed;

    /** 已登录用户的请求 */
    interface UserHandler {
        Object handle(StubServer.Req req, JsonObject user) throws Exception;
    }

    static StubServer.Handler signedIn(UserHandler h) {
        return req -> {
            JsonObject u = UserApi.user(req);
            return u == null ? StubServer.fail(NOT_SIGNED_IN, "请先登录") : h.handle(req, u);
        };
    }

    static synchronized JsonObject seed() {
        if (seed == null) {
            seed = JsonParser.parseReader(new InputStreamReader(
                    MineApi.class.getResourceAsStream("/mine.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return seed;
    }

    /** 仅替身：运营方发布新版本 */
    public static void release(int versionNo) {
        seed().getAsJsonObject("version").addProperty("versionNo", String.valueOf(versionNo));
    }

    @Override
    public void register(StubServer s) {
        String shipper = "/dcbuif/client/shipper";
        String base = "/dcbuif/client/base";
        s.on(shipper + "/detail", signedIn((req, u) -> {
            JsonObject r = new JsonObject();
            for (String k : new String[]{"logo", "carCompany", "sex", "age"}) {
                r.add(k, u.get(k));
            }
            JsonElement cert = u.get("cert");
            r.addProperty("isAuth", cert != null && "3".equals(UserApi.str(cert.getAsJsonObject(), "status")) ? "1" : "0");
            return StubServer.ok(r);
        }));
        s.on(shipper + "/user/save", signedIn((req, u) -> {
            for (String k : new String[]{"logo", "sex", "age"}) {
                if (req.str(k) != null) {
                    u.addProperty(k, req.str(k));
                }
            }
            return StubServer.ok(null);
        }));
        s.on(base + "/upload/file", signedIn((req, u) -> {
            byte[] file = part(req, "file");
            if (file == null || file.length == 0) {
                return StubServer.fail(REFUSED, "没有上传文件");
            }
            String name = IDS.incrementAndGet() + ".jpg";
            FILES.put(name, file);
            JsonObject r = new JsonObject();
            r.addProperty("fileUrl", "http://" + req.header("Host") + "/dcbuif/files/" + name);
            return StubServer.ok(r);
        }));
        s.onPrefix("/dcbuif/files/", req -> {
            byte[] file = FILES.get(req.path.substring("/dcbuif/files/".length()));
            return file == null ? StubServer.fail("404", "no file") : new StubServer.Raw("image/jpeg", file);
        });
        // 认证申请：资料存入账号的 cert，状态 1 = 审核中（cert/getaudit 由 UserApi 返回）
        s.on(shipper + "/cert/apply", signedIn((req, u) -> {
            JsonObject cert = new JsonObject();
            for (String k : CERT_FIELDS) {
                if (empty(req.str(k))) {
                    return StubServer.fail(REFUSED, "认证资料不完整");
                }
                cert.addProperty(k, req.str(k));
            }
            cert.addProperty("status", "1");
            u.add("cert", cert);
            return StubServer.ok(null);
        }));
        s.on(shipper + "/user/account/list", signedIn((req, u) -> StubServer.ok(list(u, "cards"))));
        s.on(shipper + "/user/account/addbankcar", signedIn((req, u) -> {
            if (empty(req.str("accountName")) || empty(req.str("bankName")) || req.str("cardNo") == null
                    || !req.str("cardNo").matches("\\d{9,}")) {
                return StubServer.fail(REFUSED, "银行卡信息不正确");
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", String.valueOf(IDS.incrementAndGet()));
            for (String k : new String[]{"accountName", "cardNo", "bankName", "cardType"}) {
                card.addProperty(k, req.str(k));
            }
            list(u, "cards").add(card);
            return StubServer.ok(null);
        }));
        s.on(shipper + "/user/account/delbankcar", signedIn((req, u) -> {
            JsonObject card = card(u, req.str("id"));
            if (card == null) {
                return StubServer.fail(REFUSED, "银行卡不存在");
            }
            list(u, "cards").remove(card);
            return StubServer.ok(null);
        }));
        s.on(shipper + "/user/account/draw", signedIn((req, u) -> {
            if (card(u, req.str("cardId")) == null) {
                return StubServer.fail(REFUSED, "请选择银行卡");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(req.str("amount"));
            } catch (RuntimeException e) {
                return StubServer.fail(REFUSED, "提款金额格式错误");
            }
            BigDecimal balance = balance(u);
            if (amount.signum() <= 0 || amount.compareTo(balance) > 0) {
                return StubServer.fail(REFUSED, "余额不足");
            }
            u.addProperty("dcbb", balance.subtract(amount).toPlainString());
            return StubServer.ok(null);
        }));
        s.onPrefix(shipper + "/user/score/query/", signedIn((req, u) -> {
            if (!req.path.endsWith("/" + UserApi.str(u, "userId"))) {
                return StubServer.fail(REFUSED, "用户不符");
            }
            JsonObject r = new JsonObject();
            r.addProperty("dcbb", balance(u).toPlainString());
            r.addProperty("score", u.has("score") ? UserApi.str(u, "score") : "0");
            return StubServer.ok(r);
        }));
        s.on(shipper + "/user/feedback/add", signedIn((req, u) -> {
            if (empty(req.str("title")) || empty(req.str("content"))) {
                return StubServer.fail(REFUSED, "请填写标题和意见");
            }
            JsonObject f = new JsonObject();
            f.addProperty("title", req.str("title"));
            f.addProperty("content", req.str("content"));
            list(u, "feedback").add(f);
            return StubServer.ok(null);
        }));
        s.on(base + "/activity/list", req -> {
            JsonArray r = new JsonArray();
            for (JsonElement e : seed().getAsJsonArray("activities")) {
                JsonObject a = new JsonObject();
                for (String k : new String[]{"id", "title", "image"}) {
                    a.add(k, e.getAsJsonObject().get(k));
                }
                r.add(a);
            }
            return StubServer.ok(r);
        });
        s.on(base + "/activity/detail", req -> {
            JsonObject a = activity(req.str("id"));
            return a == null ? StubServer.fail(REFUSED, "活动不存在") : StubServer.ok(a);
        });
        s.onPrefix(base + "/activity/detail/", req -> {
            JsonObject a = activity(req.path.substring((base + "/activity/detail/").length()));
            if (a == null) {
                return StubServer.fail("404", "no activity");
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + UserApi.str(a, "title") + "</title></head><body><h3>"
                    + UserApi.str(a, "title") + "</h3><p>" + UserApi.str(a, "publishDate") + "</p>" + UserApi.str(a, "content") + "</body></html>";
            return new StubServer.Raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
        s.on(base + "/version/getlatest", req -> {
            JsonObject r = new JsonObject();
            r.addProperty("versionNo", UserApi.str(seed().getAsJsonObject("version"), "versionNo"));
            r.addProperty("dloadUrl", "http://" + req.header("Host") + "/dcbuif/download/");
            return StubServer.ok(r);
        });
        s.on("/dcbuif/download/DCBShipper.apk", req -> new StubServer.Raw("application/vnd.android.package-archive", apk()));
    }

    /** 最新版本的安装包（zip：清单写明包名与版本号，另有一段代码数据） */
    static byte[] apk() throws Exception {
        JsonObject version = seed().getAsJsonObject("version");
        String versionNo = UserApi.str(version, "versionNo");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] code = new byte[version.get("apkSize").getAsInt()];
        new Random(versionNo.hashCode()).nextBytes(code);
        byte[][] entries = {("package=com.selrarix.DCBShipper versionCode=" + versionNo).getBytes(StandardCharsets.UTF_8), code};
        String[] names = {"AndroidManifest.xml", "classes.dex"};
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            for (int i = 0; i < names.length; i++) {
                ZipEntry entry = new ZipEntry(names[i]);
                entry.setTime(0);   // 同一版本的包每次相同
                zip.putNextEntry(entry);
                zip.write(entries[i]);
            }
        }
        return bos.toByteArray();
    }

    /** multipart/form-data 中名为 name 的部分 */
    static byte[] part(StubServer.Req req, String name) {
        String type = req.header("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        String body = new String(req.raw, StandardCharsets.ISO_8859_1);
        for (String p : body.split(Pattern.quote(boundary))) {
            int head = p.indexOf("\r\n\r\n");
            if (head > 0 && p.substring(0, head).contains("name=\"" + name + "\"")) {
                String data = p.substring(head + 4);
                return (data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    static JsonArray list(JsonObject u, String key) {
        if (!u.has(key)) {
            u.add(key, new JsonArray());
        }
        return u.getAsJsonArray(key);
    }

    static JsonObject card(JsonObject u, String id) {
        for (JsonElement e : list(u, "cards")) {
            if (UserApi.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject activity(String id) {
        for (JsonElement e : seed().getAsJsonArray("activities")) {
            if (UserApi.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static BigDecimal balance(JsonObject u) {
        return new BigDecimal(u.has("dcbb") ? UserApi.str(u, "dcbb") : "0");
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
