/*
 * Stand-in for the app's backend server (the qianxunApi/... endpoints), which can't be had here:
 * an in-process HTTP server (JDK HttpServer + Gson) on 127.0.0.1 keeping users, follows, track
 * points, member packages, pay ways, tokens and unpaid orders in memory, seeded from JSON files
 * (stubs/backend/seed.json), answering {"code","msg","result"}. No payment ever completes.
 */
package backend;

import com.evtador.trail.module.user.utils.DES3Utils;
import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.file.*;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the app's API calls from static in-memory state that start fills once per JVM, under its
 * lock, from the seed files, before binding a loopback server on a free port. handle merges the
 * URL query with the top-level non-null fields of a JSON body into one string map, with body
 * values replacing query values of the same name. It then passes that map, the path and the token
 * and userId headers to answer, and wraps the result or a Fail's code and message (any other
 * exception becomes 4000) in an HTTP 200 reply. answer is synchronized, so requests touch the
 * shared maps one at a time. login, vipConfigList and payTypeList need no token. Every other
 * endpoint needs a token from login whose user's userId equals the userId header, and focusMeList
 * and trackList also need hasVip "1". getUserInfo encrypts the phone with DES3Utils.SECRET_KEY,
 * which DES3Utils.decryptMode reverses in the app.
 */
public class StubBackend {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static String baseUrl;
    private static long startedAt;
    private static int nextUserId = 1;
    private static final Map<String, JsonObject> users = new LinkedHashMap<>(); // phone -> user, with "userId"
    private static final Map<String, String> tokens = new HashMap<>(); // token -> phone
    private static final Set<List<String>> follows = new LinkedHashSet<>(); // [follower phone, followed phone]
    private static final Map<String, List<JsonObject>> tracks = new HashMap<>(); // phone -> points by "time"
    private static final List<JsonObject> packages = new ArrayList<>(), payWays = new ArrayList<>(),
            orders = new ArrayList<>();

