// Stand-in for the operator's SaaS server, for tests and the start command.
// JDK HttpServer on 127.0.0.1 (random port), routes under /saas/, plain JSON replies in the app's
// envelope {"errorCode":"0","msg":"","r_msg":"","data":...}. State lives in memory, seeded from
// stubs/data.json (relative to the working directory, the repository root under Maven).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    /** Every area of routes; a new area adds one entry here. */
    private static final List<Routes> AREAS = List.of(
            new BillPlanRoutes(),
            new AuthRoutes(),
            new ServiceReportRoutes(),
            new RepairRoutes(),
            new ParkRoutes(),
            new MessageRoutes(),
            new MonitorRoutes(),
            new ReportRoutes(),
            new NewsRoutes(),
            new SettingRoutes());

    public static final Path DATA_FILE = Path.of(System.getProperty("user.dir"), "stubs", "data.json");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    private JsonObject data;
    /** access token -> session; refresh token -> session. */
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    /** mobile -> last SMS code sent and not yet used. */
    private final Map<String, String> smsCodes = new HashMap<>();

    private static class Session {
        final String username, accessToken, refreshToken;
        boolean expired;

        Session(String username, String accessToken, String refreshToken) {
            this.username = username;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
        }
    }

    private static class Route {
        final String method;
        final String[] parts;
        final boolean open;
        final Routes.Handler handler;

        Route(String method, String path, boolean open, Routes.Handler handler) {
            this.method = method;
            this.parts = path.split("/");
            this.open = open;
            this.handler = handler;
        }

        /** Path parameters when the path matches, else null. */
        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || parts.length != path.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{") && parts[i].endsWith("}")) {
                    params.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    // ---- lifecycle ----

    /** Starts a server on 127.0.0.1 with a free port, seeded from stubs/data.json. */
    public static StubServer start() {
        StubServer s = new StubServer();
        s.reset();
        for (Routes area : AREAS) area.register(s);
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot bind", e);
        }
        s.http.createContext("/saas/", s::serve);
        s.http.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    /** "http://127.0.0.1:PORT/saas/", the value for UrlConfig.saasBaseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/saas/";
    }

    /** Reloads stubs/data.json and forgets all tokens and SMS codes. */
    public synchronized void reset() {
        try {
            data = JsonParser.parseString(Files.readString(DATA_FILE)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
        accessTokens.clear();
        refreshTokens.clear();
        smsCodes.clear();
    }

    // ---- registration (called by Routes.register) ----

    public void get(String path, Routes.Handler h) { routes.add(new Route("GET", path, false, h)); }
    public void post(String path, Routes.Handler h) { routes.add(new Route("POST", path, false, h)); }
    public void delete(String path, Routes.Handler h) { routes.add(new Route("DELETE", path, false, h)); }
    /** Routes that need no access token. */
    public void openGet(String path, Routes.Handler h) { routes.add(new Route("GET", path, true, h)); }
    public void openPost(String path, Routes.Handler h) { routes.add(new Route("POST", path, true, h)); }

    // ---- state, for handlers and tests ----

    /** The live data (data.json as loaded, changed by requests); areas read their own top-level key. */
    public synchronized JsonObject data() {
        return data;
    }

    public synchronized JsonArray list(String key) {
        if (!data.has(key)) data.add(key, new JsonArray());
        return data.getAsJsonArray(key);
    }

    /** The first element of data[key] whose field equals value, or null. */
    public synchronized JsonObject find(String key, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : list(key)) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && !f.isJsonNull() && value.equals(f.getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    public JsonObject user(String username) {
        return find("users", "username", username);
    }

    /** The SMS code last sent to this phone and not yet used, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    synchronized String sendSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** Checks the code sent to this phone; it is used up only when useUp is true. */
    synchronized void checkSmsCode(String mobile, String code, boolean useUp) throws Fail {
        if (code == null || !code.equals(smsCodes.get(mobile))) throw Fail.refused("验证码错误");
        if (useUp) smsCodes.remove(mobile);
    }

    /** New access and refresh tokens for this user: {"accessToken":..., "refreshToken":...}. */
    public synchronized JsonObject issueTokens(String username) {
        Session s = new Session(username, newToken(), newToken());
        accessTokens.put(s.accessToken, s);
        refreshTokens.put(s.refreshToken, s);
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", s.accessToken);
        o.addProperty("refreshToken", s.refreshToken);
        return o;
    }

    /** Trades a refresh token for a new pair; the old pair stops working. */
    synchronized JsonObject refresh(String refreshToken) throws Fail {
        Session old = refreshToken == null ? null : refreshTokens.get(refreshToken);
        if (old == null) throw new Fail(Fail.AUTH, "登录已失效，请重新登录");
        forget(old);
        return issueTokens(old.username);
    }

    /** Makes this access token answer "10401" (expired), so the app refreshes it. */
    public synchronized void expireToken(String accessToken) {
        Session s = accessTokens.get(accessToken);
        if (s != null) s.expired = true;
    }

    /** Forgets this access token (and its refresh token): it then answers "401". */
    public synchronized void revokeToken(String accessToken) {
        Session s = accessTokens.get(accessToken);
        if (s != null) forget(s);
    }

    /** Forgets every token of this user. */
    public synchronized void revokeTokens(String username) {
        new ArrayList<>(accessTokens.values()).stream().filter(s -> s.username.equals(username)).forEach(this::forget);
    }

    private void forget(Session s) {
        accessTokens.remove(s.accessToken);
        refreshTokens.remove(s.refreshToken);
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- serving ----

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject reply = new JsonObject();
        try {
            Object result = dispatch(ex);
            if (result instanceof byte[]) {
                // A file, served as it was kept.
                ex.sendResponseHeaders(200, ((byte[]) result).length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write((byte[]) result);
                }
                return;
            }
            reply.addProperty("errorCode", "0");
            reply.addProperty("msg", "");
            reply.addProperty("r_msg", "");
            if (result != null) reply.add("data", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
        } catch (Fail f) {
            if (f.code.equals("404")) status = 404;
            reply.addProperty("errorCode", f.code);
            reply.addProperty("msg", f.getMessage());
            reply.addProperty("r_msg", "");
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply.addProperty("errorCode", "500");
            reply.addProperty("msg", "服务器错误");
            reply.addProperty("r_msg", "");
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized Object dispatch(HttpExchange ex) throws IOException, Fail {
        String path = ex.getRequestURI().getPath().substring("/saas/".length());
        String[] parts = path.split("/");
        for (Route route : routes) {
            Map<String, String> pathParams = route.match(ex.getRequestMethod(), parts);
            if (pathParams == null) continue;
            byte[] raw = ex.getRequestBody().readAllBytes();
            String token = ex.getRequestHeaders().getFirst("Authorization");
            Session session = token == null ? null : accessTokens.get(token);
            if (!route.open) {
                if (session == null) throw new Fail(Fail.AUTH, "登录已失效，请重新登录");
                if (session.expired) throw new Fail(Fail.EXPIRED, "登录已过期");
            }
            JsonObject user = session == null || session.expired ? null : user(session.username);
            if (!route.open && user == null) throw new Fail(Fail.AUTH, "登录已失效，请重新登录");
            return route.handler.handle(new Req(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()),
                    pathParams, body(raw), raw, ex.getRequestHeaders().getFirst("Content-Type"), token, user));
        }
        throw new Fail("404", "接口不存在");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonObject body(byte[] raw) {
        String s = new String(raw, StandardCharsets.UTF_8).trim();
        if (s.startsWith("{")) {
            try {
                return JsonParser.parseString(s).getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON after all: handlers see an empty body
            }
        }
        return new JsonObject();
    }
}
