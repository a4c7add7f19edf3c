// Stand-in for the app's REST backend (https://rental-live.example/api/), its web pages and Google's Maps web API:
// an HTTP server on 127.0.0.1 that routes /api/<endpoint>, /maps/api/..., /uploads/<name> and the four pages.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Answers one endpoint; a thrown {@link Fail} becomes {"success":"false","error":{"message":…}}. */
    interface Handler {
        JsonElement handle(Req r) throws Exception;
    }

    /** A refusal reported in the envelope (the app parses only HTTP 200 bodies). */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    /** A file part of a multipart body. */
    static final class Part {
        String filename;
        byte[] bytes;
    }

    /** One API request: query, JSON and multipart text fields merged into {@code p}. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, List<Part>> files = new HashMap<>();
        String base;
        String pathId = "";
        String token;
        Store.User user;

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key) {
            String v = s(key);
            if (v.isEmpty() || v.equals("null")) {
                throw new Fail("The " + key.replace('_', ' ') + " field is required.");
            }
            return v;
        }

        int id(String key) {
            try {
                return Integer.parseInt(need(key));
            } catch (NumberFormatException e) {
                throw new Fail("The selected " + key.replace('_', ' ') + " is invalid.");
            }
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(s("page")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        List<Part> files(String name) {
            return files.getOrDefault(name, new ArrayList<>());
        }
    }

    private static final String[][] PAGES = {
            {"/about-us", "About us", "Syreza connects renters with the agents of the homes they want to see, and runs live video showings."},
            {"/faq", "FAQ", "How do I join a showing? Open a property, pick an agent and join one of the listed showings or propose a new time."},
            {"/Terms-of-Agreement", "Terms of Agreement", "By using the app you agree to list only properties you are entitled to rent out and to treat other users fairly."},
            {"/privacy-policy", "Privacy policy", "We keep your account details and messages only to run the service and never sell them."}};

    private final Map<String, Object[]> routes = new HashMap<>();
    final Store store;
    private HttpServer server;

    private StubServer() {
        store = new Store();
        Accounts.register(this);
        Properties.register(this);
        Search.register(this);
        Showings.register(this);
        Messages.register(this);
    }

    /**
     * Registers an API endpoint. role: null lets guests in (an unknown token is ignored), "any" needs a valid token,
     * "agent"/"renter" need a token of that role.
     */
    void route(String name, String role, Handler h) {
        routes.put(name, new Object[]{role, h});
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port) with a fresh seeded state. */
    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.server.createContext("/", s::serve);
        s.server.setExecutor(Executors.newFixedThreadPool(4));
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) {
        StubServer s = start(Integer.parseInt(System.getProperty("stub.port", "8080")));
        System.out.println("stub backend on http://127.0.0.1:" + s.getPort() + "/");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host);
            if (path.startsWith("/uploads/")) {
                byte[] data;
                synchronized (store) {
                    data = store.uploads.get(path.substring(9));
                }
                String type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                send(ex, data == null ? 404 : 200, data == null ? "text/plain" : type, data == null ? new byte[0] : data);
                return;
            }
            for (String[] page : PAGES) {
                if (page[0].equals(path)) {
                    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[1] + "</title></head><body><h1>"
                            + page[1] + "</h1><p>" + page[2] + "</p></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            Req r = new Req();
            r.base = base;
            parseQuery(ex.getRequestURI().getRawQuery(), r.p);
            parseBody(ex, r);
            JsonElement out;
            if (path.startsWith("/maps/api/")) {
                synchronized (store) {
                    out = Google.answer(store, path.substring(10), r);
                }
            } else if (path.startsWith("/api/")) {
                out = api(path.substring(5), ex.getRequestHeaders().getFirst("access-token"), r);
            } else {
                out = null;
            }
            if (out == null) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement api(String endpoint, String token, Req r) throws Exception {
        Object[] route = routes.get(endpoint);
        int slash = endpoint.indexOf('/');
        if (route == null && slash > 0) {
            route = routes.get(endpoint.substring(0, slash) + "/*");
            r.pathId = endpoint.substring(slash + 1);
        }
        if (route == null) {
            return null;
        }
        String role = (String) route[0];
        synchronized (store) {
            try {
                store.sweep();
                r.token = token;
                r.user = store.userByToken(token);
                if (role != null && r.user == null) {
                    throw new Fail("Unauthenticated. Please login again.");
                }
                if (role != null && !role.equals("any") && !role.equals(r.user.role)) {
                    throw new Fail("This action is only available to " + role + "s.");
                }
                return ((Handler) route[1]).handle(r);
            } catch (Fail f) {
                return obj("success", "false", "error", obj("message", f.getMessage()));
            }
        }
    }

    // ---- JSON helpers ----

    /** Builds an object from key/value pairs; null becomes "" (the app reads JSON null as the text "null"). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else {
                o.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
            }
        }
        return o;
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = obj("success", "true");
        JsonObject rest = obj(kv);
        for (String k : rest.keySet()) {
            o.add(k, rest.get(k));
        }
        return o;
    }

    /** One page of a list as {"data":[…],"last_page":N}, ten items a page. */
    static JsonObject page(List<? extends JsonElement> items, int page) {
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(items.size(), page * 10); i++) {
            data.add(items.get(i));
        }
        return obj("data", data, "last_page", Math.max(1, (items.size() + 9) / 10));
    }

    // ---- request parsing ----

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            // OkHttp sends a space as %20, so a bare "+" is kept as the character (bedroom "5+", bathroom "2.5+").
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
    }

    private static void parseBody(HttpExchange ex, Req r) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) {
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type, r);
        } else if (text.trim().startsWith("{")) {
            JsonObject o = new JsonParser().parse(text).getAsJsonObject();
            for (String k : o.keySet()) {
                if (!o.get(k).isJsonNull()) {
                    r.p.put(k, o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString());
                }
            }
        }
    }

    /** Splits multipart/form-data; parts without a filename are text fields whatever their own Content-Type. */
    private static void parseMultipart(byte[] body, String type, Req r) {
        String boundary = null;
        for (String param : type.split(";")) {
            param = param.trim();
            if (param.startsWith("boundary=")) {
                boundary = param.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
                String name = null;
                String filename = null;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition:")) {
                        name = attribute(line, "name");
                        filename = attribute(line, "filename");
                    }
                }
                if (name != null && filename != null) {
                    Part part = new Part();
                    part.filename = filename;
                    part.bytes = content;
                    r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(part);
                } else if (name != null) {
                    r.p.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String line, String key) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
