/*
 * Stand-in for the app's backend (its real server cannot be had here). It speaks the app's own protocol on loopback:
 * signed form bodies (signed_body = sha256hex(enc) + "." + enc, enc = Base64(x(query)), sign_version "1", header
 * fields as form fields), replies {status:"ok", data:{...}} or {error:{type,message}} transformed back the same way,
 * gzip list files, multipart upload, the plain rewardVip GET, the API-domain and proxy list mirrors and ip info.
 * x and the digest are the ones of the libabc stand-in (stubs/native/abc.c). Accounts, tokens, VPN tokens, orders
 * and feedback live in memory; lists and configs come from one data file (stubs/backend-data.json). It also accepts
 * TCP connections on the VPN servers' ports of that file (echoing what the tunnel sends), serves speed-test files (at the
 * pace of a 512 KiB/s link) and an IP-check page showing the caller's address (the config's url_check_ip).
 * Run on its own: java -cp <classes>:<org.json> stubs.backend.BackendStandIn [port] [data file] (port 18080 by default).
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPOutputStream;

public final class BackendStandIn {
    static final byte[] KEY = "alravio-stand-in".getBytes(StandardCharsets.US_ASCII);

    /** An app-level error, answered as {error:{type,message}} with a type from the app's ErrorType. */
    static final class ApiError extends Exception {
        final String type;
        ApiError(String type, String message) { super(message); this.type = type; }
    }

    /**
     * type: 1 anonymous, 2 e-mail sign-up, 5/10/11 VIP, 4 expired VIP. vipExpire is in epoch
     * seconds. An empty email or order means none.
     */
    static final class Account {
        final long id;
        String email, password, deviceId = "";
        int type;
        long vipExpire;
        String order = "";
        Account(long id, String email, String password, int type) {
            this.id = id; this.email = email; this.password = password; this.type = type;
        }
    }

    /** A decoded signed request: the JSON of its data and its form fields. */
    static final class Request {
        final JSONObject data;
        final Map<String, String> fields;
        Request(JSONObject data, Map<String, String> fields) { this.data = data; this.fields = fields; }
    }

    /**
     * The data file with {base} and {host} already replaced, so its URLs lead back to this server.
     */
    private final JSONObject store;
    private final HttpServer http;
    private final List<ServerSocket> vpnSockets = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000);
    private final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<Long, long[]> vpnTokens = new ConcurrentHashMap<>(); // vpn token -> {account id, expiry ms}
    /**
     * nonce -> ms when first seen; entries older than 300 s are dropped on the next signed
     * request.
     */
    private final Map<String, Long> nonces = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> tunnels = new ConcurrentHashMap<>(); // server ip -> open connections
    public final List<JSONObject> feedback = new ArrayList<>();
    public final List<byte[]> uploads = new ArrayList<>();
    public final AtomicInteger analyticsEvents = new AtomicInteger();
    public final String base;

    private BackendStandIn(int port, String dataFile) throws IOException, JSONException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Built from the bound port, so port 0 yields the port actually chosen.
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        store = new JSONObject(text.replace("{base}", base).replace("{host}", "127.0.0.1:" + http.getAddress().getPort()));
        http.createContext("/", this::handle);
        // A cached pool, so a paced speed download does not hold up other requests.
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        // After the HTTP server is up; a VPN port that cannot be bound is logged and skipped,
        // never fatal.
        openVpnPorts();
    }

    /** Starts a backend on 127.0.0.1:port (0 = any free port) with the data of dataFile, and points the app at it. */
    public static BackendStandIn start(int port, String dataFile) throws IOException, JSONException {
        BackendStandIn b = new BackendStandIn(port, dataFile);
        System.setProperty("abc.backend", b.base);
        return b;
    }

    public static void main(String[] args) throws IOException, JSONException {
        BackendStandIn b = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
                args.length > 1 ? args[1] : "stubs/backend-data.json");
        System.out.println("backend stand-in on " + b.base + " (point libabc at it: -Dabc.backend=" + b.base + ")");
    }

    public void stop() {
        // Closing the VPN sockets ends their accept loops; echo threads already running are
        // daemons and stay until their peer closes.
        http.stop(0);
        for (ServerSocket s : vpnSockets) try { s.close(); } catch (IOException ignored) { }
        // a stopped stand-in is no longer the app's backend
        if (base.equals(System.getProperty("abc.backend"))) System.clearProperty("abc.backend");
    }

    // ---- codec shared with the libabc stand-in ----

    public static byte[] xor(byte[] b) {
        // Works in place: the argument is changed and returned, and a second pass restores it.
        // With a 16-byte key, byte 17 uses KEY[1].
        for (int i = 0; i < b.length; i++) b[i] ^= KEY[i % KEY.length];
        return b;
    }

    public static String sha256Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                // Two lowercase hex digits per byte, 64 in all; verify relies on that length.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(String s) {
        return Base64.getEncoder().encodeToString(xor(s.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decode(String s) {
        // Bad Base64 throws IllegalArgumentException; verify answers that with bad_request, other
        // paths with 500.
        return new String(xor(Base64.getDecoder().decode(s)), StandardCharsets.UTF_8);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        // Branch order matters: /api/ is tested first, and the list paths match by suffix or
        // substring under any prefix.
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        try {
            if (path.startsWith("/api/")) {
                // "/api/emailLogin" gives "emailLogin".
                String method = path.substring(5);
                if (method.equals("rewardVip")) {
                    // rewardVip is a plain GET with user_id in the query, neither signed nor
                    // encoded.
                    rewardVip(query(ex.getRequestURI().getRawQuery()).get("user_id"));
                    send(ex, 200, "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
                } else if (method.equals("analytics")) {
                    // The body is an encoded query with no signature; each request counts as one
                    // event, however many fields it has.
                    Map<String, String> q = query(decode(new String(body, StandardCharsets.UTF_8)));
                    if (q.isEmpty()) throw new ApiError("bad_request", "empty analytics batch");
                    analyticsEvents.incrementAndGet();
                    send(ex, 200, "ok".getBytes(StandardCharsets.UTF_8));
                } else if (method.equals("upload")) {
                    // The upload reply is plain JSON, not encoded.
                    send(ex, 200, ok(upload(ex, body)).toString().getBytes(StandardCharsets.UTF_8));
                } else {
                    Request r = verify(formFields(ex, body));
                    sendEncoded(ex, ok(api(method, r)));
                }
            } else if (path.equals("/base-info/info")) {
                verify(formFields(ex, body));
                sendEncoded(ex, ok(syncInfo(ex)));
            } else if (path.equals("/files/serverlist")) {
                send(ex, 200, gzip(encode(serverList().toString())));
            } else if (path.endsWith("/android/list")) {
                send(ex, 200, gzip(encode(store.getJSONObject("api_domains").toString())));
            } else if (path.contains("/android/plist/")) {
                // Keyed by the last path segment in lower case: ".../android/plist/US" looks up
                // "us"; an unknown key gives 404.
                JSONObject p = store.getJSONObject("proxies").optJSONObject(path.substring(path.lastIndexOf('/') + 1).toLowerCase());
                if (p == null) send(ex, 404, new byte[0]);
                else send(ex, 200, gzip(encode(p.toString())));
            } else if (path.equals("/json")) {
                JSONObject l = store.getJSONObject("location");
                send(ex, 200, new JSONObject().put("ip", remoteIp(ex)).put("country", l.getString("country_code").toUpperCase())
                        .put("countryCode", l.getString("country_code").toUpperCase()).put("city", l.getString("city"))
                        .toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/uploads/")) {
                // Upload numbers are 1-based; text that is not a number throws and gives 500.
                int n = Integer.parseInt(path.substring(15));
                synchronized (uploads) { send(ex, n >= 1 && n <= uploads.size() ? 200 : 404, n >= 1 && n <= uploads.size() ? uploads.get(n - 1) : new byte[0]); }
            } else if (path.startsWith("/speed/")) {
                // Zero bytes of the asked size, capped at 64 MiB (67,108,864); a negative size
                // throws and gives 500.
                sendPaced(ex, new byte[Math.min(Integer.parseInt(path.substring(7)), 64 << 20)]);
            } else if (path.equals("/ip-check")) {
                String ip = remoteIp(ex);
                send(ex, 200, ("<html><body><h1>Your IP address</h1><p id=\"ip\">" + ip + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/luckydraw")) {
                // The token comes encoded and is decoded before lookup; an unknown one answers
                // 400.
                account(decode(query(ex.getRequestURI().getRawQuery()).getOrDefault("token", "")));
                send(ex, 200, "<html><body>lucky draw</body></html>".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/upload")) {
                // The raw body is kept as sent, unlike /api/upload, which keeps only the file
                // part.
                synchronized (uploads) { uploads.add(body); }
                send(ex, 200, "ok".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, new byte[0]);
            }
        } catch (ApiError e) {
            // Built by hand with quote(), so type and message are escaped. Signed paths send it
            // encoded with status 200; rewardVip, upload and the plain paths send it raw with 400.
            String err = "{\"status\":\"fail\",\"error\":{\"type\":" + JSONObject.quote(e.type) + ",\"message\":" + JSONObject.quote(e.getMessage()) + "}}";
            if ((path.startsWith("/api/") || path.equals("/base-info/info")) && !path.equals("/api/rewardVip") && !path.equals("/api/upload")) {
                sendEncoded(ex, err);
            } else {
                send(ex, 400, err.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | JSONException e) {
            // A missing store key, a bad number or a bad path value ends here as 500 with the
            // exception text.
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("status", "ok").put("data", data);
    }

    private void sendEncoded(HttpExchange ex, Object reply) throws IOException {
        send(ex, 200, encode(reply.toString()).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] b) throws IOException {
        // -1 tells HttpServer there is no body; 0 would mean chunked.
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    /** A speed file goes out as over a link of SPEED_LINK_BYTES_PER_SECOND (a CDN is not on loopback), 64 KiB at a time. */
    private static void sendPaced(HttpExchange ex, byte[] b) throws IOException {
        // Paced sends use the fixed length too, so the client knows the size up front.
        ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
        long start = System.nanoTime();
        try (OutputStream o = ex.getResponseBody()) {
            for (int off = 0; off < b.length; off += 65536) {
                o.write(b, off, Math.min(65536, b.length - off));
                o.flush();
                // The end of each 64 KiB chunk is due 65536 / 524288 s = 125 ms after the previous
                // one, so 1 MiB takes about 2 s. An interrupt ends the send early with a short
                // body.
                long due = start + (off + 65536L) * 1_000_000_000L / SPEED_LINK_BYTES_PER_SECOND;
                long wait = (due - System.nanoTime()) / 1_000_000;
                if (wait > 0) try { Thread.sleep(wait); } catch (InterruptedException e) { return; }
            }
        }
    }

    /** The bandwidth of the link the speed files are served over. */
    public static final long SPEED_LINK_BYTES_PER_SECOND = 512 * 1024;

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read gives 0 only for an empty buffer; the loop ends at -1.
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    private static byte[] gzip(String s) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // Closing the GZIP stream writes its trailer, so toByteArray must come after the try
        // block.
        try (GZIPOutputStream g = new GZIPOutputStream(o)) { g.write(s.getBytes(StandardCharsets.UTF_8)); }
        return o.toByteArray();
    }

    private static String remoteIp(HttpExchange ex) {
        return ex.getRemoteAddress().getAddress().getHostAddress();
    }

    static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<>();
        // A key without '=' maps to "", and a repeated key keeps its last value. URLDecoder turns
        // '+' into a space, so Base64 values must arrive percent-encoded.
        if (q == null || q.isEmpty()) return m;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Form fields of a url-encoded or multipart body (files of a multipart body go to "\0file"). */
    private static Map<String, String> formFields(HttpExchange ex, byte[] body) {
        // A missing Content-Type becomes "null" and is read as url-encoded. ISO-8859-1 maps every
        // byte to one char, so file bytes survive unchanged.
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!ct.startsWith("multipart/")) return query(new String(body, StandardCharsets.ISO_8859_1));
        Map<String, String> m = new HashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        // Parts are split on "--" plus the boundary; the closing "--" tail has no header and is
        // skipped at h < 0.
        String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            // Drops the CRLF before the next delimiter; Math.max keeps parts shorter than that
            // from giving a negative range.
            String head = part.substring(0, h), value = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            // Every file part goes under the same key, so only the last file is kept. Text values
            // are turned back into UTF-8.
            m.put(head.contains("filename=") ? "\0file" : n.group(1), head.contains("filename=") ? value
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Checks signed_body against its digest, the nonce and the time, and decodes the request data. */
    private Request verify(Map<String, String> f) throws ApiError, JSONException {
        // Layout: 64 hex digits, '.', then the encoded payload. The digest covers the encoded
        // text, not the decoded query.
        String signed = f.getOrDefault("signed_body", "");
        int dot = signed.indexOf('.');
        if (!"1".equals(f.get("sign_version")) || dot != 64 || !sha256Hex(signed.substring(65)).equals(signed.substring(0, 64))) {
            throw new ApiError("bad_request", "bad signature");
        }
        Map<String, String> q;
        try {
            q = query(decode(signed.substring(65)));
        } catch (IllegalArgumentException e) {
            throw new ApiError("bad_request", "bad body");
        }
        long now = System.currentTimeMillis();
        // The replay and clock checks run only when a nonce is present. The same nonce is accepted
        // again after 300 s.
        if (q.containsKey("nonce")) {
            nonces.values().removeIf(t -> t < now - 300_000);
            if (nonces.putIfAbsent(q.get("nonce"), now) != null) throw new ApiError("bad_request", "nonce used");
            // timestamp is in seconds; a missing one counts as 0 and fails the gap check, and a
            // non-number gives 500.
            long ts = Long.parseLong(q.getOrDefault("timestamp", "0"));
            if (Math.abs(now / 1000 - ts) > store.getLong("time_gap_max_seconds")) throw new ApiError("time_gap_max", "clock off");
        }
        try {
            // Without a data field the methods see {} and optString gives "".
            return new Request(new JSONObject(q.getOrDefault("data", "{}")), f);
        } catch (JSONException e) {
            throw new ApiError("bad_request", "data is not JSON");
        }
    }

    // ---- the API ----

    private JSONObject api(String method, Request r) throws ApiError, JSONException {
        // Methods that call account(r) need an Authorization field holding a login token; the
        // others answer without one.
        JSONObject d = r.data;
        switch (method) {
            case "anonymousLogin": return login(anonymous(d.optString("device_id")));
            case "signUp": signUp(d.optString("email"), d.optString("password")); return new JSONObject();
            case "emailLogin": return login(byEmail(d.optString("email"), d.optString("password")));
            // Either key name is accepted.
            case "orderIdLogin": return login(byOrders(d.optJSONArray("order_id_list") != null ? d.optJSONArray("order_id_list") : d.optJSONArray("orderList")));
            case "orderBind": return login(bindOrder(d, r));
            // Only checks that the e-mail has an account; with a null password nothing is
            // compared.
            case "findPassword": byEmail(d.optString("email"), null); return new JSONObject();
            case "changePassword": changePassword(account(r), d.optString("password"), d.optString("new_password")); return new JSONObject();
            case "deleteAccount": delete(account(r)); return new JSONObject();
            // Removes only this token; other logins of the account stay valid.
            case "logout": account(r); tokens.remove(r.fields.get("Authorization")); return new JSONObject();
            case "updateUserState": { Account a = refresh(account(r));
                return new JSONObject().put("user_type", a.type).put("vip_expire_time", a.vipExpire); }
            // With no exchange the ip is 127.0.0.1.
            case "sync": return syncInfo(null);
            case "heartbeat": account(r); return new JSONObject().put("version_id", store.getInt("version_id"));
            case "ipInfo": return ipInfo(d.optString("ip"), d.optString("lan"));
            case "getVPNServerToken": return vpnToken(refresh(account(r)));
            case "getVPNServerLoad": account(r); return serverLoad(d);
            case "getVPNServerList": account(r); return serverList();
            case "getSpeedServerList": return speedServers("vip".equals(d.optString("type")));
            case "updateConfig": return store.getJSONObject("config");
            case "updateRuleConfig": return store.getJSONObject("rules");
            case "updateMessageConfig": return store.getJSONObject("messages");
            case "getSmartLocation": return store.getJSONObject("smart_location");
            case "getProducts": return new JSONObject().put("subscribe_info", store.getJSONArray("products"));
            case "feedback": synchronized (feedback) { feedback.add(d); } return new JSONObject();
            default: throw new ApiError("bad_request", "unknown method " + method);
        }
    }

    private Account account(Request r) throws ApiError, JSONException {
        return account(r.fields.getOrDefault("Authorization", ""));
    }

    /**
     * A token whose account was deleted fails like an unknown one.
     */
    private Account account(String token) throws ApiError, JSONException {
        Long id = tokens.get(token);
        Account a = id == null ? null : accounts.get(id);
        if (a == null) throw new ApiError("bad_token", "unknown token");
        return a;
    }

    private Account anonymous(String deviceId) throws ApiError, JSONException {
        if (deviceId.isEmpty()) throw new ApiError("bad_request", "no device_id");
        synchronized (accounts) {
            // An account that got an e-mail or an order is never handed to the device again.
            for (Account a : accounts.values()) if (a.email.isEmpty() && a.order.isEmpty() && a.deviceId.equals(deviceId)) return a;
            // Ids start at 1001, since the counter starts at 1000 and is incremented first.
            Account a = new Account(ids.incrementAndGet(), "", "", 1);
            a.deviceId = deviceId;
            accounts.put(a.id, a);
            return a;
        }
    }

    private void signUp(String email, String password) throws ApiError, JSONException {
        // One '@', a dot after it and no whitespace. Duplicates are checked case-insensitively
        // inside the lock.
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError("email_format_error", "bad email format");
        if (password.isEmpty()) throw new ApiError("bad_password", "empty password");
        synchronized (accounts) {
            for (Account a : accounts.values()) if (a.email.equalsIgnoreCase(email)) throw new ApiError("email_occupied", email);
            Account a = new Account(ids.incrementAndGet(), email, password, 2);
            accounts.put(a.id, a);
        }
    }

    /** The account of an e-mail; with a password (non-null), checked against it. */
    private Account byEmail(String email, String password) throws ApiError, JSONException {
        // Accounts without an e-mail are skipped, so an empty e-mail never finds an anonymous
        // account.
        for (Account a : accounts.values()) {
            if (!a.email.isEmpty() && a.email.equalsIgnoreCase(email)) {
                if (password != null && !a.password.equals(password)) throw new ApiError("bad_password", "wrong password");
                return a;
            }
        }
        throw new ApiError("bad_email", "no account for " + email);
    }

    private Account byOrders(JSONArray orders) throws ApiError, JSONException {
        if (orders == null || orders.length() == 0) throw new ApiError("bad_request", "no orders");
        for (int i = 0; i < orders.length(); i++) {
            // The first order in the list that any account holds decides.
            String o = orderId(orders.optString(i));
            for (Account a : accounts.values()) if (a.order.equals(o)) return a;
        }
        throw new ApiError("order_not_exist", "no account for these orders");
    }

    /** order_info is a store purchase (JSON with orderId, productId) or a bare order id. */
    private static String orderId(String info) {
        try {
            // JSON without orderId, or text that is not JSON, is taken whole as the id.
            return new JSONObject(info).optString("orderId", info);
        } catch (JSONException e) {
            return info;
        }
    }

    private Account bindOrder(JSONObject d, Request r) throws ApiError, JSONException {
        String info = d.optString("order_info"), order = orderId(info);
        if (order.isEmpty()) throw new ApiError("bad_order", "empty order");
        String product = "";
        try { product = new JSONObject(info).optString("productId"); } catch (JSONException ignored) { }
        int days = 0;
        JSONArray products = store.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            // The last product that matches wins; a store with one product grants its days
            // whatever the productId.
            if (p.getString("product_id").equals(product) || products.length() == 1) days = p.getInt("vip_days");
        }
        // Also reached when the matching product has vip_days 0.
        if (days == 0) throw new ApiError("bad_order", "unknown product " + product);
        synchronized (accounts) {
            Account owner = null;
            for (Account a : accounts.values()) if (a.order.equals(order)) owner = a;
            Account target;
            if (!d.optString("email").isEmpty()) {
                target = byEmail(d.optString("email"), d.optString("password"));
                // The order is already bound to another account.
                if (owner != null && owner != target) throw new ApiError("order_bound", order);
                // The e-mail account already holds a different order.
                if (!target.order.isEmpty() && !target.order.equals(order)) throw new ApiError("email_bound_order", target.email);
            } else {
                // Without an e-mail, the order's owner is reused, or else a new type-5 account
                // without an e-mail is made.
                target = owner != null ? owner : new Account(ids.incrementAndGet(), "", "", 5);
                accounts.put(target.id, target);
            }
            // Days are added only when the order is new to the account, so binding the same order
            // again adds nothing. They stack: an expiry 100 s ahead plus 30 days gives now + 100 +
            // 2,592,000.
            if (!order.equals(target.order)) {
                target.order = order;
                target.vipExpire = Math.max(target.vipExpire, System.currentTimeMillis() / 1000) + days * 86400L;
                target.type = 5;
            }
            return target;
        }
    }

    private void changePassword(Account a, String old, String fresh) throws ApiError, JSONException {
        if (a.email.isEmpty()) throw new ApiError("bad_account_type", "no e-mail account");
        if (!a.password.equals(old)) throw new ApiError("bad_password", "wrong password");
        if (fresh.isEmpty()) throw new ApiError("bad_password", "empty new password");
        a.password = fresh;
    }

    private void delete(Account a) {
        accounts.remove(a.id);
        // Drops every login and VPN token of the account.
        tokens.values().removeIf(id -> id == a.id);
        vpnTokens.values().removeIf(v -> v[0] == a.id);
    }

    private void rewardVip(String userId) throws ApiError, JSONException {
        Account a = null;
        // A null user_id becomes "null", fails to parse and is reported as an unknown user.
        try { a = accounts.get(Long.parseLong(String.valueOf(userId))); } catch (NumberFormatException ignored) { }
        if (a == null) throw new ApiError("bad_request", "unknown user " + userId);
        a.vipExpire = Math.max(a.vipExpire, System.currentTimeMillis() / 1000) + store.getInt("reward_vip_minutes") * 60L;
        a.type = 5;
    }

    /** A VIP whose time has run out becomes type 4 (expired VIP). */
    private static Account refresh(Account a) {
        // Only login, updateUserState and getVPNServerToken call this, so the type changes only
        // then.
        if ((a.type == 5 || a.type == 10 || a.type == 11) && a.vipExpire <= System.currentTimeMillis() / 1000) a.type = 4;
        return a;
    }

    private JSONObject login(Account a) throws JSONException {
        refresh(a);
        // 24 random bytes give a 32-character URL-safe token. Each login adds a token and keeps
        // the older ones.
        byte[] t = new byte[24];
        random.nextBytes(t);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(t);
        tokens.put(token, a.id);
        return new JSONObject().put("id", a.id).put("email", a.email).put("type", a.type).put("vip_expire_time", a.vipExpire)
                .put("token", token).put("version_id", store.getInt("version_id")).put("file_url", base + "/files/serverlist")
                .put("spare_file_url", base + "/files/serverlist").put("device_count", 5).put("is_in_trial", false);
    }

    private JSONObject syncInfo(HttpExchange ex) throws JSONException {
        // Copied through toString, so the puts below do not change the store; serverList and
        // speedServers copy the same way.
        JSONObject l = store.getJSONObject("location"), s = new JSONObject(store.getJSONObject("sync").toString());
        return s.put("country_code", l.getString("country_code")).put("country", l.getString("country"))
                .put("state", l.getString("state")).put("city", l.getString("city"))
                .put("ip", ex == null ? "127.0.0.1" : remoteIp(ex)).put("server_time", System.currentTimeMillis() / 1000);
    }

    private JSONObject ipInfo(String ip, String lan) throws JSONException {
        JSONObject l = store.getJSONObject("location");
        return new JSONObject().put("country_code", l.getString("country_code")).put("country", l.getString("country"))
                .put("city", l.getString("city")).put("ip", ip.isEmpty() ? "127.0.0.1" : ip).put("latitude", l.getDouble("latitude"))
                .put("longitude", l.getDouble("longitude")).put("postal", l.getString("postal")).put("status", 1).put("lan", lan);
    }

    private JSONObject vpnToken(Account a) throws JSONException {
        // The sign bit is cleared, so the token is never negative. The reply carries the TTL in
        // seconds; the map keeps the absolute expiry in ms (TTL 3600 -> now + 3,600,000 ms).
        long token = random.nextLong() & Long.MAX_VALUE, ttl = store.getLong("vpn_token_ttl_seconds");
        long expire = System.currentTimeMillis() / 1000 + ttl;
        vpnTokens.values().removeIf(v -> v[1] < System.currentTimeMillis());
        vpnTokens.put(token, new long[]{a.id, expire * 1000});
        return new JSONObject().put("vpn_token", token).put("expire_time", ttl).put("account_type", a.type);
    }

    /** Whether a VPN token was issued and has not expired. */
    public boolean vpnTokenValid(long token) {
        long[] v = vpnTokens.get(token);
        // A token of a deleted account is no longer valid.
        return v != null && v[1] > System.currentTimeMillis() && accounts.containsKey(v[0]);
    }

    private JSONObject serverList() throws JSONException {
        return new JSONObject(store.getJSONObject("server_list").toString()).put("version_id", store.getInt("version_id"));
    }

    private JSONObject speedServers(boolean vip) throws JSONException {
        JSONObject s = new JSONObject(store.getJSONObject("speed_server_list").toString());
        JSONArray all = s.getJSONArray("speedserver_group_list"), shown = new JSONArray();
        for (int i = 0; i < all.length(); i++) if (vip || all.getJSONObject(i).optInt("is_vip") == 0) shown.put(all.get(i));
        return s.put("speedserver_group_list", shown);
    }

    /** Load of the asked servers: their open tunnel connections, and their ports from the list. */
    private JSONObject serverLoad(JSONObject d) throws JSONException {
        // Accepts ips or ip_list; IPs missing from the server list are left out. load_level is the
        // number of open tunnel connections.
        JSONArray asked = d.optJSONArray("ips") != null ? d.optJSONArray("ips") : d.optJSONArray("ip_list"), load = new JSONArray();
        Map<String, List<Integer>> ports = serverPorts();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            String ip = asked.optString(i);
            if (!ports.containsKey(ip)) continue;
            AtomicInteger open = tunnels.get(ip);
            load.put(new JSONObject().put("ip", ip).put("load_level", open == null ? 0 : open.get()).put("ports", new JSONArray(ports.get(ip))));
        }
        return new JSONObject().put("version_id", store.getInt("version_id")).put("file_url", base + "/files/serverlist")
                .put("spare_file_url", base + "/files/serverlist").put("load_info", load);
    }

    private Map<String, List<Integer>> serverPorts() throws JSONException {
        Map<String, List<Integer>> m = new HashMap<>();
        JSONArray groups = store.getJSONObject("server_list").getJSONArray("group_list");
        for (int g = 0; g < groups.length(); g++) {
            JSONArray sub = groups.getJSONObject(g).getJSONArray("server_group_list");
            for (int s = 0; s < sub.length(); s++) {
                JSONArray servers = sub.getJSONObject(s).getJSONArray("server_list");
                for (int v = 0; v < servers.length(); v++) {
                    JSONObject server = servers.getJSONObject(v);
                    List<Integer> list = m.computeIfAbsent(server.getString("ip"), k -> new ArrayList<>());
                    JSONArray info = server.getJSONArray("port_info");
                    for (int i = 0; i < info.length(); i++) {
                        JSONArray ranges = info.getJSONObject(i).getJSONArray("ports");
                        for (int r = 0; r < ranges.length(); r++) {
                            // Ranges are inclusive: start 443, end 445 gives 443, 444 and 445.
                            for (int p = ranges.getJSONObject(r).getInt("start"); p <= ranges.getJSONObject(r).getInt("end"); p++) list.add(p);
                        }
                    }
                }
            }
        }
        return m;
    }

    private JSONObject upload(HttpExchange ex, byte[] body) throws ApiError, JSONException {
        Map<String, String> f = formFields(ex, body);
        if (!f.containsKey("\0file")) throw new ApiError("bad_request", "no file part");
        // The signature is checked only when signed_body is present.
        if (f.containsKey("signed_body")) verify(f);
        synchronized (uploads) {
            uploads.add(f.get("\0file").getBytes(StandardCharsets.ISO_8859_1));
            // The number is the new list size, matching the 1-based lookup under /files/uploads/.
            return new JSONObject().put("url", base + "/files/uploads/" + uploads.size());
        }
    }

    // ---- VPN server ports: accept the tunnel and echo what it sends ----

    private void openVpnPorts() throws JSONException {
        for (Map.Entry<String, List<Integer>> e : serverPorts().entrySet()) {
            for (int port : e.getValue()) {
                ServerSocket ss;
                try {
                    // Binds at the listed IP, so that address must exist on this host. The backlog
                    // is 50.
                    ss = new ServerSocket(port, 50, InetAddress.getByName(e.getKey()));
                } catch (IOException busy) {
                    System.err.println("backend stand-in: VPN port " + e.getKey() + ":" + port + " not opened: " + busy);
                    continue;
                }
                vpnSockets.add(ss);
                // One counter per IP, shared by all of that IP's ports.
                AtomicInteger open = tunnels.computeIfAbsent(e.getKey(), k -> new AtomicInteger());
                Thread t = new Thread(() -> acceptLoop(ss, open), "vpn-port-" + port);
                t.setDaemon(true);
                t.start();
            }
        }
    }

    private static void acceptLoop(ServerSocket ss, AtomicInteger open) {
        while (!ss.isClosed()) {
            try {
                Socket s = ss.accept();
                Thread t = new Thread(() -> {
                    // Counted from when the echo thread starts until the connection closes, even
                    // when it closes with an error.
                    open.incrementAndGet();
                    try (Socket c = s) {
                        byte[] buf = new byte[16384];
                        // Echoes until the peer closes (read gives -1) or the socket fails.
                        for (int n; (n = c.getInputStream().read(buf)) > 0; ) c.getOutputStream().write(buf, 0, n);
                    } catch (IOException ignored) {
                    } finally {
                        open.decrementAndGet();
                    }
                });
                t.setDaemon(true);
                t.start();
            } catch (IOException closed) {
                // stop() closes the socket, which makes accept throw and ends the loop.
                return;
            }
        }
    }
}
