/*
 * Stand-in for the app's backend server (the real one cannot be had): a small HTTP server on
 * 127.0.0.1 serving the app's API under /v1 from one in-memory store seeded from stubs/seed.json.
 *
 *   StandInServer server = StandInServer.start(0, new File("stubs/seed.json"));  // 0: a free port
 *   server.baseUrl();                 // "http://127.0.0.1:PORT/v1"
 *   server.store().find("loan", 3);   // read (or change) the stored records
 *   server.handle("loan/get-plan", handler);  // a path-specific handler, checked before the rules
 *   server.stop();
 *
 * Every answer is the envelope {"code": 0, "message": "ok", "result": {...}}; a refusal is
 * {"code": n, "message": "..."}, 33333 when the path needs a login and the token is missing,
 * unknown or ended. The token is read from the "token" parameter (query or form) or header.
 * Paths are served by a registered handler when there is one, else by the seed's "config" result
 * for the path when it has one, else by the generic Rules.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {

    /** The API's path below the server root; the app's base URL ends with it. */
    public static final String API_ROOT = "/v1";

    /** Paths served without a login; besides these, every path under config/ and version/. */
    private static final List<String> PUBLIC_PATHS = Arrays.asList(
            "account/login", "account/get-captcha", "account/reset-password");
    private static final List<String> PUBLIC_PREFIXES = Arrays.asList("config/", "version/");

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final AtomicInteger busy = new AtomicInteger();
    private final AtomicInteger answered = new AtomicInteger();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private StandInServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                busy.incrementAndGet();
                try {
                    serve(exchange);
                } finally {
                    busy.decrementAndGet();
                    answered.incrementAndGet();
                }
            }
        });
        Accounts.register(this);
        Uploads.register(this);
        PathHandlers.register(this);
        handle("config/common/sync-timestamp", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                JsonObject result = new JsonObject();
                result.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
                return result;
            }
        });
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one) with the store seeded from the file. */
    public static StandInServer start(int port, File seedFile) throws IOException {
        return start(port, Store.load(seedFile));
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one) serving the given store. */
    public static StandInServer start(int port, Store store) throws IOException {
        StandInServer server = new StandInServer(port, store);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Requests being served now, and requests answered so far: a driver waits on them. */
    public int busy() {
        return busy.get();
    }

    public int answered() {
        return answered.get();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT" */
    public String rootUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The app's API base URL, "http://127.0.0.1:PORT/v1". */
    public String baseUrl() {
        return rootUrl() + API_ROOT;
    }

    /** The URL a stored file is served at. */
    public String fileUrl(String key) {
        return rootUrl() + Uploads.FILES + key;
    }

    public Store store() {
        return store;
    }

    /**
     * Registers a handler for one path below the base URL, without leading slash (e.g.
     * "loan/get-plan"); it is checked before the generic rules and replaces an earlier one.
     */
    public void handle(String path, Handler handler) {
        synchronized (handlers) {
            handlers.put(path, handler);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String rawPath = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            byte[] body = readAll(exchange.getRequestBody());
            if (rawPath.startsWith(Uploads.FILES) || rawPath.equals(Uploads.FILES.substring(0, Uploads.FILES.length() - 1))) {
                Uploads.serveFiles(exchange, store, rawPath, body);
                return;
            }
            if (!rawPath.startsWith(API_ROOT + "/")) {
                Uploads.send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = java.net.URLDecoder.decode(rawPath.substring(API_ROOT.length() + 1), "UTF-8");
            while (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            Request req = new Request(this, exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), body);
            JsonObject envelope = answer(req, exchange.getRequestHeaders().getFirst("token"));
            Uploads.send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", 500);
            envelope.addProperty("message", "服务器内部错误: " + e);
            Uploads.send(exchange, 500, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The envelope answering one request. */
    JsonObject answer(Request req, String headerToken) {
        JsonObject envelope = new JsonObject();
        try {
            req.token = req.has("token") ? req.param("token") : headerToken;
            JsonElement result;
            // One request at a time changes the store, so each request sees a consistent store.
            synchronized (store) {
                req.user = store.userByToken(req.token);
                if (req.user == null && !isPublic(req.path)) {
                    throw new Refusal(Refusal.NOT_LOGGED_IN, "请先登录");
                }
                Handler handler;
                synchronized (handlers) {
                    handler = handlers.get(req.path);
                }
                if (handler != null) {
                    result = handler.handle(req);
                } else if (store.config(req.path) != null || req.path.startsWith("config/") || req.path.startsWith("version/")) {
                    result = publicConfig(req);
                } else {
                    result = Rules.handle(req);
                }
            }
            envelope.addProperty("code", 0);
            envelope.addProperty("message", "ok");
            envelope.add("result", result == null || result.isJsonNull() ? new JsonObject() : result);
        } catch (Refusal refusal) {
            envelope.addProperty("code", refusal.code);
            envelope.addProperty("message", refusal.getMessage());
        }
        if (Boolean.getBoolean("standin.log")) {
            // -Dstandin.log=true: one line per request, for following what the app asks
            System.out.println("[standin] " + req.method + " " + req.path + " -> " + envelope.get("code"));
        }
        return envelope;
    }

    private JsonElement publicConfig(Request req) throws Refusal {
        JsonElement result = store.config(req.path);
        if (result == null) {
            throw new Refusal(Refusal.UNKNOWN_PATH, "接口不存在: " + req.path);
        }
        return result.deepCopy();
    }

    private boolean isPublic(String path) {
        if (PUBLIC_PATHS.contains(path)) {
            return true;
        }
        for (String prefix : PUBLIC_PREFIXES) {
            if (path.startsWith(prefix)) {
                return true;
            }
        }
        for (String prefix : store.publicPaths()) {
            if (path.equals(prefix) || (prefix.endsWith("/") && path.startsWith(prefix))) {
                return true;
            }
        }
        return false;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server for manual use: StandInServer [port [seed.json]] (defaults 8080, stubs/seed.json). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File seed = new File(args.length > 1 ? args[1] : "stubs/seed.json");
        StandInServer server = start(port, seed);
        System.out.println("[standin] serving " + server.baseUrl() + " from " + seed.getPath());
    }
}
