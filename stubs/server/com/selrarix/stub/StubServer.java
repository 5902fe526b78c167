/*
 * 调车宝后台服务的替身（stand-in）：真实的 uif 服务器在此无法获得。
 * 内存中的小型 HTTP 服务器，监听 uif.example（经 stubs/hosts 指向本机）的 8088 端口，
 * 提供 /dcbuif/... 接口，回复信封 {"retCode","message","result"}，成功为 "000000"。
 * 各业务区的接口写在各自的 *Api 类中，由 Api.ALL 注册。
 */
package com.selrarix.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String OK = "000000";
    public static final String ERROR = "999999";
    public static final Gson GSON = new Gson();

    /** 一次请求：路径、原始请求体、解析后的 JSON（非 JSON 时为空对象）、请求头 */
    public static class Req {
        public String path;
        public String method;
        public byte[] raw;
        public JsonObject json = new JsonObject();
        public HttpExchange exchange;

        public String str(String key) {
            JsonElement e = json.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int integer(String key, int def) {
            String v = str(key);
            try {
                return v == null || v.isEmpty() ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /** 接口处理：返回信封对象，或 Raw 直接写出 */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** 非 JSON 回复（HTML 页面、文件） */
    public static class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private static StubServer instance;

    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final Map<String, Handler> prefix = new LinkedHashMap<>();
    private HttpServer http;

    /** 启动唯一共享实例（已启动则直接返回） */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            StubServer s = new StubServer();
            for (Api api : Api.ALL) {
                api.register(s);
            }
            InetAddress addr = InetAddress.getByName("uif.example");
            s.http = HttpServer.create(new InetSocketAddress(addr, 8088), 0);
            s.http.createContext("/", s::serve);
            s.http.setExecutor(Executors.newCachedThreadPool());
            s.http.start();
            instance = s;
        }
        return instance;
    }

    /** 注册精确路径，如 "/dcbuif/client/base/user/login" */
    public void on(String path, Handler h) {
        exact.put(path, h);
    }

    /** 注册前缀路径，如 "/dcbuif/client/content/" */
    public void onPrefix(String path, Handler h) {
        prefix.put(path, h);
    }

    public static JsonObject ok(Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", OK);
        o.addProperty("message", "成功");
        if (result != null) {
            o.add("result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        }
        return o;
    }

    public static JsonObject fail(String retCode, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", retCode);
        o.addProperty("message", message);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.exchange = ex;
        req.path = ex.getRequestURI().getPath();
        req.method = ex.getRequestMethod();
        req.raw = readAll(ex.getRequestBody());
        String body = new String(req.raw, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            try {
                req.json = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
        }
        Handler h = exact.get(req.path);
        if (h == null) {
            for (Map.Entry<String, Handler> e : prefix.entrySet()) {
                if (req.path.startsWith(e.getKey())) {
                    h = e.getValue();
                }
            }
        }
        Object reply;
        int status = 200;
        try {
            if (h == null) {
                status = 404;
                reply = fail("404", "no such path: " + req.path);
            } else {
                reply = h.handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = fail(ERROR, String.valueOf(e));
        }
        byte[] out;
        String type;
        if (reply instanceof Raw) {
            out = ((Raw) reply).body;
            type = ((Raw) reply).type;
        } else {
            out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
