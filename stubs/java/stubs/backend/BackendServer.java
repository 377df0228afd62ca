/*
 * Stand-in for the order tool's backend (its router can't be had): an HTTP server on loopback that
 * takes the app's signed form POSTs (method, v, format, appcode, sign and the method's fields) and
 * answers from its data, seeded from stubs/data/backend.json. It checks the app code and the
 * signature (SHA-1 of secret + sorted key/value pairs + secret, as the app signs), keeps users,
 * sessions that expire and SMS codes, which it writes to its log instead of sending them.
 * A reply is the method's data on success, or {"code","message"}; code 20 means the session is
 * invalid.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {
    public static final String SESSION_INVALID = "20";

    /** Thrown by a method to answer with an error. */
    public static class Failure extends RuntimeException {
        final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class User {
        public String mobile;
        public String name;
        public String password;
    }

    static class Seed {
        Map<String, String> apps;
        long sessionTtlSeconds;
        long smsTtlSeconds;
        List<User> users;
        JsonArray orders;
        JsonObject lineRules;
    }

    private static class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    private static class Session {
        final String mobile;
        final long expires;

        Session(String mobile, long expires) {
            this.mobile = mobile;
            this.expires = expires;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Seed seed;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Code> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> calls = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final OrderStore orders;
    private final SignDesk signDesk;
    private final Statistics statistics;
    /** Added to the clock, so a test can let sessions and codes run out. */
    private volatile long clockOffsetMillis;

    public BackendServer(int port) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend.json");
        seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        for (User u : seed.users) users.put(u.mobile, u);
        orders = new OrderStore(seed.orders, seed.lineRules);
        signDesk = new SignDesk(orders);
        statistics = new Statistics(orders);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/router", this::handle);
    }

    public BackendServer start() {
        server.start();
        log("backend on " + getRouterUrl());
        return this;
    }

    /** Serves the files under dir at /files/, where the file-server stand-in stores uploads. */
    public BackendServer serveFiles(final File dir) {
        server.createContext("/files/", exchange -> {
            File file = new File(dir, exchange.getRequestURI().getPath().substring("/files/".length()));
            boolean ok = file.isFile() && !exchange.getRequestURI().getPath().contains("..");
            byte[] body = ok ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(ok ? 200 : 404, ok ? body.length : -1);
            if (ok) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        return this;
    }

    public String getFilesUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
    }

    public void stop() {
        server.stop(0);
    }

    public String getRouterUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/router";
    }

    public List<String> getLog() {
        return Collections.unmodifiableList(log);
    }

    /** How many requests for the method arrived. */
    public int calls(String method) {
        return calls.getOrDefault(method, 0);
    }

    public void advanceClock(long millis) {
        clockOffsetMillis += millis;
    }

    private long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[backend] " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object reply;
        try {
            Map<String, String> p = parseForm(readAll(exchange.getRequestBody()));
            calls.merge(String.valueOf(p.get("method")), 1, Integer::sum);
            checkSign(p);
            reply = dispatch(p.get("method"), p);
        } catch (Failure f) {
            JsonObject error = new JsonObject();
            error.addProperty("code", f.code);
            error.addProperty("message", f.getMessage());
            reply = error;
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private Object dispatch(String method, Map<String, String> p) {
        switch (String.valueOf(method)) {
            case "mobile.login.sms":
            case "mobile.password.sms":
                return sendSms(require(p, "mobile"));
            case "mobile.login.check":
                checkCode(p.get("mobile"), p.get("smsNum"));
                return newSession(users.get(p.get("mobile")));
            case "mobile.login.password": {
                User u = users.get(require(p, "mobile"));
                if (u == null || !u.password.equals(p.get("loginpass"))) {
                    throw new Failure("41", "手机号或密码错误");
                }
                return newSession(u);
            }
            case "mobile.sms.check":
                checkCode(p.get("mobile"), p.get("smsNum"));
                return state(true);
            case "mobile.login.setpassword": {
                checkCode(p.get("mobile"), p.get("smsNum"));
                String pwd = require(p, "loginpass");
                users.get(p.get("mobile")).password = pwd;
                smsCodes.remove(p.get("mobile"));
                log("password of " + p.get("mobile") + " set");
                return state(true);
            }
            case "mobile.login.modifypassword": {
                User u = userOf(p);
                if (!u.password.equals(p.get("loginpass"))) {
                    throw new Failure("41", "原密码错误");
                }
                u.password = require(p, "newpass");
                return state(true);
            }
            case "mobile.session.check":
                userOf(p);
                return state(true);
            case "cloadfile.siteurl": {
                JsonObject o = new JsonObject();
                o.addProperty("siteurl", getRouterUrl().replace("127.0.0.1", "localhost"));
                return o;
            }
            default:
                userOf(p);
                Object reply = orders.dispatch(String.valueOf(method), p);
                if (reply == null) reply = signDesk.dispatch(String.valueOf(method), p);
                if (reply == null) reply = statistics.dispatch(String.valueOf(method), p);
                if (reply == null) throw new Failure("30", "不支持的方法: " + method);
                if ("business.upload.url".equals(method)) log("photo of " + p.get("signInOrderCode") + ": " + p.get("Url"));
                return reply;
        }
    }

    /** The user of a valid session; throws the session-invalid reply otherwise. */
    public User userOf(Map<String, String> p) {
        Session s = p.get("session") == null ? null : sessions.get(p.get("session"));
        if (s == null || s.expires < now()) {
            if (s != null) sessions.remove(p.get("session"));
            throw new Failure(SESSION_INVALID, "session无效，请重新登录");
        }
        return users.get(s.mobile);
    }

    private Object sendSms(String mobile) {
        if (!users.containsKey(mobile)) {
            throw new Failure("40", "该手机号未开通收单账号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, new Code(code, now() + seed.smsTtlSeconds * 1000));
        log("SMS to " + mobile + ": " + code);
        return state(true);
    }

    private void checkCode(String mobile, String smsNum) {
        Code c = mobile == null ? null : smsCodes.get(mobile);
        if (c == null || c.expires < now() || !c.code.equals(smsNum)) {
            throw new Failure("42", "验证码错误或已过期");
        }
    }

    private Object newSession(User u) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, new Session(u.mobile, now() + seed.sessionTtlSeconds * 1000));
        smsCodes.remove(u.mobile);
        log("session for " + u.mobile);
        JsonObject info = new JsonObject();
        info.addProperty("name", u.name);
        JsonObject o = new JsonObject();
        o.addProperty("value", session);
        o.add("userInfo", info);
        return o;
    }

    static JsonObject state(boolean state) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        return o;
    }

    static String require(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Failure("31", "缺少参数: " + key);
        return v;
    }

    private void checkSign(Map<String, String> p) {
        String secret = seed.apps.get(p.get("appcode"));
        if (secret == null) throw new Failure("11", "无效的appcode");
        List<String> keys = new ArrayList<>(p.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder(secret);
        for (String k : keys) sb.append(k).append(p.get(k));
        sb.append(secret);
        if (!sha1Hex(sb.toString()).equalsIgnoreCase(String.valueOf(p.get("sign")))) {
            throw new Failure("12", "签名错误");
        }
    }

    static String sha1Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA1").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /** Runs the backend alone: java stubs.backend.BackendServer [port]. */
    public static void main(String[] args) throws IOException {
        new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080).start();
    }
}
