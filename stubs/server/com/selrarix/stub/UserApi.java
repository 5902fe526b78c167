/*
 * 调车宝后台替身（stand-in）：账号、验证码、登录、token、认证状态、基础数据与内容页。
 * 真实服务器无法获得；此处全部状态在内存中，基础数据与内容页来自 stubs/data/seed.json。
 */
package com.selrarix.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrarix.DCBShipper.constants.Constants;

import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

public class UserApi implements Api {

    /** 与 dao/LoginRegisteDao 中写死的公钥相同 */
    static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3EglHeNipFr+oUUYh8QunFyQiPGatrtycnIWp9a70h7+5oKIWGU8N2wZpeYbvLiIrIUM5M9vBpGyVE72vE1xYkxbHjatLRc3RS7s1TgDQHtmBkFB/qAw+MGZXtGN/qDjyL+i4B3XPtxoQjN1Nt7oBUOodHe5WPEeH+KQtTWIKTQIDAQAB";
    static final String LOGIN_FAILED = "100010";
    static final String CODE_WRONG = "100011";
    static final String NOT_FOUND = "100012";

    static final Map<String, JsonObject> BY_PHONE = new ConcurrentHashMap<>();
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    static final Set<String> VERIFIED = ConcurrentHashMap.newKeySet();
    static final AtomicInteger IDS = new AtomicInteger(1000);
    static JsonObject seed;

    /** 已登录用户：请求头 userId + token 有效且未过期，否则 null */
    public static JsonObject user(StubServer.Req req) {
        String id = req.header("userId");
        String token = req.header("token");
        JsonObject u = byId(id);
        if (u == null || token == null || !token.equals(str(u, "token"))) {
            return null;
        }
        return System.currentTimeMillis() - u.get("tokenIssued").getAsLong() > Constants.TOKEN_LIFE ? null : u;
    }

    /** 仅替身：按注册流程建一个账号并签发 token，返回账号记录 */
    public static JsonObject seedUser(String phone, String password, String nickName) {
        JsonObject u = newUser(phone, md5(password), nickName, "", "");
        issueToken(u);
        return u;
    }

    /** 仅替身：最近一次发给该号码的短信验证码 */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    public static JsonObject byId(String userId) {
        for (JsonObject u : BY_PHONE.values()) {
            if (str(u, "userId").equals(userId)) {
                return u;
            }
        }
        return null;
    }

