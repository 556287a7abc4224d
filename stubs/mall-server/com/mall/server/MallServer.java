package com.mall.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stands in for the mall's REST server: serves every call of the app's request interfaces
 * (network/request) as ResponseData JSON {success, message, data}, with state in memory loaded
 * from a JSON data file. Nothing here marks an order paid; a test sets statuses with setOrderStatus.
 * Run: java com.mall.server.MallServer <port> <data file>   (binds 127.0.0.1)
 */
public class MallServer {
    public static final String DATA_FILE = "stubs/mall-server/mall-data.json";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject db;
    private HttpServer http;
    private int nextId = 1;

    public MallServer(String dataFile) throws IOException {
        db = GSON.fromJson(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), JsonObject.class);
        for (String k : new String[]{"addresses", "orders"}) {
            if (!db.has(k)) db.add(k, new JsonArray());
            for (JsonElement e : db.getAsJsonArray(k)) nextId = Math.max(nextId, num(e, "id").intValue() + 1);
        }
        for (JsonElement g : db.getAsJsonArray("goods")) {
            JsonObject goods = g.getAsJsonObject();
            double max = 0;
            for (JsonElement s : goods.getAsJsonArray("specs")) max = Math.max(max, num(s, "price").doubleValue());
            goods.addProperty("maxPrice", max);
            // 每个规格组的第一个值默认选中，每个选中标志都有值
            for (JsonElement attr : goods.getAsJsonArray("specsAttr")) {
                JsonArray sku = attr.getAsJsonObject().getAsJsonArray("sku");
                for (int i = 0; i < sku.size(); i++) sku.get(i).getAsJsonObject().addProperty("select", i == 0);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new MallServer(args[1]).start(Integer.parseInt(args[0]));
        System.out.println("mall server on http://127.0.0.1:" + port + "/");
    }

    /** Starts on 127.0.0.1 (port 0 = a free port) and returns the bound port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    /** The base URL for the app's mall.server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** For tests: sets the status of the order with this orderNum or wxPrePayId. */
    public synchronized boolean setOrderStatus(String orderNumOrPrePayId, int status) {
        JsonObject o = find("orders", "orderNum", orderNumOrPrePayId);
        if (o == null) o = find("orders", "wxPrePayId", orderNumOrPrePayId);
        if (o == null) return false;
        o.addProperty("status", status);
        return true;
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject r;
        int code = 200;
        try {
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isEmpty() ? new JsonObject() : GSON.fromJson(text, JsonObject.class);
            r = route(ex.getRequestURI().getPath().substring(1), q, body);
            if (r == null) { code = 404; r = result(false, "not found", null); }
        } catch (Exception e) {
            code = 500;
            r = result(false, String.valueOf(e), null);
        }
        byte[] out = GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JsonObject route(String path, Map<String, String> q, JsonObject b) {
        switch (path) {
            case "banner/list":
                return ok(db.get("banners"));
            case "goods/search":
                return goodsSearch(b);
            case "goods/detail": {
                JsonObject g = find("goods", "id", q.get("goodId"));
                return g == null ? result(false, "商品不存在", null) : ok(goodsOut(g));
            }
            case "goods/specsInfo":
                return specsInfo(b);
            case "category/list":
                return categoryList(q.get("categoryId"));
            case "address/list": {
                JsonArray list = new JsonArray();
                for (JsonElement a : db.getAsJsonArray("addresses")) if (same(a, "userId", q.get("userId"))) list.add(a);
                return ok(list);
            }
            case "address/default":
                for (JsonElement a : db.getAsJsonArray("addresses"))
                    if (same(a, "userId", q.get("userId")) && num(a, "isDefault").intValue() == 1) return ok(a);
                return ok(null);
            case "address/add": {
                JsonObject a = b.deepCopy();
                a.addProperty("id", nextId++);
                db.getAsJsonArray("addresses").add(a);
                keepOneDefault(a);
                return result(true, "添加成功", null);
            }
            case "address/update": {
                JsonObject old = find("addresses", "id", str(b, "id"));
                if (old == null) return result(false, "地址不存在", null);
                for (Map.Entry<String, JsonElement> e : b.entrySet()) old.add(e.getKey(), e.getValue());
                keepOneDefault(old);
                return result(true, "修改成功", null);
            }
            case "address/delete": {
                JsonObject a = find("addresses", "id", q.get("id"));
                if (a == null) return result(false, "地址不存在", null);
                db.getAsJsonArray("addresses").remove(a);
                return result(true, "删除成功", null);
            }
            case "order/submit":
                return orderSubmit(b);
            case "order/wxPayParams": {
                JsonObject o = find("orders", "wxPrePayId", q.get("prePayId"));
                return o == null ? result(false, "订单不存在", null) : ok(payParams(o));
            }
            case "order/list": {
                JsonArray list = new JsonArray();
                JsonArray all = db.getAsJsonArray("orders");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonElement o = all.get(i);
                    if (same(o, "userId", q.get("userId")) && ("-1".equals(q.get("status")) || same(o, "status", q.get("status")))) list.add(o);
                }
                return ok(list);
            }
            case "order/num": {
                int[] n = new int[7];
                for (JsonElement o : db.getAsJsonArray("orders"))
                    if (same(o, "userId", q.get("userId")) && num(o, "status").intValue() < n.length) n[num(o, "status").intValue()]++;
                JsonObject m = new JsonObject();
                String[] keys = {"payNum", "notShipNum", "shippedNum", "commentsNum"};
                for (int i = 0; i < keys.length; i++) m.addProperty(keys[i], String.valueOf(n[i]));
                m.addProperty("refundNum", String.valueOf(n[6])); // 6：退款/售后
                return ok(m);
            }
            case "order/delete": {
                // 只有已关闭(5)的订单可以删除
                JsonObject o = find("orders", "id", q.get("id"));
                boolean done = o != null && num(o, "status").intValue() == 5;
                if (done) db.getAsJsonArray("orders").remove(o);
                return ok(GSON.toJsonTree(done));
            }
            case "order/confirm":
                return ok(GSON.toJsonTree(move(find("orders", "id", q.get("id")), 2, 3)));
            case "order/comment": {
                JsonObject o = find("orders", "id", q.get("orderId"));
                boolean done = o != null && same(o, "userId", q.get("userId"))
                        && same(o.get("orderGoods"), "goodsId", q.get("goodsId")) && move(o, 3, 4);
                if (done) {
                    o.addProperty("comment", q.get("content"));
                    o.addProperty("rating", Integer.parseInt(q.get("rating")));
                }
                return ok(GSON.toJsonTree(done));
            }
            case "order/infoByOrderNum":
                return ok(find("orders", "orderNum", q.get("orderNum")));
            case "order/infoByPrePayId":
                return ok(find("orders", "wxPrePayId", q.get("wxPrePayId")));
            case "user/wxAccessToken": {
                // The code is matched against the data file's users instead of being exchanged
                // with WeChat's OAuth service, so only codes listed there log in.
                JsonObject u = find("users", "code", q.get("code"));
                if (u == null) return result(false, "登录失败", null);
                JsonObject user = u.deepCopy();
                user.remove("code");
                return result(true, "登录成功", user);
            }
            default:
                return null;
        }
    }

    private JsonObject goodsSearch(JsonObject b) {
        String key = str(b, "keyWord");
        Double min = price(str(b, "minPrice")), max = price(str(b, "maxPrice"));
        Set<String> cats = new HashSet<>();
        if (b.has("categoryIds") && b.get("categoryIds").isJsonArray())
            for (JsonElement c : b.getAsJsonArray("categoryIds")) cats.add(c.getAsString());
        JsonArray list = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("goods")) {
            double p = num(e, "maxPrice").doubleValue();
            if (key != null && !key.trim().isEmpty() && !str(e, "title").toLowerCase().contains(key.trim().toLowerCase())) continue;
            if (!cats.isEmpty() && !cats.contains(str(e, "categoryId"))) continue;
            if ((min != null && p < min) || (max != null && p > max)) continue;
            list.add(goodsOut(e.getAsJsonObject()));
        }
        return ok(list);
    }

