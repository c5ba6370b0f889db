/*
 * Stand-in for the reading platform's REST server, which can't be had here.
 * A small HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1 that answers the app's
 * Retrofit calls from records loaded from stubs/server/data.json (system property
 * lcell.server.data), changed by what the app posts. Both base URLs of the app land here:
 * <baseUrl>api/ (BuildConfig.API_URL) and <baseUrl>uc/ (ACCESS_TOKEN_URL); files uploaded or
 * named from the base are served under <baseUrl> too. Sign-in is real (RSA key pair made at
 * start, password checked against the account, bearer tokens issued and checked).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

public final class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store;
    final KeyPair keyPair;
    /** access token -> user id ("" for a client token); refresh token -> user id. */
    final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** Uploaded and served files, by path under the base (e.g. "files/12/a.mp3"). */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            this.keyPair = gen.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        Routes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the stand-in on {@code port} (0 = a free port) with the records of the data file. */
    public static StubServer start(int port) {
        Path data = Paths.get(System.getProperty("lcell.server.data", "stubs/server/data.json"));
        try {
            return new StubServer(port, Store.load(data));
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot start with " + data.toAbsolutePath(), e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/": the value for the app's system property lcell.server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StubServer server = start(port);
        System.out.println("stub server at " + server.baseUrl() + " (api: " + server.baseUrl() + "api/, uc: "
                + server.baseUrl() + "uc/)");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        Object handle(Req r);
    }

    static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;
        final boolean open;
        final int literals;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
            this.open = open;
            int n = 0;
            for (String p : parts) {
                if (!p.startsWith("{")) {
                    n++;
                }
            }
            this.literals = n;
        }

        Map<String, String> match(String method, String[] seg) {
            if (!this.method.equals(method) || seg.length != parts.length) {
                return null;
            }
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    vars.put(parts[i].substring(1, parts[i].length() - 1), seg[i]);
                } else if (!parts[i].equals(seg[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    /** A route that needs the bearer token of a signed-in account. */
    void on(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, false, h));
    }

    /** A route that answers without a user token (sign-in, registration, reference data). */
    void open(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, true, h));
    }

    /** A thrown HTTP status with a message body. */
    static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A raw answer: status, content type and bytes. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;
        final Map<String, String> headers = new LinkedHashMap<>();

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        static Raw noContent() {
            return new Raw(204, null, new byte[0]);
        }

        /** A 302 to that address. */
        static Raw redirect(String url) {
            Raw raw = new Raw(302, null, new byte[0]);
            raw.headers.put("Location", url);
            return raw;
        }

        static Raw text(String s) {
            return new Raw(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: method, path segments under the prefix, parameters, body, caller. */
    static final class Req {
        String method;
        String path;
        String[] seg;
        String prefix;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        Map<String, String> vars = Collections.emptyMap();
        JsonElement body = JsonNull.INSTANCE;
        final Map<String, byte[]> parts = new LinkedHashMap<>();
        final Map<String, String> partNames = new LinkedHashMap<>();
        JsonObject user;
        String base;

        /** A path variable, else the first query/form value, else null. */
        String p(String name) {
            if (vars.containsKey(name)) {
                return vars.get(name);
            }
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String p(String name, String def) {
            String v = p(name);
            return v == null || v.isEmpty() ? def : v;
        }

        boolean has(String name) {
            String v = p(name);
            return v != null && !v.isEmpty() && !"null".equals(v);
        }

        /** All values of a parameter, comma lists split. */
        List<String> ps(String name) {
            List<String> out = new ArrayList<>();
            for (String v : params.getOrDefault(name, Collections.emptyList())) {
                for (String s : v.replace("[", "").replace("]", "").split(",")) {
                    if (!s.trim().isEmpty()) {
                        out.add(s.trim().replace("\"", ""));
                    }
                }
            }
            return out;
        }

        JsonObject obj() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        String userId() {
            return user == null ? "" : Store.str(user, "id");
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Object result;
        Req r = new Req();
        try {
            parse(ex, r);
            // one request at a time (across servers in this JVM): the handlers read and change
            // shared records through Routes.current
            synchronized (Routes.class) {
                Routes.current = this;
                result = dispatch(ex, r);
            }
        } catch (HttpError e) {
            JsonObject err = new JsonObject();
            err.addProperty("status", e.status);
            err.addProperty("error", e.status == 401 ? "unauthorized" : e.status == 404 ? "Not Found" : "error");
            err.addProperty("message", e.getMessage());
            err.addProperty("path", ex.getRequestURI().getPath());
            result = new Raw(e.status, "application/json; charset=utf-8", GSON.toJson(err).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            result = new Raw(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw;
        if (result instanceof Raw) {
            raw = (Raw) result;
        } else if (result == null) {
            // no record to show: an empty object, which every converter of the app can read
            raw = new Raw(200, "application/json; charset=utf-8", "{}".getBytes(StandardCharsets.UTF_8));
        } else {
            JsonElement json = result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result);
            raw = new Raw(200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }
        if (raw.type != null) {
            ex.getResponseHeaders().set("Content-Type", raw.type);
        }
        raw.headers.forEach(ex.getResponseHeaders()::set);
        if (raw.status == 204 || raw.bytes.length == 0 || "HEAD".equals(r.method)) {
            ex.sendResponseHeaders(raw.status, -1);
        } else {
            ex.sendResponseHeaders(raw.status, raw.bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(raw.bytes);
            }
        }
        ex.close();
    }

    private Object dispatch(HttpExchange ex, Req r) {
        if ("files".equals(r.prefix) || (r.seg.length > 1 && "files".equals(r.seg[0]))) {
            // uploaded files, also under the API base (an upload's path is "files/…")
            return Routes.file(this, r);
        }
        Route best = null;
        Map<String, String> bestVars = null;
        for (Route route : routes) {
            Map<String, String> vars = route.match(r.method, r.seg);
            if (vars != null && (best == null || route.literals > best.literals)) {
                best = route;
                bestVars = vars;
            }
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth == null ? r.p("access_token") : auth.trim().replaceFirst("^\\S+\\s+", "");
        String uid = token == null ? null : accessTokens.get(token.trim());
        if (uid != null && !uid.isEmpty()) {
            r.user = store.find("users", uid);
        }
        boolean open = best != null ? best.open : false;
        if (!open && r.user == null) {
            throw new HttpError(401, "Full authentication is required to access this resource");
        }
        if (best == null) {
            return Routes.generic(this, r);
        }
        r.vars = bestVars;
        return best.handler.handle(r);
    }

    private void parse(HttpExchange ex, Req r) throws IOException {
        r.method = ex.getRequestMethod().toUpperCase();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
        String raw = ex.getRequestURI().getRawPath();
        List<String> seg = new ArrayList<>();
        for (String s : raw.split("/")) {
            String d = URLDecoder.decode(s.replace("+", "%2B"), "UTF-8").trim();
            if (!d.isEmpty()) {
                seg.add(d);
            }
        }
        r.prefix = seg.isEmpty() ? "" : seg.get(0);
        if ("api".equals(r.prefix) || "uc".equals(r.prefix)) {
            seg = seg.subList(1, seg.size());
        } else if (!"files".equals(r.prefix)) {
            r.prefix = "api";
        }
        r.seg = seg.toArray(new String[0]);
        r.path = String.join("/", seg);
        addParams(r.params, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            addParams(r.params, new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            Multipart.parse(body, ex.getRequestHeaders().getFirst("Content-Type"), r);
        } else if (body.length > 0 && !"files".equals(r.prefix) && !r.path.startsWith("files/")) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            try {
                r.body = JsonParser.parseString(text);
            } catch (JsonSyntaxException e) {
                r.body = JsonNull.INSTANCE;
            }
        }
        if ("files".equals(r.prefix) || r.path.startsWith("files/")) {
            r.parts.put("", body);
        }
    }

    static void addParams(Map<String, List<String>> params, String raw) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- sign-in

    String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /** Decrypts a Base64 RSA/ECB/PKCS1Padding cipher text made with the public key, or null. */
    String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            byte[] bytes = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Issues a token pair for the user id ("" = client) in the OAuth JSON the app stores. */
    JsonObject issueToken(String userId, String scope) {
        String access = java.util.UUID.randomUUID().toString();
        accessTokens.put(access, userId);
        JsonObject t = new JsonObject();
        t.addProperty("access_token", access);
        t.addProperty("token_type", "bearer");
        if (!userId.isEmpty()) {
            String refresh = java.util.UUID.randomUUID().toString();
            refreshTokens.put(refresh, userId);
            t.addProperty("refresh_token", refresh);
        }
        t.addProperty("expires_in", 43199);
        t.addProperty("scope", scope);
        return t;
    }
}