    /** 基础数据与内容页（stubs/data/seed.json） */
    public static synchronized JsonObject seed() {
        if (seed == null) {
            seed = JsonParser.parseReader(new InputStreamReader(
                    UserApi.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return seed;
    }

    @Override
    public void register(StubServer s) {
        String base = "/dcbuif/client/base";
        s.on(base + "/sys/getsignkey", req -> StubServer.ok(PUBLIC_KEY));
        s.on(base + "/sys/basedata", req -> StubServer.ok(seed().get("basedata")));
        s.on(base + "/user/chkphone", req -> BY_PHONE.containsKey(req.str("mobilePhone"))
                ? StubServer.fail(Constants.phone_register, "该手机号码已注册") : StubServer.ok(null));
        s.on(base + "/validatecode/send", req -> {
            CODES.put(req.str("mobilePhone"), String.format("%06d", new Random().nextInt(1000000)));
            return StubServer.ok(null);
        });
        s.on(base + "/validatecode/check", req -> {
            String code = CODES.get(req.str("mobilePhone"));
            if (code == null || !code.equals(req.str("code"))) {
                return StubServer.fail(CODE_WRONG, "验证码错误");
            }
            VERIFIED.add(req.str("mobilePhone"));
            return StubServer.ok(null);
        });
        s.on("/dcbuif/client/shipper/user/regist", req -> {
            String phone = req.str("mobilePhone");
            if (BY_PHONE.containsKey(phone)) {
                return StubServer.fail(Constants.phone_register, "该手机号码已注册");
            }
            if (!VERIFIED.remove(phone)) {
                return StubServer.fail(CODE_WRONG, "请先验证手机号码");
            }
            newUser(phone, req.str("password"), req.str("nickName"), req.str("carCompany"), req.str("referrer"));
            return StubServer.ok(null);
        });
        s.on("/dcbuif/client/shipper/user/passwd/reset", req -> {
            JsonObject u = BY_PHONE.get(req.str("mobilePhone"));
            if (u == null) {
                return StubServer.fail(NOT_FOUND, "此号码未注册过调车宝账号");
            }
            if (!VERIFIED.remove(req.str("mobilePhone"))) {
                return StubServer.fail(CODE_WRONG, "请先验证手机号码");
            }
            u.addProperty("password", req.str("password"));
            u.remove("token");
            u.remove("refreshToken");
            return StubServer.ok(null);
        });
        s.on(base + "/user/login", req -> {
            for (JsonObject u : BY_PHONE.values()) {
                if (rsa(str(u, "mobilePhone")).equals(req.str("mobilePhone"))
                        && rsa(str(u, "password")).equals(req.str("password"))) {
                    issueToken(u);
                    JsonObject r = new JsonObject();
                    for (String k : new String[]{"userId", "nickName", "mobilePhone", "token", "refreshToken"}) {
                        r.add(k, u.get(k));
                    }
                    return StubServer.ok(r);
                }
            }
            return StubServer.fail(LOGIN_FAILED, "手机号码或密码错误");
        });
        s.on(base + "/user/logout", req -> {
            JsonObject u = user(req);
            if (u == null || !str(u, "userId").equals(req.str("userId"))) {
                return StubServer.fail(Constants.refreshTokenCode, "登录已失效，请重新登录");
            }
            u.remove("token");
            u.remove("refreshToken");
            return StubServer.ok(null);
        });
        s.on("/dcbuif/base/user/refreshtoken", req -> {
            String id = req.str("userId");
            JsonObject u = byId(id);
            if (u == null || !u.has("refreshToken")
                    || !md5("refreshToken:" + str(u, "refreshToken") + "userId:" + id).equalsIgnoreCase(req.str("refreshToken"))) {
                return StubServer.fail(Constants.refreshTokenCode, "登录已失效，请重新登录");
            }
            issueToken(u);
            JsonObject r = new JsonObject();
            r.add("token", u.get("token"));
            r.add("refreshToken", u.get("refreshToken"));
            return StubServer.ok(r);
        });
        // 认证状态：未申请时 result 为空；认证申请（cert/apply）把资料与 status 存入账号的 "cert"
        s.on("/dcbuif/client/shipper/cert/getaudit", req -> {
            JsonObject u = byId(req.str("shipperId"));
            if (u == null) {
                return StubServer.fail(NOT_FOUND, "用户不存在");
            }
            return StubServer.ok(u.get("cert"));
        });
        s.onPrefix("/dcbuif/client/content/", req -> {
            JsonElement page = seed().getAsJsonObject("content").get(req.path.substring("/dcbuif/client/content/".length()));
            return page == null ? StubServer.fail("404", "no page")
                    : new StubServer.Raw("text/html;charset=UTF-8", page.getAsString().getBytes(StandardCharsets.UTF_8));
        });
    }

    static JsonObject newUser(String phone, String md5Password, String nickName, String carCompany, String referrer) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", String.valueOf(IDS.incrementAndGet()));
        u.addProperty("mobilePhone", phone);
        u.addProperty("password", md5Password);
        u.addProperty("nickName", nickName);
        u.addProperty("carCompany", carCompany);
        u.addProperty("referrer", referrer);
        BY_PHONE.put(phone, u);
        return u;
    }

    static void issueToken(JsonObject u) {
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("refreshToken", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("tokenIssued", System.currentTimeMillis());
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** 与 App 相同：RSA/ECB/NoPadding 公钥加密后 Base64（确定性，可比较） */
    static String rsa(String text) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
        Cipher c = Cipher.getInstance("RSA/ECB/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes()));
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
