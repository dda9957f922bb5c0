package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1.
 * Its data is held in memory, seeded from seed.json beside this file. Every answer is the
 * envelope that MainBizImpl reads: {"code":200,"msg":"","data":...,"rows":[...]}; errors
 * {"code":500,"msg":"..."}. Each area of the app registers its endpoints in its own class.
 * Start alone: java -cp target/classes:gson.jar stubserver.StubServer [port] (0 = any free port).
 */
public class StubServer {
    public static final int PAGE_SIZE = 10;
    public static final String NO_MORE = "没有更多数据";

    /** One endpoint: computes the answer from the data and the request. */
    public interface Route {
        JsonObject handle(Request request) throws ApiError;
    }

    /** An error answer: {"code":code,"msg":msg}. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(String msg) {
            this(500, msg);
        }

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A request: its path, JSON body, query and the user of its token (null without one). */
    public static class Request {
        public final String path;
        public final JsonObject body;
        public final Map<String, String> query;
        public final JsonObject user;
        public final byte[] raw;

        Request(String path, JsonObject body, Map<String, String> query, JsonObject user, byte[] raw) {
            this.path = path;
            this.body = body;
            this.query = query;
            this.user = user;
            this.raw = raw;
        }

        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        public int num(String key, int def) {
            try {
                String s = str(key);
                return s.isEmpty() ? def : (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The signed-in user, or the error that sends the app to login. */
        public JsonObject needUser() throws ApiError {
            if (user == null) {
                throw new ApiError(401, "登录已失效，请重新登录");
            }
            return user;
        }
    }

    public final JsonObject db;
    public final Gson gson = new Gson();
    final Map<String, JsonObject> tokens = new HashMap<>();
    final Map<String, Route> routes = new LinkedHashMap<>();
    private final HttpServer http;

    public StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        AccountApi.register(this);
        HomeApi.register(this);
        RecordApi.register(this);
        TableApi.register(this);
        ContactApi.register(this);
        ChecklistApi.register(this);
        CheckToolApi.register(this);
        WebApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("stub server at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A collection of the data, made empty when missing. */
    public JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** Gives a user a new token and returns it. */
    public String signIn(JsonObject user) {
        String token = "tk" + Long.toHexString(Double.doubleToLongBits(Math.random()));
        tokens.put(token, user);
        return token;
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** Page `page` (from 1) of the list as rows and data; a later page with nothing left is the error NO_MORE. */
    public static JsonObject page(List<JsonElement> list, int page) throws ApiError {
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        if (page > 1 && from >= list.size()) {
            throw new ApiError(NO_MORE);
        }
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + PAGE_SIZE); i++) {
            rows.add(list.get(i));
        }
        JsonObject o = ok(rows);
        o.add("rows", rows);
        o.addProperty("total", list.size());
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] raw;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            in.transferTo(bos);
            raw = bos.toByteArray();
        }
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> query = new LinkedHashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                String[] p = kv.split("=", 2);
                query.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
        }
        JsonObject reply;
        synchronized (this) {
            try {
                Route route = routes.get(path);
                if (route == null) {
                    throw new ApiError(404, "接口不存在: " + path);
                }
                JsonObject body = new JsonObject();
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    body = JsonParser.parseString(text).getAsJsonObject();
                }
                reply = route.handle(new Request(path, body, query, tokens.get(ex.getRequestHeaders().getFirst("token")), raw));
            } catch (ApiError e) {
                reply = new JsonObject();
                reply.addProperty("code", e.code);
                reply.addProperty("msg", e.getMessage());
            } catch (RuntimeException e) {
                reply = new JsonObject();
                reply.addProperty("code", 500);
                reply.addProperty("msg", "请求参数有误: " + e.getMessage());
            }
        }
        String type = "application/json;charset=utf-8";
        byte[] out;
        if (reply.has("bytes")) { // a stored file as it was uploaded
            type = reply.get("type").getAsString();
            out = Base64.getDecoder().decode(reply.get("bytes").getAsString());
        } else if (reply.has("html")) {
            type = "text/html;charset=utf-8";
            out = reply.get("html").getAsString().getBytes(StandardCharsets.UTF_8);
        } else {
            out = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