    // 规格：选中值的id集合与某个规格的keyId一致
    private JsonObject specsInfo(JsonObject b) {
        JsonObject g = find("goods", "id", str(b, "goodId"));
        if (g == null || !b.has("list") || !b.get("list").isJsonArray()) return result(false, "商品不存在", null);
        Set<String> chosen = new HashSet<>();
        for (JsonElement attr : b.getAsJsonArray("list"))
            for (JsonElement s : attr.getAsJsonObject().getAsJsonArray("sku"))
                if (s.getAsJsonObject().has("select") && s.getAsJsonObject().get("select").getAsBoolean()) chosen.add(str(s, "id"));
        JsonObject spec = findSpec(g, chosen);
        return spec == null ? result(false, "规格不存在", null) : ok(spec);
    }

    private JsonObject findSpec(JsonObject g, Set<String> keyIds) {
        for (JsonElement s : g.getAsJsonArray("specs")) {
            Set<String> k = new HashSet<>();
            for (JsonElement id : s.getAsJsonObject().getAsJsonArray("keyId")) k.add(id.getAsString());
            if (k.equals(keyIds)) {
                JsonObject spec = s.getAsJsonObject().deepCopy();
                spec.add("goodsId", g.get("id"));
                return spec;
            }
        }
        return null;
    }

    // 左栏每项之后，右栏依次是标题项(viewType 0)和它的子分类(viewType 1)
    private JsonObject categoryList(String categoryId) {
        JsonArray left = new JsonArray();
        JsonArray cats = db.getAsJsonArray("categories");
        for (int i = 0; i < cats.size(); i++) {
            JsonObject c = cats.get(i).getAsJsonObject();
            JsonArray right = new JsonArray();
            right.add(item(c, 0, i, false));
            for (JsonElement it : c.getAsJsonArray("items"))
                right.add(item(it.getAsJsonObject(), 1, -1, str(it, "id").equals(categoryId)));
            JsonObject l = new JsonObject();
            l.addProperty("isSelected", i == 0);
            l.add("bigSortId", c.get("id"));
            l.add("bigSortName", c.get("name"));
            l.add("list", right);
            left.add(l);
        }
        return ok(left);
    }