    /** Starts the server once per JVM, loading the seed files; returns "http://127.0.0.1:PORT/". */
    public static synchronized String start(String... seedFiles) {
        if (baseUrl == null) {
            startedAt = System.currentTimeMillis();
            try {
                for (String file : seedFiles) {
                    load(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), UTF_8)).getAsJsonObject());
                }
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", StubBackend::handle);
                server.start();
                baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return baseUrl;
    }

    private static void load(JsonObject seed) {
        for (JsonElement e : array(seed, "users")) {
            JsonObject u = e.getAsJsonObject().deepCopy(), old = users.get(str(u, "phone"));
            u.addProperty("userId", old != null ? str(old, "userId") : String.valueOf(nextUserId++));
            users.put(str(u, "phone"), u);
        }
        for (JsonElement e : array(seed, "follows")) {
            follows.add(Arrays.asList(str(e.getAsJsonObject(), "follower"), str(e.getAsJsonObject(), "followed")));
        }
        if (seed.has("tracks")) {
            for (Map.Entry<String, JsonElement> t : seed.getAsJsonObject("tracks").entrySet()) {
                List<JsonObject> points = tracks.computeIfAbsent(t.getKey(), k -> new ArrayList<>());
                for (JsonElement e : t.getValue().getAsJsonArray()) {
                    JsonObject p = e.getAsJsonObject(), q = obj("lat", str(p, "lat"), "lng", str(p, "lng"),
                            "address", str(p, "address"));
                    q.addProperty("time", startedAt - (long) (p.get("minutesAgo").getAsDouble() * 60000));
                    points.add(q);
                }
                points.sort(Comparator.comparingLong(StubBackend::time));
            }
        }
        array(seed, "packages").forEach(e -> packages.add(e.getAsJsonObject()));
        array(seed, "payWays").forEach(e -> payWays.add(e.getAsJsonObject()));
    }

    private static void handle(HttpExchange ex) throws IOException {
        String code = "200", msg = "成功";
        JsonElement result = new JsonObject();
        try {
            Map<String, String> params = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            for (String kv : query == null ? new String[0] : query.split("&")) {
                String[] pair = kv.split("=", 2);
                params.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
            }
            Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = in.hasNext() ? in.next().trim() : "";
            if (!body.isEmpty()) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    if (!e.getValue().isJsonNull()) {
                        params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
            result = answer(ex.getRequestURI().getPath().replaceFirst("^/+", ""), params,
                    ex.getRequestHeaders().getFirst("token"), ex.getRequestHeaders().getFirst("userId"));
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
        } catch (Exception e) {
            code = "4000";
            msg = "请求有误: " + e;
        }
        JsonObject out = obj("code", code, "msg", msg);
        out.add("result", result);
        byte[] bytes = out.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static synchronized JsonElement answer(String path, Map<String, String> p, String token, String userId)
            throws Exception {
        String name = path.replaceFirst("^qianxunApi/", "");
        if (!path.matches("qianxunApi/(login|getUserInfo|logout|withdraw|vipConfigList|payTypeList|placeOrder"
                + "|focusMeList|trackList|addFollower)")) {
            throw new Fail("4000", "接口不存在: " + path);
        } else if (name.equals("login")) {
            String phone = need(p, "phone"), password = need(p, "password");
            JsonObject u = users.get(phone);
            if (u == null || !str(u, "password").equals(password)) {
                throw new Fail("4002", "手机号或密码错误");
            }
            String t = UUID.randomUUID().toString();
            tokens.put(t, phone);
            return obj("token", t, "userId", str(u, "userId"));
        } else if (name.equals("vipConfigList") || name.equals("payTypeList")) {
            return page(name.equals("payTypeList") ? payWays : packages, p);
        }
        JsonObject me = token == null ? null : users.get(tokens.get(token));
        if (me == null || !str(me, "userId").equals(userId)) {
            throw new Fail("4001", "登录失效，请重新登录");
        }
        String phone = str(me, "phone");
        if ((name.equals("focusMeList") || name.equals("trackList")) && !"1".equals(str(me, "hasVip"))) {
            throw new Fail("4003", "请先开通会员");
        }
        switch (name) {
            case "getUserInfo":
                Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DES3Utils.SECRET_KEY.getBytes(UTF_8), "DESede"));
                return obj("portrait", str(me, "portrait"), "nickName", str(me, "nickName"), "hasVip", str(me, "hasVip"),
                        "phone", Base64.getEncoder().encodeToString(cipher.doFinal(phone.getBytes(UTF_8))));
            case "logout":
                tokens.remove(token);
                return new JsonObject();
            case "withdraw":
                users.remove(phone);
                tokens.values().removeIf(phone::equals);
                follows.removeIf(f -> f.contains(phone));
                tracks.remove(phone);
                return new JsonObject();
            case "addFollower":
                String who = need(p, "phone");
                if (!users.containsKey(who)) {
                    throw new Fail("4004", "该用户不存在");
                } else if (who.equals(phone)) {
                    throw new Fail("4000", "不能添加自己");
                }
                follows.add(Arrays.asList(who, phone));
                return new JsonObject();
            case "placeOrder":
                return placeOrder(phone, p);
            case "focusMeList":
                List<JsonObject> list = new ArrayList<>();
                for (List<String> f : follows) {
                    if (f.get(1).equals(phone)) {
                        List<JsonObject> points = tracks.getOrDefault(f.get(0), new ArrayList<>());
                        JsonObject last = points.isEmpty() ? obj("lat", "", "lng", "", "address", "暂无")
                                : points.get(points.size() - 1);
                        list.add(obj("phone", f.get(0), "latestLat", str(last, "lat"), "latestLng", str(last, "lng"),
                                "latestLocation", str(last, "address"), "auditTime", str(last, "time")));
                    }
                }
                return page(list, p);
            default: // trackList
                long from = parse(need(p, "startTime")), to = parse(need(p, "endTime"));
                JsonArray points = new JsonArray();
                for (JsonObject q : tracks.getOrDefault(need(p, "phone"), new ArrayList<>())) {
                    if (time(q) / 1000 >= from && time(q) / 1000 <= to) {
                        points.add(obj("lat", str(q, "lat"), "lng", str(q, "lng"), "address", str(q, "address"),
                                "tickTime", new SimpleDateFormat(TIME).format(new Date(time(q)))));
                    }
                }
                return points;
        }
    }

    private static JsonObject placeOrder(String phone, Map<String, String> p) throws Exception {
        String code = need(p, "productId"), channel = need(p, "payChannel");
        JsonObject pkg = packages.stream().filter(o -> str(o, "code").equals(code)).findFirst().orElse(null);
        JsonObject way = payWays.stream().filter(o -> str(o, "payCode").equals(channel)).findFirst().orElse(null);
        if (pkg == null) {
            throw new Fail("4000", "套餐不存在");
        } else if (way == null || !channel.matches("[12]")) {
            throw new Fail("4000", "不支持的支付方式");
        }
        String now = new SimpleDateFormat(TIME).format(new Date());
        String orderNo = now.replaceAll("\\D", "") + String.format("%04d", orders.size() + 1);
        orders.add(obj("orderNo", orderNo, "phone", phone, "productId", str(pkg, "code"), "amount", str(pkg, "price"),
                "payChannel", channel, "state", "unpaid"));
        if (channel.equals("1")) {
            return obj("orderInfo", "app_id=" + str(way, "appId") + "&out_trade_no=" + orderNo + "&subject="
                    + URLEncoder.encode(str(pkg, "name"), "UTF-8") + "&total_amount=" + str(pkg, "price")
                    + "&timestamp=" + URLEncoder.encode(now, "UTF-8"));
        }
        JsonObject pay = obj("appId", str(way, "appId"), "partnerId", str(way, "partnerId"),
                "prepayId", "wx" + UUID.randomUUID().toString().replace("-", ""), "packageName", "Sign=WXPay",
                "nonceStr", UUID.randomUUID().toString().replace("-", ""),
                "timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (String k : new TreeSet<>(pay.keySet())) {
            signed.append(k).append('=').append(str(pay, k)).append('&');
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(UTF_8));
        pay.addProperty("sign", String.format("%032X", new BigInteger(1, md5)));
        return pay;
    }

    private static JsonObject page(List<JsonObject> list, Map<String, String> p) {
        String n = need(p, "pageNum"), size = need(p, "pageSize");
        if (!(n + "," + size).matches("0*[1-9]\\d{0,8},0*[1-9]\\d{0,8}")) {
            throw new Fail("4000", "参数错误: pageNum/pageSize");
        }
        long pageNum = Long.parseLong(n), pageSize = Long.parseLong(size);
        JsonArray items = new JsonArray();
        for (long i = (pageNum - 1) * pageSize; i < Math.min(list.size(), pageNum * pageSize); i++) {
            items.add(list.get((int) i));
        }
        JsonObject result = obj("total", String.valueOf(list.size()));
        result.add("list", items);
        return result;
    }

    /** A "yyyy-MM-dd HH:mm:ss" time, in whole seconds. */
    private static long parse(String time) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(TIME);
            f.setLenient(false);
            return f.parse(time).getTime() / 1000;
        } catch (ParseException e) {
            throw new Fail("4000", "时间格式错误: " + time);
        }
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail("4000", "缺少参数: " + key);
        }
        return v.trim();
    }

    private static long time(JsonObject point) {
        return point.get("time").getAsLong();
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
