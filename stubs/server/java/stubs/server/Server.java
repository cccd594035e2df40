// Stand-in for the app's backend (a server that can't be had here): a small working replacement, described below.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.net.URLDecoder;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the app's backend (www.api-server.example, www.mall.example, www.shop.example, all port 8080;
 * the hosts file in stubs/ maps them to 127.0.0.1). It answers the calls of utils/okhttp on state it keeps,
 * seeded from seed.json, and serves the pictures that data names under /images/. Port 8080 takes HTTPS (the API
 * calls; over plain HTTP they are refused) and plain HTTP (the pictures) alike; its certificate is the self-signed tls.p12 beside seed.json, made with
 * keytool -genkeypair -alias server -keyalg RSA -validity 36500 -dname CN=www.api-server.example
 * -ext SAN=dns:www.api-server.example,dns:www.mall.example,dns:www.shop.example -storetype PKCS12
 * -keystore tls.p12 -storepass stubs-server.
 * Answers are {"errno":0,"data":...} or {"errno":N,"errmsg":"..."}; 501 means a stale or unknown X-Litemall-Token.
 */
public final class Server {
    public static final int PORT = 8080;
    static final String AVATAR = "http://www.api-server.example:8080/images/avatar.png";
    static final long TOKEN_TTL = 2 * 60 * 60 * 1000L;
    static final Map<Integer, String> STATUS_TEXT = Map.of(201, "待发货", 301, "已发货", 401, "已收货");
    static final String[] SIZES = {"cacheSize", "easeSize", "cautiousSize", "apkSize", "remainSize", "memorySize"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Name of the thread that owns the listening server. A copy of this class in another class loader (a second
     * Robolectric sandbox in the same JVM) finds it by name and stops it before binding the port itself.
     */
    private static final String KEEPER = "stubs.server.Server";

    private static Server instance;

    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket front;
    private final Thread keeper;
    private final Random random = new Random();

    private List<JSONObject> goods, users, addresses, orders;
    private JSONObject rules, app;
    private final Map<String, String> codes = new HashMap<>();   // mobile -> last SMS code issued
    private final Map<String, long[]> tokens = new HashMap<>();  // token -> {userId, expiresAt}

    /** Starts the server on 127.0.0.1:8080 with the seed state, or returns the running one. */
    public static synchronized Server start() {
        if (instance != null && instance.keeper.isAlive()) return instance;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (KEEPER.equals(t.getName())) stop(t);
        }
        try {
            instance = new Server();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on 127.0.0.1:" + PORT, e);
        }
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        Server server = start();
        System.out.println("Replacement backend listening on 127.0.0.1:" + PORT + " (HTTPS and HTTP)");
        server.keeper.join();
    }

