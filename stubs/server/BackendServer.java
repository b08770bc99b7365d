/*
 * Stand-in for the theatre's backend server (not available here): a small HTTP server on 127.0.0.1.
 * It answers in the app's protocol ({"code","message","content"}, message and content URL-encoded),
 * from tables it loads from the JSON files in stubs/server/seed/ and keeps in memory, so that every
 * answer is computed from the request and the state. Each *Api class beside it adds the endpoints
 * of one part of the app. Run: java ... server.BackendServer [port] (default 8088).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    /** One endpoint: returns the content (serialized with Gson; a String is sent as it is). */
    public interface Endpoint {
        Object handle(Req req) throws Exception;
    }

    /** Ends a request with code 1 and the given message. */
    public static class Fail extends RuntimeException {
        public final int code;
        public Fail(String message) {
            this(1, message);
        }
        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Ends a request with HTTP 401. */
    public static class Unauthorized extends RuntimeException {
    }

    /** A request: its form or query parameters, uploaded files, and the token header. */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();
        public String token = "";

        Req(String path) {
            this.path = path;
        }

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Fails unless every named parameter is non-empty. */
        public void require(String... keys) {
            for (String key : keys) {
                if (get(key).trim().isEmpty()) {
                    throw new Fail("缺少参数 " + key);
                }
            }
        }
    }

    public final Gson gson = new Gson();
    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<String, List<JsonObject>>();
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<String, Endpoint>();
    private final HttpServer http;

    public BackendServer(int port) throws IOException {
        File[] seeds = new File("stubs/server/seed").listFiles();
        if (seeds != null) {
            for (File seed : seeds) {
                JsonObject obj = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                    for (JsonElement row : e.getValue().getAsJsonArray()) {
                        table(e.getKey()).add(row.getAsJsonObject());
                    }
                }
            }
        }
        new LoginApi(this);
        new HomeApi(this);
        new WalletApi(this);
        new ShowApi(this);
        new MessageApi(this);
        new ParkApi(this);
        new MapApi(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        // requests are answered side by side, as a real server does
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** A table of rows, made empty on first use. */
    public List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = java.util.Collections.synchronizedList(new ArrayList<JsonObject>());
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row whose field equals value, or null. */
    public JsonObject find(String table, String field, String value) {
        synchronized (table(table)) {
            for (JsonObject row : table(table)) {
                if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                    return row;
                }
            }
        }
        return null;
    }

    /** All rows whose field equals value. */
    public List<JsonObject> findAll(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        synchronized (table(table)) {
            for (JsonObject row : table(table)) {
                if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                    out.add(row);
                }
            }
        }
        return out;
    }

    /** One more than the largest "id" in the table. */
    public long nextId(String table) {
        long max = 0;
        synchronized (table(table)) {
            for (JsonObject row : table(table)) {
                if (row.has("id")) {
                    max = Math.max(max, row.get("id").getAsLong());
                }
            }
        }
        return max + 1;
    }

    /** The user whose token the request carries; HTTP 401 when there is none. */
    public JsonObject requireUser(Req req) {
        JsonObject user = req.token.isEmpty() ? null : find("users", "token", req.token);
        if (user == null) {
            throw new Unauthorized();
        }
        return user;
    }

    /** The rows from..from+size of a list for page (1-based) and size. */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= rows.size() ? new ArrayList<T>() : new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    public JsonArray toArray(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(row);
        }
        return out;
    }

    private void serve(HttpExchange ex) throws IOException {
        Req req = new Req(ex.getRequestURI().getPath());
        String token = ex.getRequestHeaders().getFirst("token");
        req.token = token == null ? "" : token;
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        int status = 200;
        int code = 0;
        String message = "ok";
        String content = "";
        Endpoint endpoint = routes.get(req.path);
        if (endpoint == null) {
            // a route ending in "/*" answers every path below it (e.g. /cdn/* for /cdn/{key})
            endpoint = routes.get(req.path.substring(0, req.path.lastIndexOf('/') + 1) + "*");
        }
        try {
            if (endpoint == null) {
                status = 404;
                code = 1;
                message = "not found: " + req.path;
            } else {
                Object result = endpoint.handle(req);
                if (result instanceof byte[]) {
                    // raw bytes (a stored file) are sent as they are, outside the envelope
                    byte[] raw = (byte[]) result;
                    System.out.println("[backend] " + req.path + " -> " + raw.length + " bytes");
                    ex.sendResponseHeaders(200, raw.length == 0 ? -1 : raw.length);
                    ex.getResponseBody().write(raw);
                    ex.getResponseBody().close();
                    return;
                }
                content = result == null ? "" : result instanceof String ? (String) result : gson.toJson(result);
            }
        } catch (Fail f) {
            code = f.code;
            message = f.getMessage();
        } catch (Unauthorized u) {
            status = 401;
            code = 401;
            message = "登录失效，请重新登录";
        } catch (Exception e) {
            status = 500;
            code = 1;
            message = String.valueOf(e);
        }
        System.out.println("[backend] " + req.path + " " + req.params.keySet() + " -> " + code + " " + message);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", URLEncoder.encode(message, "UTF-8"));
        reply.addProperty("content", URLEncoder.encode(content, "UTF-8"));
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            int n = headers.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            if (headers.contains("filename=\"")) {
                req.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                req.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8088).start();
        System.out.println("[backend] listening on 127.0.0.1:" + server.getPort());
    }
}