    private JsonObject item(JsonObject c, int viewType, int position, boolean selected) {
        JsonObject it = new JsonObject();
        it.addProperty("position", position);
        it.add("name", c.get("name"));
        if (viewType == 1) { // 标题项不带分类id
            it.add("categoryId", c.get("id"));
            it.add("id", c.get("id"));
        }
        it.addProperty("viewType", viewType);
        it.addProperty("isSelected", selected);
        if (c.has("pic")) it.add("pic", c.get("pic"));
        return it;
    }

    private JsonObject orderSubmit(JsonObject b) {
        JsonObject info = b.has("goodSpecsInfo") && b.get("goodSpecsInfo").isJsonObject() ? b.getAsJsonObject("goodSpecsInfo") : null;
        JsonObject addr = b.has("address") && b.get("address").isJsonObject() ? b.getAsJsonObject("address") : null;
        JsonObject g = info == null ? null : find("goods", "id", str(info, "goodsId"));
        int count = b.has("buyNumber") ? b.get("buyNumber").getAsInt() : 0;
        Set<String> keyIds = new HashSet<>();
        if (info != null && info.has("keyId")) for (JsonElement k : info.getAsJsonArray("keyId")) keyIds.add(k.getAsString());
        JsonObject spec = g == null ? null : findSpec(g, keyIds);
        if (spec == null || addr == null || count <= 0) return result(false, "下单失败", null);
        int id = nextId++;
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("userId", addr.get("userId"));
        o.addProperty("orderNum", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
        // The prepay id is made up locally from a random UUID, whereas a real one comes from
        // WeChat Pay's unified-order API.
        o.addProperty("wxPrePayId", "wx" + UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("status", 0);
        o.addProperty("price", new BigDecimal(str(spec, "price")).multiply(BigDecimal.valueOf(count)));
        o.add("remark", b.get("remark"));
        o.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        for (String k : new String[]{"contact", "phone", "province", "city", "country", "detail"}) o.add(k, addr.get(k));
        JsonObject og = new JsonObject();
        og.add("goodsId", g.get("id"));
        og.add("pic", spec.get("pic"));
        og.add("subTitle", g.get("subTitle"));
        og.add("specs", spec.get("name"));
        og.add("price", spec.get("price"));
        og.addProperty("goodsCount", count);
        o.add("orderGoods", og);
        db.getAsJsonArray("orders").add(o);
        return ok(payParams(o));
    }

    private JsonObject payParams(JsonObject o) {
        JsonObject wx = db.getAsJsonObject("wx");
        JsonObject m = new JsonObject();
        m.add("appid", wx.get("appid"));
        m.add("partnerid", wx.get("partnerid"));
        m.add("prepayid", o.get("wxPrePayId"));
        m.addProperty("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        m.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        m.addProperty("package", "Sign=WXPay");
        Map<String, String> p = new HashMap<>();
        for (String k : m.keySet()) p.put(k, m.get(k).getAsString());
        m.addProperty("sign", paySign(p));
        return m;
    }

    /** WeChat Pay's MD5 signature: name=value pairs sorted by name and joined by &, then &key= the data file's merchant key. */
    public String paySign(Map<String, String> params) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        s.append("key=").append(str(db.getAsJsonObject("wx"), "key"));
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.toString().getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject goodsOut(JsonObject g) {
        JsonObject out = g.deepCopy();
        out.remove("specs");
        return out;
    }

    private void keepOneDefault(JsonObject a) {
        if (num(a, "isDefault").intValue() != 1) return;
        for (JsonElement o : db.getAsJsonArray("addresses"))
            if (o != a && same(o, "userId", str(a, "userId"))) o.getAsJsonObject().addProperty("isDefault", 0);
    }

    private boolean move(JsonObject o, int from, int to) {
        if (o == null || num(o, "status").intValue() != from) return false;
        o.addProperty("status", to);
        return true;
    }

    private JsonObject find(String table, String field, String value) {
        for (JsonElement e : db.getAsJsonArray(table)) if (same(e, field, value)) return e.getAsJsonObject();
        return null;
    }

    private static boolean same(JsonElement e, String field, String value) {
        String s = str(e, field);
        if (s == null || value == null) return false;
        try {
            return new BigDecimal(s).compareTo(new BigDecimal(value)) == 0;
        } catch (NumberFormatException ex) {
            return s.equals(value);
        }
    }

    private static String str(JsonElement e, String field) {
        JsonElement v = e != null && e.isJsonObject() ? e.getAsJsonObject().get(field) : null;
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static Number num(JsonElement e, String field) {
        String s = str(e, field);
        return s == null ? 0 : new BigDecimal(s);
    }

    private static Double price(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject ok(JsonElement data) {
        return result(true, "成功", data);
    }

    private static JsonObject result(boolean success, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("message", message);
        r.add("data", data);
        return r;
    }
}
