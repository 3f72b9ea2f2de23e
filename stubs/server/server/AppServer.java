// Stand-in replacement for the app's backend (http://www.app-server.example/portal/mobile): serves the 46 POST paths
// the app calls, on its own in-memory state seeded from stubs/server/seed.json (system property server.seed overrides).
// Plain JDK com.sun.net.httpserver with Gson. Run: java -cp <classes>:<gson jar> server.AppServer <port>
// Envelope: {"status":100,"result":...} on success, {"status":<error code>,"error":"message"} on failure.
// Payment answers unpaid: WeChat/Alipay orders never complete, balance purchases need money only tests can seed.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServer {
    public static final int OK = 100, NOT_LOGGED_IN = 101, ERROR = 102, NO_MONEY = 103;
    static final String PREFIX = "/portal/mobile";
    static final Gson GSON = new Gson();

    public final JsonObject seed;
    /** users by userid */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** pending SMS codes by mobile (removed when used) */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** one-tap tokens -> mobile, as the carrier would resolve them; only tests fill it */
    public final Map<String, String> phoneTokens = new HashMap<>();
    public final List<JsonObject> suggestions = new ArrayList<>(), feedbacks = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private int nextId = 10000;

    interface Route {
        Object run(Req r);
    }

    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static Fail fail(String msg) {
        return new Fail(ERROR, msg);
    }

    /** One request: its body as a JSON object (JSON or form bodies) and its session headers. */
    public class Req {
        final JsonObject body;
        final Headers headers;

        Req(JsonObject body, Headers headers) {
            this.body = body;
            this.headers = headers;
        }

        String s(String k) {
            JsonElement e = body.get(k);
            return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
        }

        String need(String k) {
            String v = s(k);
            if (v.isEmpty()) throw fail("缺少参数 " + k);
            return v;
        }

        float f(String k, float def) {
            String v = s(k);
            try {
                return v.isEmpty() ? def : Float.parseFloat(v);
            } catch (NumberFormatException e) {
                throw fail("参数错误 " + k);
            }
        }

        int i(String k, int def) {
            return (int) f(k, def);
        }

        User optUser() {
            String code = headers.getFirst("TokenCode"), info = headers.getFirst("TokenInfo");
            for (User u : users.values())
                if (code != null && code.equals(u.tokenCode) && u.tokenInfo.equals(info)) return u;
            return null;
        }

        User user() {
            User u = optUser();
            if (u == null) throw new Fail(NOT_LOGGED_IN, "请先登录");
            return u;
        }
    }

    public AppServer(int port) throws IOException {
        String file = System.getProperty("server.seed", "stubs/server/seed.json");
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        userRoutes();
        walletRoutes();
        Bank.add(this);
        Cards.add(this);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code made for this mobile (kept after it is used), or null. */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        new AppServer(port).start();
        System.out.println("AppServer on 127.0.0.1:" + port);
    }

    void on(String path, Route route) {
        routes.put(path, route);
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject out = new JsonObject();
        int code = 200;
        try {
            String path = ex.getRequestURI().getPath();
            Route route = routes.get(path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path);
            if (route == null) {
                code = 404;
                throw fail("no such path " + path);
            }
            Req req = new Req(parse(read(ex.getRequestBody())), ex.getRequestHeaders());
            Object result;
            synchronized (this) {
                result = route.run(req);
            }
            out.addProperty("status", OK);
            if (result != null) out.add("result", GSON.toJsonTree(result));
        } catch (Fail f) {
            out.addProperty("status", f.status);
            out.addProperty("error", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.addProperty("status", 500);
            out.addProperty("error", String.valueOf(e));
        }
        byte[] b = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return new String(bos.toByteArray(), StandardCharsets.UTF_8).trim();
    }

    private static JsonObject parse(String s) throws UnsupportedEncodingException {
        if (s.startsWith("{")) return JsonParser.parseString(s).getAsJsonObject();
        JsonObject o = new JsonObject();
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) o.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return o;
    }

    // ---- helpers shared by the route groups

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject find(String key, String idField, String id) {
        for (JsonObject o : list(key)) if (id.equals(str(o, idField))) return o;
        throw fail("未找到 " + id);
    }

    static <T> List<T> page(List<T> all, Req r) {
        int size = r.i("pageSize", 20), from = (r.i("pageNo", 1) - 1) * size;
        return from < 0 || size <= 0 || from >= all.size() ? new ArrayList<T>()
                : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    void addPoints(User u, int type, String name, int n) {
        long now = System.currentTimeMillis();
        u.catpoint += n;
        u.points.add(0, obj("pointId", nextId++, "pointType", type, "pointTypeName", name, "catPoint", n,
                "createTime", now, "updateTime", now));
    }

    JsonObject userJson(User u) {
        JsonObject o = GSON.toJsonTree(u).getAsJsonObject();
        o.addProperty("password", u.password.isEmpty() ? "" : "******");
        o.addProperty("isBindPhone", true);
        return o;
    }

    private JsonObject login(User u) {
        u.tokenCode = hex(16);
        u.tokenInfo = hex(16);
        return userJson(u);
    }

    private User byOpenid(String openid) {
        for (User u : users.values()) if (!openid.isEmpty() && openid.equals(u.openid)) return u;
        return null;
    }

    private User newUser(String mobile) {
        User u = new User();
        u.userid = String.valueOf(nextId++);
        u.mobile = mobile;
        u.registerUrl = str(seed, "inviteUrl") + u.userid;
        users.put(u.userid, u);
        addPoints(u, 1, "注册奖励", seed.get("registerPoints").getAsInt());
        return u;
    }

    private void checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) throw fail("验证码错误");
        smsCodes.remove(mobile);
    }

    // ---- users and sessions

    private void userRoutes() {
        on("/setting/getVersionInfo.html", r -> seed.get("version"));
        on("/user/getSMSCode.html", r -> {
            String m = r.need("mobile");
            int type = r.i("type", 4);
            if (type == 1 && userByMobile(m) == null) throw fail("该手机号未注册");
            if (type == 2 && userByMobile(m) != null) throw fail("该手机号已被使用");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(m, code);
            lastCodes.put(m, code);
            System.out.println("SMS " + m + " " + code);
            return null;
        });
        on("/user/register.html", r -> {
            String m = r.need("mobile"), openid = r.s("openid");
            checkCode(m, r.s("smscode"));
            User u = userByMobile(m), w = byOpenid(openid);
            if (w != null && w != u) throw fail("该微信已绑定其他账号");
            if (u != null && openid.isEmpty()) throw fail("该手机号已注册");
            if (u == null) {
                u = newUser(m);
                u.password = r.s("password");
            }
            if (!openid.isEmpty()) {
                u.openid = openid;
                u.wxname = r.s("wxname");
                u.wxportrait = r.s("wxportrait");
                if (u.nickname.isEmpty()) u.nickname = u.wxname;
            }
            return login(u);
        });
        on("/user/login.html", r -> {
            User u = userByMobile(r.need("mobile"));
            if (u == null || u.password.isEmpty() || !u.password.equals(r.s("password"))) throw fail("手机号或密码错误");
            return login(u);
        });
        on("/user/smslogin.html", r -> {
            String m = r.need("mobile");
            checkCode(m, r.s("smscode"));
            User u = userByMobile(m);
            return login(u == null ? newUser(m) : u);
        });
        on("/user/phoneLogin.html", r -> {
            String m = phoneTokens.get(r.need("token"));
            if (m == null) throw fail("一键登录验证失败");
            User u = userByMobile(m);
            return login(u == null ? newUser(m) : u);
        });
        on("/user/bindwx.html", r -> {
            String openid = r.need("openid");
            User me = r.optUser(), owner = byOpenid(openid);
            if (me == null) {
                if (owner != null) return login(owner);
                return obj("openid", openid, "wxname", r.s("wxname"), "wxportrait", r.s("wxportrait"), "isBindPhone", false);
            }
            if (owner != null && owner != me) throw fail("该微信已绑定其他账号");
            me.openid = openid;
            me.wxname = r.s("wxname");
            me.wxportrait = r.s("wxportrait");
            return userJson(me);
        });
        on("/user/info.html", r -> userJson(r.user()));
        on("/user/updateInfo.html", r -> {
            User u = r.user();
            if (!r.s("nickname").isEmpty()) u.nickname = r.s("nickname");
            if (!r.s("portrait").isEmpty()) u.avatar = r.s("portrait");
            return null;
        });
        on("/user/bindtoken.html", r -> {
            r.user().deviceToken = r.need("token");
            return null;
        });
        on("/user/updatePhone.html", r -> {
            User u = r.user(), other = userByMobile(r.need("mobile"));
            if (other != null && other != u) throw fail("该手机号已被使用");
            checkCode(r.s("mobile"), r.s("smscode"));
            u.mobile = r.s("mobile");
            return userJson(u);
        });
        on("/user/updatePassword.html", r -> {
            User u = r.user();
            if (!u.password.equals(r.s("opassword"))) throw fail("原密码错误");
            u.password = r.need("password");
            return null;
        });
        on("/user/vailpassword.html", r -> {
            User u = r.user();
            if (u.password.isEmpty() || !u.password.equals(r.s("password"))) throw fail("密码错误");
            return null;
        });
        on("/user/resetPassword.html", r -> {
            String m = r.need("mobile");
            User u = userByMobile(m);
            if (u == null) throw fail("该手机号未注册");
            checkCode(m, r.s("smscode"));
            u.password = r.need("password");
            return null;
        });
        on("/user/ispush.html", r -> {
            r.user().ispush = r.i("ispush", 0) == 1 ? 1 : 0;
            return null;
        });
        on("/push/pushTimeSetting.html", r -> {
            r.user().pushTime = r.need("pushTime");
            return null;
        });
        on("/ques/suggest.html", r -> {
            User u = r.optUser();
            suggestions.add(obj("userid", u == null ? "" : u.userid, "content", r.need("content"), "email", r.s("email")));
            return null;
        });
        on("/user/shares.html", r -> {
            User u = r.user();
            u.shares++;
            addPoints(u, 2, "分享打卡", seed.get("sharePoints").getAsInt());
            return null;
        });
    }

    // ---- wallet, points, orders

    private void walletRoutes() {
        on("/acc/rechargePrice.html", r -> {
            User u = r.user();
            return obj("balance", u.balance, "rechargePrice", seed.get("rechargePrice"), "page", page(u.records, r));
        });
        on("/acc/info.html", r -> {
            User u = r.user();
            JsonArray prices = new JsonArray();
            for (JsonObject p : list("rechargePrice"))
                prices.add(obj("price", str(p, "price"), "type", 0, "txt", str(p, "priceTxt"), "state", 0));
            return obj("item", obj("balance", u.balance), "items", page(u.records, r), "prices", prices);
        });
        on("/userCatPoint/userCatPointDetail.html", r -> {
            User u = r.user();
            return obj("catPoint", u.catpoint, "page", page(u.points, r));
        });
        on("/acc/order.html", r -> {
            User u = r.user();
            String type = r.s("type"), key = r.s("key"), title;
            int pay = r.i("paytype", -1), flag = 0;
            float amount;
            if ("0".equals(type)) {
                JsonObject paper = find("papers", "id", r.need("key"));
                if (str(paper, "price").isEmpty()) throw fail("该试卷免费");
                if (u.bought.contains(key)) throw fail("已购买该试卷");
                amount = Float.parseFloat(str(paper, "price"));
                title = "购买试卷 " + str(paper, "title");
            } else if ("1".equals(type)) {
                amount = r.f("tradeAmount", 0);
                if (amount <= 0 || pay == 0) throw fail("充值金额或方式不正确");
                title = "充值";
            } else if ("3".equals(type) || "2".equals(type)) {
                // type 2 (BuyActivity's VIP) is the study pass, whose toast reads "please buy the pass"; it sends no plan
                flag = r.i("studyCardFlag", 0);
                if (flag != 0 && flag != 1) throw fail("学习卡类型不正确");
                amount = seed.getAsJsonArray("passPrices").get(flag).getAsFloat();
                title = flag == 0 ? "购买学习卡(月卡)" : "购买学习卡(年卡)";
            } else {
                throw fail("不支持的订单类型");
            }
            if (pay < 0 || pay > 2) throw fail("支付方式不正确");
            String no = "T" + System.currentTimeMillis() + (nextId++);
            JsonObject order = obj("orderNo", no, "type", type, "paytype", pay, "key", key, "studyCardFlag", flag,
                    "amount", amount, "title", title, "state", 0);
            u.orders.add(order);
            if (pay != 0) {
                // WeChat / Alipay: the order waits for the provider's notice, which never reaches this stand-in.
                return obj("json", "out_trade_no=" + no + "&total_amount=" + amount + "&subject=" + title,
                        "appid", "wx0000000000000000", "partnerid", "0000000000", "prepayid", "wx" + no,
                        "packagestr", "Sign=WXPay", "noncestr", hex(16), "sign", hex(16),
                        "timestamp", (int) (System.currentTimeMillis() / 1000), "status", 0);
            }
            if (u.balance < amount) {
                order.addProperty("state", 2);
                throw new Fail(NO_MONEY, "余额不足，请先充值");
            }
            u.balance -= amount;
            order.addProperty("state", 1);
            u.records.add(0, obj("title", title, "money", String.format("-%.2f", amount)));
            if ("0".equals(type)) {
                u.bought.add(key);
                u.papers.put(key, System.currentTimeMillis());
            } else {
                long days = seed.getAsJsonArray("passDays").get(flag).getAsLong();
                u.isPay = 1;
                u.studyCardTime = Math.max(System.currentTimeMillis(), u.studyCardTime) + days * 86400000L;
            }
            return obj("status", 1);
        });
    }
}