    private Server() throws IOException {
        reset();
        front = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::handle);
            server.start();
        }
        daemon(this::accept);
        keeper = new Thread(() -> {
            try {
                new CountDownLatch(1).await();
            } catch (InterruptedException stopRequested) {
                try {
                    front.close();
                } catch (IOException ignored) {
                }
                http.stop(0);
                https.stop(0);
            }
        }, KEEPER);
        keeper.setDaemon(true);
        keeper.start();
    }

    public void stop() {
        stop(keeper);
    }

    private static void stop(Thread keeper) {
        keeper.interrupt();
        try {
            keeper.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Back to the seed state: seed users, goods and stock, orders, addresses; no codes, no tokens. */
    public synchronized void reset() {
        JSONObject seed = JSON.parseObject(new String(resource("seed.json"), UTF_8));
        goods = list(seed, "goods");
        users = list(seed, "users");
        addresses = list(seed, "addresses");
        orders = list(seed, "orders");
        rules = seed.getJSONObject("rules");
        app = seed.getJSONObject("app");
        codes.clear();
        tokens.clear();
    }

    /** Issues a new SMS code for the mobile, as regCaptcha does (the login screen's code mode has no button of its own). */
    public synchronized String issueCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        return code;
    }

    /** Ships an order (201 becomes 301), as the shop's staff do; the app has no call for it. */
    public synchronized void ship(long orderId) {
        find(orders, orderId).put("orderStatus", 301);
    }

    // ------------------------------------------------------------------ dispatch

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                picture(ex, path.substring("/images/".length()));
                return;
            }
            JSONObject answer;
            try {
                if (!(ex instanceof HttpsExchange)) throw new Refused(403, "接口只收 HTTPS 请求");
                answer = new JSONObject().fluentPut("errno", 0).fluentPut("data", route(new Call(ex)));
            } catch (Refused r) {
                answer = new JSONObject().fluentPut("errno", r.errno).fluentPut("errmsg", r.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = new JSONObject().fluentPut("errno", 502).fluentPut("errmsg", "系统内部错误");
            }
            send(ex, 200, "application/json;charset=UTF-8", answer.toJSONString().getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object route(Call c) {
        return switch (c.route) {
            case "POST /wx/auth/regCaptcha" -> regCaptcha(c.json());
            case "POST /wx/auth/register" -> register(c.json());
            case "POST /wx/auth/login" -> login(c.json());
            case "POST /wx/auth/reset" -> resetPassword(c.json());
            case "POST /wx/auth/logout" -> logout(c);
            case "GET /user/info/list" -> userInfo(user(c));
            case "GET /user/info/dayCleanSize" ->
                    new JSONObject().fluentPut("info", dayOf(user(c), c.query.getOrDefault("cleanDay", LocalDate.now().toString())));
            case "POST /user/info/uploadCleanInfo" -> uploadCleanInfo(user(c), c.body);
            case "POST /user/info/shareInfo" -> shareInfo(user(c), c.json());
            case "GET /clean/config/list" -> rules(c.query);
            case "GET /clean/config/checkUpdate" -> checkUpdate(c.query);
            case "GET /wx/goods/list" -> goodsList(c.query);
            case "GET /wx/goods/detail" -> goodsDetail(c.query);
            case "POST /product/order/checkExchange" -> checkExchange(user(c), c.json());
            case "POST /product/order/submit" -> submit(user(c), c.json());
            case "GET /wx/order/list" -> orderList(user(c));
            case "POST /wx/order/confirm" -> confirm(user(c), c.json());
            case "GET /wx/address/list" -> addressList(user(c));
            case "POST /wx/address/save" -> addressSave(user(c), c.json());
            default -> throw new Refused(404, "无此接口: " + c.route);
        };
    }

    // ------------------------------------------------------------------ account

    private JSONObject regCaptcha(JSONObject j) {
        String mobile = text(j, "mobile");
        boolean registered = userByMobile(mobile) != null;
        if ("register".equals(j.getString("type"))) {
            if (registered) throw new Refused(705, "手机号已注册");
        } else if (!registered) {
            throw new Refused(706, "手机号未注册");
        }
        return new JSONObject().fluentPut("code", issueCode(mobile));
    }

    private JSONObject register(JSONObject j) {
        String mobile = text(j, "mobile"), password = text(j, "password"), code = text(j, "code");
        if (userByMobile(mobile) != null) throw new Refused(705, "手机号已注册");
        checkCode(mobile, code);
        codes.remove(mobile);
        JSONObject u = new JSONObject().fluentPut("id", nextId(users)).fluentPut("mobile", mobile).fluentPut("password", password)
                .fluentPut("nickName", "用户" + mobile.substring(Math.max(0, mobile.length() - 4))).fluentPut("avatarUrl", AVATAR)
                .fluentPut("totalQ", 0.0).fluentPut("totalCleanSize", 0L).fluentPut("totalInvitation", 0).fluentPut("records", 0)
                .fluentPut("days", new JSONObject());
        users.add(u);
        return loginAnswer(u);
    }

    /** The password field carries the password or an SMS code issued to that mobile (a code stays valid until replaced). */
    private JSONObject login(JSONObject j) {
        String mobile = text(j, "username"), password = text(j, "password");
        JSONObject u = userByMobile(mobile);
        if (u == null) throw new Refused(700, "账号不存在");
        if (!password.equals(u.getString("password")) && !password.equals(codes.get(mobile))) {
            throw new Refused(700, "账号密码不对");
        }
        return loginAnswer(u);
    }

    private JSONObject resetPassword(JSONObject j) {
        String mobile = text(j, "mobile"), password = text(j, "password"), code = text(j, "code");
        JSONObject u = userByMobile(mobile);
        if (u == null) throw new Refused(706, "手机号未注册");
        checkCode(mobile, code);
        codes.remove(mobile);
        u.put("password", password);
        long id = u.getLongValue("id");
        tokens.values().removeIf(t -> t[0] == id);
        return new JSONObject();
    }

    private JSONObject logout(Call c) {
        user(c);
        tokens.remove(c.token);
        return new JSONObject();
    }

    private JSONObject loginAnswer(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        long expires = System.currentTimeMillis() + TOKEN_TTL;
        tokens.put(token, new long[]{u.getLongValue("id"), expires});
        return new JSONObject().fluentPut("token", token).fluentPut("tokenExpireLong", expires).fluentPut("userInfo", userInfo(u));
    }

    /** The user of the call's token; 501 when the token is missing, unknown or expired. */
    private JSONObject user(Call c) {
        long[] t = c.token == null ? null : tokens.get(c.token);
        if (t == null || t[1] < System.currentTimeMillis()) {
            if (t != null) tokens.remove(c.token);
            throw new Refused(501, "请登录");
        }
        return find(users, t[0]);
    }

    private void checkCode(String mobile, String code) {
        if (!code.equals(codes.get(mobile))) throw new Refused(703, "验证码错误");
    }

    private JSONObject userByMobile(String mobile) {
        return users.stream().filter(u -> mobile.equals(u.getString("mobile"))).findFirst().orElse(null);
    }

    private static JSONObject userInfo(JSONObject u) {
        return new JSONObject().fluentPut("userId", u.getLongValue("id")).fluentPut("nickName", u.getString("nickName"))
                .fluentPut("avatarUrl", u.getString("avatarUrl")).fluentPut("totalQ", u.getDoubleValue("totalQ"))
                .fluentPut("totalCleanSize", u.getLongValue("totalCleanSize"))
                .fluentPut("totalInvitation", u.getIntValue("totalInvitation")).fluentPut("records", u.getIntValue("records"));
    }

    // ------------------------------------------------------------------ coins

    /** Each record's cleanQ goes to totalQ, its allSize to totalCleanSize, and it counts as one record, per user and per cleanDay. */
    private JSONObject uploadCleanInfo(JSONObject u, String body) {
        JSONArray items;
        try {
            items = JSON.parseArray(body);
        } catch (RuntimeException e) {
            items = null;
        }
        if (items == null) throw new Refused(401, "参数不对");
        JSONObject days = u.getJSONObject("days");
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            String cleanDay = item.getString("cleanDay") != null ? item.getString("cleanDay")
                    : Instant.ofEpochMilli(item.getLongValue("cleanTime")).atZone(ZoneId.systemDefault()).toLocalDate().toString();
            JSONObject day = (JSONObject) days.computeIfAbsent(cleanDay, Server::emptyDay);
            double q = item.getDoubleValue("cleanQ");
            long all = item.getLongValue("allSize");
            add(day, "all", all);
            for (String size : SIZES) add(day, total(size), item.getLongValue(size));
            day.put("totalQ", day.getDoubleValue("totalQ") + q);
            add(day, "records", 1);
            u.put("totalQ", u.getDoubleValue("totalQ") + q);
            add(u, "totalCleanSize", all);
            add(u, "records", 1);
        }
        return new JSONObject().fluentPut("dayCleanInfo", dayOf(u, LocalDate.now().toString())).fluentPut("userInfo", userInfo(u));
    }

    private static JSONObject dayOf(JSONObject u, String cleanDay) {
        JSONObject day = u.getJSONObject("days").getJSONObject(cleanDay);
        return day != null ? day : emptyDay(cleanDay);
    }

    private static JSONObject emptyDay(String cleanDay) {
        JSONObject day = new JSONObject().fluentPut("cleanDay", cleanDay).fluentPut("all", 0L);
        for (String size : SIZES) day.put(total(size), 0L);
        return day.fluentPut("totalQ", 0.0).fluentPut("records", 0);
    }

    private static String total(String size) {
        return "total" + Character.toUpperCase(size.charAt(0)) + size.substring(1);
    }

    /** INVITATION: userId is the inviter, the caller the new user; the inviter gets the invitation and its reward. Else a share (to a platform) rewards the caller. */
    private JSONObject shareInfo(JSONObject u, JSONObject j) {
        if ("INVITATION".equals(text(j, "shareType"))) {
            JSONObject inviter = find(users, num(j, "userId"));
            if (inviter == null) throw new Refused(402, "邀请人不存在");
            if (inviter == u) throw new Refused(402, "不能邀请自己");
            if (u.containsKey("invitedBy")) throw new Refused(402, "已接受过邀请");
            u.put("invitedBy", inviter.getLongValue("id"));
            add(inviter, "totalInvitation", 1);
            inviter.put("totalQ", inviter.getDoubleValue("totalQ") + reward("INVITATION"));
        } else {
            text(j, "platform"); // a share names its platform
            u.put("totalQ", u.getDoubleValue("totalQ") + reward("SHARE"));
        }
        return new JSONObject().fluentPut("userInfo", userInfo(u));
    }

    /** Coins of a share or an invitation: the peerQ of that cleanType's Q rule (the client keeps only APP and FILE rules). */
    private double reward(String cleanType) {
        for (Object r : rules.getJSONArray("qRule")) {
            if (cleanType.equals(((JSONObject) r).getString("cleanType"))) return ((JSONObject) r).getDoubleValue("peerQ");
        }
        return 0;
    }

    // ------------------------------------------------------------------ rules and version

    /** {} when both versions the client sent are current, else each rule set (empty when its version is current) with its version. */
    private JSONObject rules(Map<String, String> q) {
        boolean qCurrent = q.containsKey("qRule") && num(q, "qRule") == rules.getLongValue("qRuleVersion");
        boolean scanCurrent = q.containsKey("scanRule") && num(q, "scanRule") == rules.getLongValue("scanRuleVersion");
        if (qCurrent && scanCurrent) return new JSONObject();
        return new JSONObject()
                .fluentPut("qRule", qCurrent ? new JSONArray() : rules.getJSONArray("qRule"))
                .fluentPut("qRuleVersion", rules.getLongValue("qRuleVersion"))
                .fluentPut("scanRule", scanCurrent ? new JSONArray() : rules.getJSONArray("scanRule"))
                .fluentPut("scanRuleVersion", rules.getLongValue("scanRuleVersion"));
    }

    /** update = the client's versionCode is older than the newest known (version); url is the download page shown. */
    private JSONObject checkUpdate(Map<String, String> q) {
        return new JSONObject().fluentPut("update", num(q, "version") < app.getLongValue("version"))
                .fluentPut("version", app.getLongValue("version")).fluentPut("versionName", app.getString("versionName"))
                .fluentPut("url", app.getString("url")).fluentPut("content", app.getString("content"));
    }

    // ------------------------------------------------------------------ shop

    /**
     * One page of goods; count is the total. orderRecords and stocks cover every goods, not only this page:
     * the client looks every row up in the maps of the first page it received.
     */
    private JSONObject goodsList(Map<String, String> q) {
        long page = Math.max(1, q.containsKey("page") ? num(q, "page") : 1);
        long size = Math.max(1, q.containsKey("size") ? num(q, "size") : 10);
        int from = (int) Math.min(goods.size(), (page - 1) * size);
        int to = (int) Math.min(goods.size(), from + size);
        JSONArray list = new JSONArray();
        for (JSONObject g : goods.subList(from, to)) list.add(pick(g, "id", "name", "brief", "picUrl", "retailPrice"));
        JSONObject orderRecords = new JSONObject(), stocks = new JSONObject();
        for (JSONObject g : goods) {
            long exchanged = orders.stream().filter(o -> o.getLongValue("goodsId") == g.getLongValue("id"))
                    .mapToLong(o -> o.getLongValue("number")).sum();
            if (exchanged > 0) orderRecords.put(g.getString("id"), new JSONObject().fluentPut("total", exchanged));
            stocks.put(g.getString("id"), new JSONObject().fluentPut("stock", g.getLongValue("stock")));
        }
        return new JSONObject().fluentPut("count", goods.size()).fluentPut("page", page).fluentPut("limit", size)
                .fluentPut("pages", (goods.size() + size - 1) / size).fluentPut("goodsList", list)
                .fluentPut("orderRecords", orderRecords).fluentPut("stocks", stocks);
    }

    private JSONObject goodsDetail(Map<String, String> q) {
        JSONObject g = goods(num(q, "id"));
        JSONArray records = new JSONArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject o = orders.get(i);
            if (o.getLongValue("goodsId") != g.getLongValue("id")) continue;
            JSONObject buyer = find(users, o.getLongValue("userId"));
            records.add(new JSONObject().fluentPut("avatar", buyer.getString("avatarUrl"))
                    .fluentPut("username", buyer.getString("mobile")).fluentPut("addTime", o.getString("addTime")));
        }
        JSONObject product = new JSONObject().fluentPut("id", g.getLongValue("productId")).fluentPut("goodsId", g.getLongValue("id"))
                .fluentPut("price", g.getLongValue("retailPrice")).fluentPut("number", g.getLongValue("stock"));
        return new JSONObject().fluentPut("info", pick(g, "id", "name", "brief", "picUrl", "retailPrice", "gallery", "detail"))
                .fluentPut("records", records).fluentPut("productList", new JSONArray().fluentAdd(product));
    }

    private JSONObject checkExchange(JSONObject u, JSONObject j) {
        JSONObject g = product(j);
        return new JSONObject().fluentPut("check", !exchanged(u, g));
    }

    /** One order per user and goods: the price (whole coins) comes off totalQ, one off the stock, status 201. */
    private JSONObject submit(JSONObject u, JSONObject j) {
        JSONObject g = product(j);
        long number = j.containsKey("number") ? num(j, "number") : 1;
        if (number < 1) throw new Refused(402, "数量不对");
        JSONObject address = find(addressesOf(u), num(j, "addressId"));
        if (address == null) throw new Refused(402, "收货地址不存在");
        if (exchanged(u, g)) throw new Refused(724, "此款商品每名用户只能兑换一次");
        if (g.getLongValue("stock") < number) throw new Refused(711, "库存不足");
        long price = g.getLongValue("retailPrice") * number;
        if (u.getDoubleValue("totalQ") < price) throw new Refused(740, "清理币不足");
        u.put("totalQ", u.getDoubleValue("totalQ") - price);
        add(g, "stock", -number);
        long id = nextId(orders);
        String orderSn = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", id);
        orders.add(new JSONObject().fluentPut("id", id).fluentPut("orderSn", orderSn).fluentPut("userId", u.getLongValue("id"))
                .fluentPut("goodsId", g.getLongValue("id")).fluentPut("productId", g.getLongValue("productId")).fluentPut("number", number)
                .fluentPut("actualPrice", price).fluentPut("addressId", address.getLongValue("id")).fluentPut("orderStatus", 201)
                .fluentPut("addTime", LocalDateTime.now().format(TIME)));
        return new JSONObject().fluentPut("orderId", id).fluentPut("orderSn", orderSn).fluentPut("userInfo", userInfo(u));
    }

    private JSONObject orderList(JSONObject u) {
        JSONArray data = new JSONArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject o = orders.get(i);
            if (o.getLongValue("userId") != u.getLongValue("id")) continue;
            JSONObject g = goods(o.getLongValue("goodsId"));
            JSONObject item = new JSONObject().fluentPut("goodsId", g.getLongValue("id")).fluentPut("goodsName", g.getString("name"))
                    .fluentPut("picUrl", g.getString("picUrl")).fluentPut("number", o.getLongValue("number"))
                    .fluentPut("price", g.getLongValue("retailPrice"));
            data.add(pick(o, "id", "orderSn", "orderStatus", "actualPrice", "addTime")
                    .fluentPut("orderStatusText", STATUS_TEXT.get(o.getIntValue("orderStatus")))
                    .fluentPut("goodsList", new JSONArray().fluentAdd(item)));
        }
        return new JSONObject().fluentPut("count", data.size()).fluentPut("data", data);
    }

    /** A shipped (301) order of the caller becomes received (401). */
    private JSONObject confirm(JSONObject u, JSONObject j) {
        JSONObject o = find(orders, num(j, "orderId"));
        if (o == null || o.getLongValue("userId") != u.getLongValue("id")) throw new Refused(720, "订单不存在");
        if (o.getIntValue("orderStatus") != 301) throw new Refused(724, "订单不能确认收货");
        o.fluentPut("orderStatus", 401).fluentPut("confirmTime", LocalDateTime.now().format(TIME));
        return new JSONObject();
    }

    private JSONObject goods(long id) {
        JSONObject g = find(goods, id);
        if (g == null) throw new Refused(402, "商品不存在");
        return g;
    }

    /** The goods of a goodsId + productId pair (each goods has one product). */
    private JSONObject product(JSONObject j) {
        JSONObject g = goods(num(j, "goodsId"));
        if (num(j, "productId") != g.getLongValue("productId")) throw new Refused(402, "货品不存在");
        return g;
    }

    private boolean exchanged(JSONObject u, JSONObject g) {
        return orders.stream().anyMatch(o -> o.getLongValue("userId") == u.getLongValue("id")
                && o.getLongValue("goodsId") == g.getLongValue("id"));
    }

    // ------------------------------------------------------------------ addresses

    private List<JSONObject> addressesOf(JSONObject u) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject a : addresses) if (a.getLongValue("userId") == u.getLongValue("id")) mine.add(a);
        return mine;
    }

    private JSONArray addressList(JSONObject u) {
        JSONArray list = new JSONArray();
        for (JSONObject a : addressesOf(u)) {
            list.add(pick(a, "id", "name", "mobile", "provinceId", "cityId", "areaId", "address", "isDefault")
                    .fluentPut("detailedAddress", a.getString("address")));
        }
        return list;
    }

    /** id 0 adds an address, another id changes that address of the caller; answers {id}. */
    private JSONObject addressSave(JSONObject u, JSONObject j) {
        String name = text(j, "name"), mobile = text(j, "mobile"), address = text(j, "address");
        long id = j.containsKey("id") ? num(j, "id") : 0;
        JSONObject a;
        if (id > 0) {
            a = find(addressesOf(u), id);
            if (a == null) throw new Refused(402, "收货地址不存在");
        } else {
            a = new JSONObject().fluentPut("id", nextId(addresses)).fluentPut("userId", u.getLongValue("id"));
            addresses.add(a);
        }
        boolean isDefault = j.getBooleanValue("isDefault");
        if (isDefault) addressesOf(u).forEach(other -> other.put("isDefault", false));
        a.fluentPut("name", name).fluentPut("mobile", mobile).fluentPut("provinceId", j.getIntValue("provinceId"))
                .fluentPut("cityId", j.getIntValue("cityId")).fluentPut("areaId", j.getIntValue("areaId"))
                .fluentPut("address", address).fluentPut("isDefault", isDefault);
        return new JSONObject().fluentPut("id", a.getLongValue("id"));
    }

    // ------------------------------------------------------------------ plumbing

    private static SSLContext tls() throws IOException {
        char[] password = "stubs-server".toCharArray();
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(new ByteArrayInputStream(resource("tls.p12")), password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Hands each connection on port 8080 to the HTTPS server when it opens with a TLS handshake record (0x16), else to the plain one. */
    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                daemon(() -> relay(client));
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (client) {
            PushbackInputStream in = new PushbackInputStream(client.getInputStream());
            int first = in.read();
            if (first < 0) return;
            in.unread(first);
            try (Socket server = new Socket(InetAddress.getByName("127.0.0.1"), (first == 0x16 ? https : http).getAddress().getPort())) {
                daemon(() -> {
                    try {
                        in.transferTo(server.getOutputStream());
                        server.shutdownOutput();
                    } catch (IOException closed) {
                    }
                });
                server.getInputStream().transferTo(client.getOutputStream());
            }
        } catch (IOException closed) {
        }
    }

    private static void daemon(Runnable work) {
        Thread t = new Thread(work, "stubs.server.relay");
        t.setDaemon(true);
        t.start();
    }

    private static void picture(HttpExchange ex, String name) throws IOException {
        byte[] png = name.matches("[\\w.-]+\\.png") ? resourceOrNull("images/" + name) : null;
        if (png == null) send(ex, 404, "text/plain", "no such picture".getBytes(UTF_8));
        else send(ex, 200, "image/png", png);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] resource(String name) {
        byte[] bytes = resourceOrNull(name);
        if (bytes == null) throw new IllegalStateException(name + " is not on the class path (stubs/server/resources)");
        return bytes;
    }

    private static byte[] resourceOrNull(String name) {
        try (InputStream in = Server.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : seed.getJSONArray(key)) list.add((JSONObject) o);
        return list;
    }

    private static JSONObject find(List<JSONObject> list, long id) {
        for (JSONObject o : list) if (o.getLongValue("id") == id) return o;
        return null;
    }

    private static long nextId(List<JSONObject> list) {
        return list.stream().mapToLong(o -> o.getLongValue("id")).max().orElse(0) + 1;
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String key : keys) o.put(key, from.get(key));
        return o;
    }

    private static void add(JSONObject o, String key, long n) {
        o.put(key, o.getLongValue(key) + n);
    }

    /** A required non-blank parameter; 401 when missing. */
    private static String text(Map<String, ?> params, String key) {
        Object v = params.get(key);
        if (v == null || v.toString().trim().isEmpty()) throw new Refused(401, "参数不对: " + key);
        return v.toString().trim();
    }

    /** A required whole-number parameter (query string or JSON body); 401 when missing or not a number. */
    private static long num(Map<String, ?> params, String key) {
        try {
            return Long.parseLong(text(params, key));
        } catch (NumberFormatException e) {
            throw new Refused(401, "参数不对: " + key);
        }
    }

    /** One request: "METHOD /path", query parameters, body, token. */
    private static final class Call {
        final String route;
        final Map<String, String> query = new HashMap<>();
        final String body;
        final String token;

        Call(HttpExchange ex) throws IOException {
            route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
                }
            }
            body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            token = ex.getRequestHeaders().getFirst("X-Litemall-Token");
        }

        JSONObject json() {
            if (body.isBlank()) return new JSONObject();
            try {
                return JSON.parseObject(body);
            } catch (RuntimeException e) {
                throw new Refused(401, "参数不对");
            }
        }
    }

    /** An answer with errno != 0. */
    private static final class Refused extends RuntimeException {
        final int errno;

        Refused(int errno, String errmsg) {
            super(errmsg, null, false, false);
            this.errno = errno;
        }
    }
}
