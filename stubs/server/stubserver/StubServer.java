package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app talks to, none of which can be had here: the app's API server
 * (/api/... and /api/simulation/...), Sina's quote hosts (hq.sinajs.cn, vip.stock.finance.sina.com.cn,
 * reached with their own paths), the Aliyun object storage and the update download. The app is
 * pointed at it with the system property api.server=http://127.0.0.1:port.
 *
 * It does the work itself: its state lives in memory (State) and its data files are read from
 * stubs/server/data. This class is the core (routing, parameters, the logged-in user, replies);
 * each area registers its routes from its own class in start().
 *
 * Replies follow the app's rule: success is 200 with the payload under "data"; an error is a
 * non-2xx status with {"message": ...}, and 401 makes the app log out.
 */
public class StubServer {

    public interface Route {
        void handle(Req r) throws Exception;
    }

    /** Thrown by a route to refuse: the reply is status with {"message": message}. */
    public static class Failure extends RuntimeException {
        public final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final State state;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        state = new State();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) and returns at once. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            AccountRoutes.register(s);
            MarketRoutes.register(s);
            SinaRoutes.register(s);
            StorageRoutes.register(s);
            MoneyRoutes.register(s);
            InfoRoutes.register(s);
            TradeRoutes.register(s);
            GroupRoutes.register(s);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server on http://127.0.0.1:" + s.port()
                + " (run the app with -Dapi.server=http://127.0.0.1:" + s.port() + ")");
    }

    /** A route for the app's API: name "login" answers /api/login, "simulation/policy/add" /api/simulation/policy/add. */
    public void api(String name, Route route) {
        routes.put("/api/" + name, route);
    }

    /** A route for every path that starts with prefix (the longest matching prefix wins). */
    public void prefix(String prefix, Route route) {
        prefixes.put(prefix, route);
    }

    private Route find(String path) {
        Route route = routes.get(path);
        String best = null;
        if (route == null) {
            for (String p : prefixes.keySet()) {
                if (path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
            }
            if (best != null) route = prefixes.get(best);
        }
        return route;
    }

    private void dispatch(HttpExchange ex) {
        Req r = null;
        try {
            if (state.hangUp) return;
            r = new Req(this, ex);
            Route route = find(r.path);
            if (route == null) throw new Failure(404, "接口不存在");
            // One request at a time touches the state, so routes need no locking of their own.
            synchronized (state) {
                if (state.unavailable) throw new Failure(503, "服务暂不可用");
                route.handle(r);
            }
        } catch (Failure f) {
            if (r != null && !r.replied) r.json(f.status, message(f.getMessage()));
        } catch (UncheckedIOException hungUp) {
            // The app cancelled the call and closed the connection: there is no one to answer.
        } catch (Exception e) {
            e.printStackTrace();
            if (r != null && !r.replied) r.json(500, message("服务器错误"));
        } finally {
            ex.close();
        }
    }

    /** {"message": text}: the body of an error, also used as the data of replies with nothing else to say. */
    public static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    /** A JSON object from key/value pairs: json("id", 1, "name", "x"). */
    public static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** One request: its path, parameters (query string, form body) and the reply helpers. */
    public static class Req {
        public final State state;
        public final HttpExchange ex;
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final byte[] body;
        boolean replied;

        Req(StubServer server, HttpExchange ex) throws IOException {
            this.state = server.state;
            this.ex = ex;
            method = ex.getRequestMethod();
            // A target starting "//" (the OSS SDK's form for an IP endpoint) is a path, not an authority.
            path = URI.create(ex.getRequestURI().toString().replaceFirst("^//+", "/")).getPath();
            body = readAll(ex.getRequestBody());
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            String type = header("Content-Type");
            if (type == null) type = "";
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
        }

        /** An address on this server as the app reached it: url("/images/a.png"). */
        public String url(String path) {
            return "http://" + header("Host") + path;
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The parameter, or null when absent. */
        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        /** The parameter; absent or empty refuses with 422 and the given message. */
        public String need(String name, String message) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) throw new Failure(422, message);
            return v.trim();
        }

        public long longParam(String name, long def) {
            try {
                return Long.parseLong(param(name, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Page "page" (from 1) of "per_page" items (20 when absent) of a list. */
        public <T> List<T> page(List<T> all) {
            int perPage = (int) Math.max(1, longParam("per_page", 20));
            int from = (int) Math.max(0, (longParam("page", 1) - 1) * perPage);
            return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + perPage, all.size())));
        }

        public double doubleParam(String name, double def) {
            try {
                return Double.parseDouble(param(name, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** True for the simulation account's copies of the trade API (/api/simulation/...). */
        public boolean simulation() {
            return path.startsWith("/api/simulation/");
        }

        /** The user of the Bearer token, or null. */
        public State.User user() {
            String auth = header("Authorization");
            if (auth == null || !auth.startsWith("Bearer ")) return null;
            return state.userOfToken(auth.substring(7).trim());
        }

        /** The user of the Bearer token; none refuses with 401, which logs the app out. */
        public State.User needUser() {
            State.User u = user();
            if (u == null) throw new Failure(401, "请先登录");
            return u;
        }

        /** Refuses with status and {"message": message}. */
        public Failure fail(int status, String message) {
            throw new Failure(status, message);
        }

        /** 200 with {"data": data} (data is turned into JSON with Gson unless it already is). */
        public void ok(Object data) {
            JsonObject o = new JsonObject();
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            json(200, o);
        }

        public void json(int status, JsonElement body) {
            send(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        public void send(int status, String contentType, byte[] bytes) {
            try {
                replied = true;
                ex.getResponseHeaders().set("Content-Type", contentType);
                ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }

        private static void parseQuery(String query, Map<String, String> into) throws UnsupportedEncodingException {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
    }
}
