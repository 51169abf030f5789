// Stand-in for the channel's server: sign-in, accounts, billing and content, answered on 127.0.0.1
// from /server/data.json (loaded fresh at each start, then changed in memory). Started by tests and runners.
package com.tellerel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;

public final class ChannelServer {
    private static final String CONFIG = "src/main/assets/kyzh_config.properties";
    private static final int PAGE = 5;
    private static ChannelServer running;

    private final HttpServer http;
    private final ExecutorService pool;
    private final int port;
    private final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();

    @SuppressWarnings("serial")
    private static final class Fail extends Exception { // answered as {"code":0,"message":...}
        Fail(String message) { super(message, null, false, false); }
    }

    private ChannelServer(int port, JsonObject data) throws IOException {
        this.port = port;
        this.data = data;
        for (String k : new String[] {"claims", "roles", "vouchers", "recharges"})
            if (!data.has(k)) data.add(k, new JsonObject());
        HttpServer h = null;
        for (int i = 0; h == null; i++) { // the port may linger briefly after a stop
            try { h = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50); }
            catch (BindException e) { if (i >= 20) throw e; try { Thread.sleep(100); } catch (InterruptedException ie) { throw e; } }
        }
        http = h;
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/api", this::api);
        http.createContext("/pay", this::pay);
        http.createContext("/img/", this::img);
        http.start();
    }

    public static synchronized ChannelServer start() {
        if (running != null) running.stop();
        try {
            running = new ChannelServer(readPort(), loadData());
            return running;
        } catch (IOException e) {
            throw new IllegalStateException("channel server could not start", e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        synchronized (ChannelServer.class) { if (running == this) running = null; }
    }

    public String lastCode(String phone) { return lastCodes.get(phone); }

    public JsonObject data() { return data; }

    public static void main(String[] args) {
        ChannelServer s = start();
        System.out.println("Channel server at http://127.0.0.1:" + s.port + "/");
    }

    private static int readPort() {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(CONFIG)) { p.load(in); }
        catch (IOException e) { return 18321; }
        int port = URI.create(p.getProperty("api_url", "http://127.0.0.1:18321/").trim()).getPort();
        return port > 0 ? port : 80;
    }

    private static JsonObject loadData() throws IOException {
        try (InputStream in = ChannelServer.class.getResourceAsStream("/server/data.json")) {
            if (in == null) throw new IOException("/server/data.json not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private void api(HttpExchange ex) throws IOException {
        JsonObject out;
        try {
            Map<String, String> q = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) { out = dispatch(q); }
        } catch (Fail | RuntimeException e) {
            out = new JsonObject();
            out.addProperty("code", 0);
            out.addProperty("message", e instanceof Fail ? e.getMessage() : "服务器错误: " + e);
        }
        send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject dispatch(Map<String, String> q) throws Fail {
        String action = p(q, "action"), appid = p(q, "appid");
        JsonObject apps = data.getAsJsonObject("apps");
        if (!apps.has(appid) || !md5(action + appid + apps.get(appid).getAsString()).equals(p(q, "sign")))
            throw new Fail("签名错误");
        String uid = p(q, "uid");
        switch (action) {
            case "init": return ok("初始化成功", null);
            case "login": {
                for (Map.Entry<String, JsonElement> e : accounts().entrySet()) {
                    JsonObject a = e.getValue().getAsJsonObject();
                    if (s(a, "user_name").equals(p(q, "username")) && s(a, "password").equals(p(q, "password"))) {
                        String token = UUID.randomUUID().toString().replace("-", "");
                        tokens.put(e.getKey(), token);
                        JsonObject d = new JsonObject();
                        d.addProperty("uid", e.getKey());
                        d.addProperty("token", token);
                        return ok("登录成功", d);
                    }
                }
                throw new Fail("账号或密码错误");
            }
            case "user_info": {
                JsonObject u = pick(auth(q), "uid", "user_name", "pet_name", "head", "coin", "bind", "star", "phone", "idcard_verify", "version");
                u.addProperty("head", url(s(u, "head")));
                JsonObject cs = new JsonObject(), d = new JsonObject();
                cs.addProperty("url", s(data, "customer_service_url"));
                d.add("user", u);
                d.add("customer_service", cs);
                return ok("成功", d);
            }
            case "user_balance": return ok("成功", pick(auth(q), "bind", "coin", "star"));
            case "role_push": {
                auth(q);
                if (p(q, "role_id").isEmpty()) throw new Fail("角色信息不完整");
                JsonObject r = new JsonObject();
                for (String k : new String[] {"role_name", "role_id", "role_level", "money_num", "server_id", "server_name"})
                    r.addProperty(k, p(q, k));
                data.getAsJsonObject("roles").add(uid, r);
                return ok("上传成功", null);
            }
            case "contact": {
                JsonObject c = data.getAsJsonObject("contact").deepCopy();
                c.addProperty("weixin", url(s(c, "weixin")));
                return ok("成功", c);
            }
            case "logout_msg": {
                JsonObject d = new JsonObject();
                d.addProperty("msg", s(data, "logout_msg"));
                return ok("成功", d);
            }
            case "logout_account":
                auth(q);
                accounts().remove(uid);
                tokens.remove(uid);
                return ok("账号已注销", null);
            case "send_sms": {
                String phone = p(q, "phone");
                if (!phone.matches("\\d{11}")) throw new Fail("手机号格式错误");
                String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
                codes.put(phone, code);
                lastCodes.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return ok("验证码已发送", null);
            }
            case "bind_phone": {
                JsonObject a = auth(q);
                String phone = p(q, "phone");
                checkCode(phone, p(q, "code"));
                codes.remove(phone);
                String owner = ownerOf(phone);
                if (owner != null && !owner.equals(uid)) throw new Fail("该手机号已绑定");
                a.addProperty("phone", phone);
                return ok("绑定成功", null);
            }
            case "unbind_phone": {
                JsonObject a = auth(q);
                String phone = p(q, "phone");
                if (phone.isEmpty() || !phone.equals(s(a, "phone"))) throw new Fail("手机号不一致");
                checkCode(phone, p(q, "code"));
                a.addProperty("phone", "");
                return ok("解绑成功", null);
            }
            case "reset_password": {
                String phone = p(q, "phone");
                checkCode(phone, p(q, "code"));
                String owner = ownerOf(phone);
                if (owner == null) throw new Fail("该手机号未绑定账号");
                if (p(q, "password").isEmpty()) throw new Fail("请输入密码");
                accounts().getAsJsonObject(owner).addProperty("password", p(q, "password"));
                return ok("密码修改成功", null);
            }
            case "gift_list": {
                auth(q);
                JsonArray gifts = data.getAsJsonArray("gifts"), d = new JsonArray();
                JsonArray mine = claims(uid);
                for (JsonElement e : page(gifts, q)) {
                    JsonObject o = pick(e.getAsJsonObject(), "id", "cardname", "content", "bgimg", "tj_icon");
                    o.addProperty("bgimg", url(s(o, "bgimg")));
                    o.addProperty("tj_icon", url(s(o, "tj_icon")));
                    o.addProperty("state", mine.contains(o.get("id")) ? 1 : 0);
                    d.add(o);
                }
                return ok("成功", d);
            }
            case "gift_receive": {
                auth(q);
                String id = p(q, "id");
                if (find(data.getAsJsonArray("gifts"), id) == null) throw new Fail("礼包不存在");
                JsonArray mine = claims(uid);
                JsonPrimitive idv = new JsonPrimitive(id);
                if (mine.contains(idv)) throw new Fail("已领取");
                mine.add(idv);
                data.getAsJsonObject("claims").add(uid, mine);
                return ok("领取成功", new JsonPrimitive(1));
            }
            case "news_list": {
                JsonArray d = new JsonArray();
                for (JsonElement e : page(data.getAsJsonArray("news"), q)) d.add(pick(e.getAsJsonObject(), "id", "title", "time"));
                return ok("成功", d);
            }
            case "news_info": {
                JsonObject n = find(data.getAsJsonArray("news"), p(q, "id"));
                if (n == null) throw new Fail("公告不存在");
                return ok("成功", pick(n, "id", "title", "time", "content"));
            }
            case "voucher_list": auth(q); return ok("成功", perUser("vouchers", uid));
            case "recharge_record": auth(q); return ok("成功", perUser("recharges", uid));
            case "verify": {
                JsonObject a = auth(q);
                if (p(q, "realname").trim().isEmpty()) throw new Fail("请输入真实姓名");
                if (!p(q, "idcard").matches("\\d{17}[\\dXx]")) throw new Fail("身份证号格式错误");
                a.addProperty("idcard_verify", "1");
                return ok("认证成功", null);
            }
            default: throw new Fail("未知操作");
        }
    }

    private JsonObject auth(Map<String, String> q) throws Fail {
        String uid = p(q, "uid"), token = p(q, "token");
        if (token.isEmpty() || !token.equals(tokens.get(uid)) || !accounts().has(uid)) throw new Fail("请先登录");
        return accounts().getAsJsonObject(uid);
    }

    private void checkCode(String phone, String code) throws Fail {
        if (code.isEmpty() || !code.equals(codes.get(phone))) throw new Fail("验证码错误");
    }

    private String ownerOf(String phone) {
        if (phone.isEmpty()) return null;
        for (Map.Entry<String, JsonElement> e : accounts().entrySet())
            if (phone.equals(s(e.getValue().getAsJsonObject(), "phone"))) return e.getKey();
        return null;
    }

    private JsonObject accounts() { return data.getAsJsonObject("accounts"); }

    private JsonArray claims(String uid) {
        JsonElement e = data.getAsJsonObject("claims").get(uid);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private JsonArray perUser(String key, String uid) {
        JsonElement e = data.getAsJsonObject(key).get(uid);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    private static JsonArray page(JsonArray all, Map<String, String> q) {
        int page;
        try { page = Math.max(1, Integer.parseInt(p(q, "page").trim())); } catch (NumberFormatException e) { page = 1; }
        JsonArray d = new JsonArray();
        for (int i = (page - 1) * PAGE; i < all.size() && i < page * PAGE; i++) d.add(all.get(i));
        return d;
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement e : items) if (id.equals(s(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, s(from, k));
        return o;
    }

    private static JsonObject ok(String message, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("message", message);
        if (d != null) o.add("data", d);
        return o;
    }

    private String url(String rel) { return rel.isEmpty() ? "" : "http://127.0.0.1:" + port + "/" + rel; }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String p(Map<String, String> q, String k) { return q.getOrDefault(k, ""); }

    private void pay(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        boolean ok = md5(p(q, "uid") + p(q, "appid") + p(q, "serverid") + p(q, "amount")).equals(p(q, "sign"));
        String body = ok
                ? "<h2>订单支付</h2><p>订单号: " + esc(p(q, "cporderid")) + "</p><p>金额: " + esc(p(q, "amount"))
                  + "</p><p>状态: 待支付</p>"
                : "<h2>签名错误</h2>";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付</title></head><body>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void img(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length());
        InputStream in = name.matches("[A-Za-z0-9_.-]+") && !name.contains("..")
                ? ChannelServer.class.getResourceAsStream("/server/img/" + name) : null;
        if (in == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        else try (in) { send(ex, 200, "image/png", in.readAllBytes()); }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
