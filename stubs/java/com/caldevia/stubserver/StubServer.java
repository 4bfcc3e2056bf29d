// Stand-in for the app's own HTTP server (HttpConst.BASE_URL_RELEASE, ".../api/"), which can't be had here.
// Listens on 127.0.0.1, answers every path the app's models call with the envelope {code, msg, data} from
// in-memory state (seeded from stubs/seed.json), and serves uploaded and seeded files back under /files/.
package com.caldevia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class StubServer {
    static final int OK = 200, LOGOUT = 100001, BAD = 400, NOT_FOUND = 404, FORBIDDEN = 403, CONFLICT = 409,
            CODE_WRONG = 100002, CODE_EXPIRED = 100003;

    interface Handler { Object handle(Req q); }

    /** A refusal answered as {code, msg}. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** An uploaded or generated file kept by the server. */
    static final class Part {
        String name, fileName, contentType; byte[] bytes;
    }

    /** One request: its JSON body (or the text parts of a multipart body), its files, the caller. */
    static final class Req {
        final JsonObject b; final List<Part> files; final Map<String, String> headers; Store.User me;
        Req(JsonObject b, List<Part> files, Map<String, String> headers) { this.b = b; this.files = files; this.headers = headers; }

        String str(String k) {
            JsonElement e = b.get(k);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        String str(String k, String def) { String v = str(k); return v == null || v.isEmpty() ? def : v; }
        String need(String k) {
            String v = str(k);
            if (v == null || v.trim().isEmpty()) throw new Fail(BAD, k + "不能为空");
            return v.trim();
        }
        int num(String k, int def) {
            String v = str(k);
            if (v == null || v.trim().isEmpty()) return def;
            try { return (int) Double.parseDouble(v.trim()); } catch (NumberFormatException e) { throw new Fail(BAD, k + "格式错误"); }
        }
        int needNum(String k) { need(k); return num(k, 0); }
        boolean has(String k) { return b.has(k) && !b.get(k).isJsonNull(); }
        /** Ids sent as a JSON array or a comma-separated string. */
        List<Integer> ids(String k) {
            List<Integer> out = new ArrayList<>();
            JsonElement e = b.get(k);
            if (e == null || e.isJsonNull()) return out;
            List<String> raw = new ArrayList<>();
            if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) { if (!x.isJsonNull()) raw.add(x.getAsString()); }
            else Collections.addAll(raw, e.getAsString().replace("[", "").replace("]", "").split(","));
            for (String s : raw) {
                if (s.trim().isEmpty() || s.trim().equals("null")) continue;
                try { out.add((int) Double.parseDouble(s.trim())); } catch (NumberFormatException x) { throw new Fail(BAD, k + "格式错误"); }
            }
            return out;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static StubServer shared;

    final Map<String, Handler> routes = new HashMap<>();
    final Set<String> open = new HashSet<>();
    final Store st;
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        st = new Store(this);
        Users.register(this);
        Social.register(this);
        Moments.register(this);
        Shop.register(this);
        Misc.register(this);
        http.createContext("/api/", this::api);
        http.createContext("/files/", this::file);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
        st.seed();
        http.start();
    }

    public static StubServer start(int port) {
        try { return new StubServer(port); } catch (IOException e) { throw new RuntimeException(e); }
    }

    public static synchronized StubServer shared() {
        if (shared == null) {
            shared = start(0);
            System.setProperty("caldevia.baseUrl", shared.baseUrl());
        }
        return shared;
    }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/"; }
    public int port() { return http.getAddress().getPort(); }
    public void stop() { http.stop(0); }

    /** The last SMS code sent to a phone, as printed in the log. */
    public synchronized String smsCode(String phone) { Store.Sms s = st.sms.get(phone); return s == null ? null : s.code; }

    /** Lets time pass for the SMS code last sent to a phone, so that it has expired. */
    public synchronized void expireSms(String phone) { Store.Sms s = st.sms.get(phone); if (s != null) s.at -= Store.SMS_TTL + 1; }

    /** The order number of the newest order of the user with that phone (null if none). */
    public synchronized String lastOrderNo(String phone) {
        Store.User u = st.byMobile(phone);
        for (int i = st.orders.size() - 1; u != null && i >= 0; i--) if (st.orders.get(i).userId == u.userId) return st.orders.get(i).orderId;
        return null;
    }

    /** Stands for the payment provider's notification that an order was paid: marks it paid and grants what it bought. */
    public synchronized boolean confirmPayment(String orderNo) { return st.confirmPayment(orderNo); }

    /** Stands for the operator granting a user with that phone free VIP days, handed out by vip/give. */
    public synchronized void giftVip(String phone, int days) { st.byMobile(phone).giftVipDays = days; }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server: " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- routing ----

    /** A path that needs a known session. */
    void on(String path, Handler h) { routes.put(path, h); }
    /** A path that needs no session (login, SMS, public data). */
    void pub(String path, Handler h) { routes.put(path, h); open.add(path); }

    String url(String fileName) { return fileName == null || fileName.isEmpty() ? "" : fileName.startsWith("http") ? fileName : "http://127.0.0.1:" + port() + "/files/" + fileName; }

    private void api(HttpExchange x) throws IOException {
        int code = OK; String msg = "success"; Object data = null;
        try {
            String path = x.getRequestURI().getPath().substring("/api/".length());
            Handler h = routes.get(path);
            if (h == null) { send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); return; }
            Req q = parse(x);
            synchronized (this) {
                if (!open.contains(path)) q.me = st.session(firstNonEmpty(q.str("sessionKey"), q.headers.get("sessionkey")),
                        firstNonEmpty(q.str("userId"), q.headers.get("userid")));
                data = h.handle(q);
            }
        } catch (Fail f) {
            code = f.code; msg = f.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500; msg = "服务器异常";
        }
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", code); env.put("msg", msg); env.put("data", data);
        send(x, 200, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static String firstNonEmpty(String a, String b) { return a != null && !a.isEmpty() ? a : b; }

    private void file(HttpExchange x) throws IOException {
        String name = x.getRequestURI().getPath().substring("/files/".length());
        Part p = st.file(name);
        if (p == null) send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(x, 200, p.contentType, p.bytes);
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) { o.write(body); }
    }

    private static Req parse(HttpExchange x) throws IOException {
        byte[] body = readAll(x.getRequestBody());
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> e : x.getRequestHeaders().entrySet())
            if (!e.getValue().isEmpty()) headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        String type = headers.getOrDefault("content-type", "");
        JsonObject json = new JsonObject();
        List<Part> files = new ArrayList<>();
        if (type.startsWith("multipart/")) {
            for (Part p : multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"))) {
                if (p.fileName != null) files.add(p);
                else json.addProperty(p.name, new String(p.bytes, StandardCharsets.UTF_8));
            }
        } else if (body.length > 0) {
            try {
                JsonElement e = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class);
                if (e != null && e.isJsonObject()) json = e.getAsJsonObject();
                else throw new Fail(BAD, "请求格式错误");
            } catch (com.google.gson.JsonSyntaxException e) { throw new Fail(BAD, "请求格式错误"); }
        }
        return new Req(json, files, headers);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Splits a multipart/form-data body into its parts (headers: Content-Disposition name/filename, Content-Type). */
    private static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            Part p = new Part();
            p.contentType = "application/octet-stream";
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String l = line.toLowerCase();
                if (l.startsWith("content-disposition")) {
                    p.name = attr(line, "name");
                    p.fileName = attr(line, "filename");
                } else if (l.startsWith("content-type")) p.contentType = line.substring(line.indexOf(':') + 1).trim();
            }
            int dataEnd = next - 2; // CRLF before the delimiter
            p.bytes = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static String attr(String header, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- small helpers for handlers ----

    /** An ordered map from alternating keys and values. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    /** The page of a list asked for by pageNum/pageSize (all when no pageNum is sent). */
    static <T> List<T> page(Req q, List<T> all) {
        if (!q.has("pageNum")) return all;
        int num = Math.max(1, q.num("pageNum", 1)), size = Math.max(1, q.num("pageSize", 10));
        int from = Math.min(all.size(), (num - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** {list, totalCount} of the asked page. */
    static Map<String, Object> listOf(Req q, List<?> all) { return m("list", page(q, all), "totalCount", all.size()); }

    static JsonArray arr(List<?> l) { return GSON.toJsonTree(l).getAsJsonArray(); }
}
