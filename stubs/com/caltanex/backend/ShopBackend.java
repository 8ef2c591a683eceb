// Stand-in for the shop's web API (the ASP.NET services that the app reaches at {host}/{Service}.asmx/{Op}), which
// can't be had: a loopback HTTP server with a small data set that it keeps and changes (members and their
// passwords and sessions, categories, products, ads, flash sales, group buys, bulletins, orders, addresses). It answers every
// call from that data as {"code", "message", "recordcount", "content"}; code 0 is success, 100 a missing session.
package com.caltanex.backend;

import com.caltanex.app.api.ApiConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class ShopBackend {
    private static HttpServer server;
    private static String baseUrl;
    private static JsonObject data;
    private static final Map<String, String> sessions = new HashMap<>();

    /** Starts the server once (later calls put the data back to its first state), points the app's hosts at it, returns its URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ShopBackend::handle);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        synchronized (sessions) {
            data = seed();
            ShopBackendMore.seed(data);
            ShopBackendLive.seed(data, baseUrl);
            sessions.clear();
        }
        System.setProperty("caltanex.api.url", baseUrl);
        ApiConfig.SP_API_URL = baseUrl;
        ApiConfig.SP_API_URL_MALL = baseUrl;
        ApiConfig.setHost(baseUrl);
        return baseUrl;
    }

    private static void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().endsWith("/UploadCoverUrl")) {
            ShopBackendLive.upload(ex, baseUrl);
            return;
        }
        JsonObject answer;
        try {
            Map<String, String> form = new HashMap<>();
            form.putAll(HttpForm.parse(ex.getRequestURI().getRawQuery()));
            form.putAll(HttpForm.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String[] path = ex.getRequestURI().getPath().split("/");
            String op = path[path.length - 1], service = path[path.length - 2].replace(".asmx", "");
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            String token = cookie == null ? null : cookie.replaceAll(".*Web\\.Member=([^;]*).*", "$1");
            synchronized (sessions) {
                answer = answer(ex, service, op, form, token);
            }
        } catch (RuntimeException e) {
            answer = fail(1, "服务器错误: " + e);
        }
        if (answer == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject answer(HttpExchange ex, String service, String op, Map<String, String> f, String token) {
        JsonObject member = token == null || !sessions.containsKey(token) ? null : find(arr("members"), m -> s(m, "MemberCode").equals(sessions.get(token)));
        switch (service + "." + op) {
            case "AuthenticationWebService.Authenticate": {
                JsonObject m = find(arr("members"), x -> s(x, "UserName").equals(f.get("userName")) && s(x, "Password").equals(f.get("password")));
                if (m == null) return fail(1, "登录失败，用户名或密码不正确!");
                String t = UUID.randomUUID().toString();
                sessions.put(t, s(m, "MemberCode"));
                ex.getResponseHeaders().add("Set-Cookie", "Web.Member=" + t + "; Path=/");
                return ok(null, 0);
            }
            case "AdvertisementWebService.QueryProducts":
                return page("Advertisements", filter(arr("ads"), a -> s(a, "AdvertisementType").equals(f.get("type"))
                        && ("0".equals(f.get("productCategoryId")) || s(a, "ProductCategoryId").equals(f.get("productCategoryId")))), f, ShopBackend::withProduct);
            case "AdvertisementWebService.QueryGroupBuyProducts":
                return page("GroupBuyProducts", arr("groupBuys"), f, ShopBackend::withProduct);
            case "AdvertisementWebService.QueryFlashSaleType":
                return list("FlashSaleTypes", arr("flashSaleTypes"));
            case "AdvertisementWebService.QueryFlashSaleTimeProducts": {
                // time type 1: on now, 2: not yet started, 3: starting tomorrow (the screen sends it as flash-sale type too)
                String now = at(0), tomorrow = at(24).substring(0, 10);
                return page("FlashSales", filter(arr("flashSales"), x -> "1".equals(f.get("timeType"))
                        ? s(x, "StartTime").compareTo(now) <= 0 && s(x, "EndTime").compareTo(now) > 0
                        : "2".equals(f.get("timeType")) ? s(x, "StartTime").compareTo(now) > 0 : s(x, "StartTime").startsWith(tomorrow)), f, ShopBackend::withProduct);
            }
            case "BulletinWebService.QueryBulletins":
                return page("Bulletins", filter(arr("bulletins"), b -> s(b, "Subject").contains(nz(f.get("keyword")))
                        && s(b, "CreationTime").compareTo(nz(f.get("beginDate"))) >= 0
                        && (nz(f.get("endDate")).isEmpty() || s(b, "CreationTime").substring(0, 10).compareTo(f.get("endDate")) <= 0)), f, x -> x);
            case "BulletinWebService.GetBulletin": {
                JsonObject o = list("Bulletins", filter(arr("bulletins"), b -> s(b, "BulletinId").equals(f.get("bulletinId"))));
                return o.get("recordcount").getAsInt() == 0 ? fail(1, "公告不存在") : o;
            }
            case "AdvertisementWebService.QueryFlashSaleProducts":
                return page("FlashSales", filter(arr("flashSales"), x -> "0".equals(f.get("flashSaleType")) || s(x, "FlashSaleType").equals(f.get("flashSaleType"))), f, ShopBackend::withProduct);
            case "ProductWebService.QueryNewProductCategoryAllChild": {
                JsonObject o = ok(null, 0);
                o.add("content", filter(arr("categories"), c -> s(c, "ParentId").equals(f.get("productCategoryId"))));
                return o;
            }
            case "ProductWebService.QueryProducts":
                return page("Products", filter(arr("products"), p -> s(p, "ProductName").contains(nz(f.get("keyword")))
                        && (nz(f.get("productCode")).isEmpty() || s(p, "ProductCode").equals(f.get("productCode")))
                        && (nz(f.get("productCategoryId")).isEmpty() || s(p, "ProductCategoryId").equals(f.get("productCategoryId")))), f, x -> x);
            case "ProductWebService.QueryTopProducts": {
                f.put("pageSize", "3");
                return topProducts(f);
            }
        }
        JsonObject more = ShopBackendMore.answer(service, op, f, member);
        if (more != null) return more;
        JsonObject live = ShopBackendLive.answer(service, op, f, member, baseUrl);
        if (live != null) return live;
        if (member == null) return knownMemberOp(service) ? fail(100, "登录超时,请重新登录!") : null;
        String code = s(member, "MemberCode");
        switch (service + "." + op) {
            case "AuthenticationWebService.GetAuthenticationDataByName": {
                JsonObject u = new JsonObject();
                u.addProperty("MemberCode", code);
                u.addProperty("UserName", s(member, "UserName"));
                JsonArray a = new JsonArray();
                a.add(u);
                return list("Users", a);
            }
            case "AuthenticationWebService.LoginOut":
                sessions.values().removeIf(code::equals);
                return ok(null, 0);
            case "MemberProfileWebService.GetMemberProfile": {
                JsonObject p = member.deepCopy();
                p.remove("Password");
                JsonArray a = new JsonArray();
                a.add(p);
                return list("MemberProfiles", a);
            }
            case "HuanXinWebService.CreateUser": {
                JsonObject o = ok(null, 0);
                o.addProperty("username", "kf_" + code);
                o.addProperty("password", Integer.toHexString(code.hashCode()));
                return o;
            }
            case "OrderWebService.QueryTaokebaoOrderByMembercode": {
                JsonObject c = new JsonObject();
                c.addProperty("isreceive", member.get("WelfareReceived").getAsBoolean() ? 1 : 0);
                c.addProperty("tip", "新人0元购福利待领取");
                c.addProperty("productcode", s(data, "welfareProductCode"));
                JsonObject o = ok(null, 0);
                o.add("content", c);
                return o;
            }
            case "OrderWebService.QueryOrderList": {
                JsonObject o = ok(null, 0);
                JsonArray orders = filter(arr("orders"), x -> s(x, "MemberCode").equals(code)
                        && (nz(f.get("orderStatus")).isEmpty() || s(x, "Status").equals(f.get("orderStatus"))));
                o.add("list", pageOf(orders, f));
                o.addProperty("recordcount", orders.size());
                return o;
            }
            case "OrderWebService.GetOrderByCode": {
                JsonArray orders = filter(arr("orders"), x -> s(x, "MemberCode").equals(code) && s(x, "OrderCode").equals(f.get("orderCode")));
                if (orders.size() == 0) return fail(1, "订单不存在");
                JsonObject c = new JsonObject();
                c.add("Orders", orders);
                c.add("OrderDetails", orders.get(0).getAsJsonObject().get("OrderDetails"));
                JsonObject o = ok(null, 1);
                o.add("content", c);
                return o;
            }
            case "OrderWebService.RollBack":
                return setOrderStatus(code, f.get("orderId"), "1", "4", "已撤销付款");
            case "OrderWebService.ReceivedOrder":
                return setOrderStatus(code, f.get("orderId"), "2", "3", "已确认收货");
            case "OrderWebService.InvalidOrder":
                return setOrderStatus(code, f.get("orderId"), "0", "-1", "订单已取消");
            case "AddressWebService.GetAddress":
                return list("Addresss", filter(arr("addresses"), a -> s(a, "MemberCode").equals(code)));
            case "AddressWebService.GetDefault":
                return list("Addresss", filter(arr("addresses"), a -> s(a, "MemberCode").equals(code) && s(a, "IsDefault").equals("true")));
            case "AddressWebService.Save": {
                JsonObject a = JsonParser.parseString(f.get("request")).getAsJsonObject();
                a.addProperty("MemberCode", code);
                JsonObject old = find(arr("addresses"), x -> s(x, "AddressId").equals(s(a, "AddressId")) && s(x, "MemberCode").equals(code));
                if (old != null) arr("addresses").remove(old);
                else a.addProperty("AddressId", String.valueOf(data.get("nextId").getAsInt()));
                data.addProperty("nextId", data.get("nextId").getAsInt() + 1);
                arr("addresses").add(a);
                return ok("保存成功", 1);
            }
            case "AddressWebService.Delete":
                return arr("addresses").remove(find(arr("addresses"), x -> s(x, "AddressId").equals(f.get("addressId")) && s(x, "MemberCode").equals(code)))
                        ? ok("删除成功", 0) : fail(1, "地址不存在");
            case "AddressWebService.SetDefault":
                for (JsonElement e : arr("addresses"))
                    if (s(e.getAsJsonObject(), "MemberCode").equals(code))
                        e.getAsJsonObject().addProperty("IsDefault", String.valueOf(s(e.getAsJsonObject(), "AddressId").equals(f.get("addressId"))));
                return ok("设置成功", 0);
        }
        return null;
    }

    private static boolean knownMemberOp(String service) {
        return service.startsWith("Authentication") || service.startsWith("MemberProfile") || service.startsWith("HuanXin")
                || service.startsWith("Order") || service.startsWith("Address");
    }

    private static JsonObject topProducts(Map<String, String> f) {
        return page("Products", filter(arr("products"), p -> s(p, "ProductCategoryId").equals(f.get("productCategoryId"))), f, x -> x);
    }

    private static JsonObject setOrderStatus(String member, String orderId, String from, String to, String message) {
        JsonObject o = find(arr("orders"), x -> s(x, "OrderId").equals(orderId) && s(x, "MemberCode").equals(member));
        if (o == null) return fail(1, "订单不存在");
        if (!s(o, "Status").equals(from)) return fail(1, "订单状态不允许此操作");
        o.addProperty("Status", to);
        ShopBackendMore.orderFlags(o);
        return ok(message, 0);
    }

    /** An ad, group buy or flash sale with the fields of the product it names. */
    private static JsonObject withProduct(JsonObject item) {
        JsonObject out = item.deepCopy();
        JsonObject p = find(arr("products"), x -> s(x, "ProductCode").equals(s(item, "ProductCode")));
        if (p != null) for (Map.Entry<String, JsonElement> e : p.entrySet()) if (!out.has(e.getKey())) out.add(e.getKey(), e.getValue());
        return out;
    }

    static JsonObject page(String name, JsonArray all, Map<String, String> f, java.util.function.UnaryOperator<JsonObject> map) {
        JsonArray items = new JsonArray();
        for (JsonElement e : pageOf(all, f)) items.add(map.apply(e.getAsJsonObject()));
        JsonObject o = list(name, items);
        o.addProperty("recordcount", all.size());
        return o;
    }

    private static JsonArray pageOf(JsonArray all, Map<String, String> f) {
        int size = Integer.parseInt(f.getOrDefault("pageSize", "10")), index = Integer.parseInt(f.getOrDefault("currentPageIndex", "1"));
        JsonArray out = new JsonArray();
        for (int i = (index - 1) * size; i >= 0 && i < all.size() && i < index * size; i++) out.add(all.get(i));
        return out;
    }

    static JsonObject list(String name, JsonArray items) {
        JsonObject c = new JsonObject();
        c.add(name, items);
        JsonObject o = ok(null, items.size());
        o.add("content", c);
        return o;
    }

    static JsonObject ok(String message, int recordcount) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", message == null ? "成功" : message);
        o.addProperty("recordcount", recordcount);
        return o;
    }

    static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static JsonArray arr(String name) {
        return data.getAsJsonArray(name);
    }

    static JsonArray filter(JsonArray all, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) if (keep.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    static JsonObject find(JsonArray all, Predicate<JsonObject> keep) {
        JsonArray found = filter(all, keep);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String nz(String v) {
        return v == null || v.equals("null") ? "" : v;
    }

    /** The time so many hours from now, "yyyy-MM-dd HH:mm:ss". */
    private static String at(int hours) {
        return ShopBackendLive.now(hours * 3600_000L);
    }

    /** The first state of the data set. */
    private static JsonObject seed() {
        String img = baseUrl + "/images/", tomorrow = at(24).substring(0, 10);
        StringBuilder products = new StringBuilder();
        String[][] p = {
                {"P1001", "有机燕麦片 1kg", "279", "59.00", "39.90", "1kg/袋", "120"},
                {"P1002", "冷榨橄榄油 500ml", "279", "98.00", "79.00", "500ml/瓶", "60"},
                {"P1003", "云南小粒咖啡豆", "279", "88.00", "68.00", "454g/袋", "3"},
                {"P2001", "保湿洁面乳", "280", "79.00", "59.00", "120g/支", "80"},
                {"P2002", "玻尿酸精华液", "280", "199.00", "149.00", "30ml/瓶", "40"},
                {"P3001", "竹纤维毛巾三条装", "281", "49.00", "29.90", "3条/组", "200"},
                {"P3002", "不锈钢保温杯", "281", "129.00", "89.00", "500ml", "70"},
                {"P3003", "收纳箱大号", "281", "69.00", "45.00", "60L", "50"},
                {"P4001", "婴儿纸尿裤 M码", "282", "139.00", "109.00", "M 64片", "90"},
                {"P4002", "宝宝辅食米粉", "282", "58.00", "42.00", "250g/罐", "100"},
                {"P4003", "儿童牙刷套装", "282", "39.00", "25.00", "4支/盒", "150"},
                {"P1004", "坚果礼盒", "279", "168.00", "128.00", "1.2kg/盒", "30"}};
        for (String[] x : p)
            products.append(String.format("{\"ProductCode\":\"%s\",\"ProductName\":\"%s\",\"ProductCategoryId\":\"%s\",\"Price\":\"%s\","
                    + "\"DiscountPrice\":\"%s\",\"Specification\":\"%s\",\"AvailableQty\":\"%s\",\"AvailableQtyWarning\":\"5\","
                    + "\"Image\":\"%s%s.png\",\"ThumbImage\":\"%s%s.png\",\"Tip\":\"%s\"},", x[0], x[1], x[2], x[3], x[4], x[5], x[6], img, x[0], img, x[0], x[5]));
        StringBuilder ads = new StringBuilder();
        for (String[] x : p) ads.append(String.format("{\"AdvertisementType\":\"1\",\"ProductCode\":\"%s\",\"ProductCategoryId\":\"0\",\"ADImage\":\"%sad_%s.png\",\"Url\":\"\"},", x[0], img, x[0]));
        String json = "{\"nextId\":100,\"welfareProductCode\":\"P4003\","
                + "\"members\":[{\"UserName\":\"13800000001\",\"Password\":\"123456\",\"MemberCode\":\"M0001\",\"FullName\":\"张三\",\"MobilePhone\":\"13800000001\",\"HeadImgUrl\":\"\",\"WelfareReceived\":true},"
                + "{\"UserName\":\"lisi\",\"Password\":\"654321\",\"MemberCode\":\"M0002\",\"FullName\":\"李四\",\"MobilePhone\":\"13900000002\",\"HeadImgUrl\":\"\",\"WelfareReceived\":false}],"
                + "\"categories\":[{\"ProductCategoryId\":\"279\",\"ParentId\":\"0\",\"Category\":\"食品饮料\"},{\"ProductCategoryId\":\"280\",\"ParentId\":\"0\",\"Category\":\"美妆个护\"},"
                + "{\"ProductCategoryId\":\"281\",\"ParentId\":\"0\",\"Category\":\"家居日用\"},{\"ProductCategoryId\":\"282\",\"ParentId\":\"0\",\"Category\":\"母婴用品\"}],"
                + "\"products\":[" + products.substring(0, products.length() - 1) + "],"
                + "\"ads\":[" + ads
                + "{\"AdvertisementType\":\"2\",\"ProductCode\":\"P2002\",\"ProductCategoryId\":\"0\",\"ADImage\":\"" + img + "banner1.png\",\"Url\":\"\"},"
                + "{\"AdvertisementType\":\"2\",\"ProductCode\":\"\",\"ProductCategoryId\":\"0\",\"ADImage\":\"" + img + "banner2.png\",\"Url\":\"" + baseUrl + "/activity/spring.aspx\"},"
                + "{\"AdvertisementType\":\"12\",\"ProductCode\":\"\",\"ProductCategoryId\":\"0\",\"ADImage\":\"" + img + "video1.png\",\"Video\":\"" + baseUrl + "/video/brand.mp4\",\"Url\":\"\"},"
                + "{\"AdvertisementType\":\"14\",\"ProductCode\":\"\",\"ProductCategoryId\":\"0\",\"ADImage\":\"" + img + "newmember.png\",\"Url\":\"\"},"
                + "{\"AdvertisementType\":\"16\",\"ProductCode\":\"\",\"ProductCategoryId\":\"0\",\"ADImage\":\"" + img + "giftbag.png\",\"Url\":\"\"},"
                + "{\"AdvertisementType\":\"8\",\"ProductCode\":\"\",\"ProductCategoryId\":\"0\",\"ADImage\":\"" + img + "top279.png\",\"Url\":\"\"},"
                + "{\"AdvertisementType\":\"9\",\"ProductCode\":\"\",\"ProductCategoryId\":\"0\",\"ADImage\":\"" + img + "top280.png\",\"Url\":\"\"},"
                + "{\"AdvertisementType\":\"10\",\"ProductCode\":\"\",\"ProductCategoryId\":\"0\",\"ADImage\":\"" + img + "top281.png\",\"Url\":\"\"},"
                + "{\"AdvertisementType\":\"11\",\"ProductCode\":\"\",\"ProductCategoryId\":\"0\",\"ADImage\":\"" + img + "top282.png\",\"Url\":\"\"}],"
                + "\"flashSaleTypes\":[{\"FlashSaleType\":\"1\",\"FlashSaleTypeName\":\"早场\",\"BeginHours\":\"10\",\"ContinueMinutes\":\"120\"},"
                + "{\"FlashSaleType\":\"2\",\"FlashSaleTypeName\":\"晚场\",\"BeginHours\":\"20\",\"ContinueMinutes\":\"120\"}],"
                + "\"flashSales\":[{\"FlashSaleType\":\"1\",\"ProductCode\":\"P1002\",\"DiscountPrice\":\"59.00\",\"StartTime\":\"" + at(-1) + "\",\"EndTime\":\"" + at(1) + "\"},"
                + "{\"FlashSaleType\":\"2\",\"ProductCode\":\"P3002\",\"DiscountPrice\":\"69.00\",\"StartTime\":\"" + at(2) + "\",\"EndTime\":\"" + at(4) + "\"},"
                + "{\"FlashSaleType\":\"1\",\"ProductCode\":\"P4002\",\"DiscountPrice\":\"35.00\",\"StartTime\":\"" + tomorrow + " 10:00:00\",\"EndTime\":\"" + tomorrow + " 12:00:00\"}],"
                + "\"groupBuys\":[{\"GroupBuyProductId\":\"G1\",\"ProductCode\":\"P4001\",\"GroupBuyPrice\":\"99.00\",\"NeedQty\":\"3\",\"StartTime\":\"" + at(-1) + "\",\"EndTime\":\"" + at(48) + "\"},"
                + "{\"GroupBuyProductId\":\"G2\",\"ProductCode\":\"P2001\",\"GroupBuyPrice\":\"49.00\",\"NeedQty\":\"2\",\"StartTime\":\"" + tomorrow + " 10:00:00\",\"EndTime\":\"" + tomorrow + " 22:00:00\"}],"
                + "\"bulletins\":[{\"BulletinId\":\"3\",\"Subject\":\"年货节直播预告\",\"CreationTime\":\"2026-12-12 09:00:00\",\"Content\":\"<p>年货节直播每晚 8 点开播，<b>点赞抽福袋</b>。</p>\"},"
                + "{\"BulletinId\":\"2\",\"Subject\":\"春节发货安排\",\"CreationTime\":\"2026-12-08 10:00:00\",\"Content\":\"<p>腊月二十五至正月初五下单的商品，正月初六起依次发货。</p>\"},"
                + "{\"BulletinId\":\"1\",\"Subject\":\"会员积分规则调整\",\"CreationTime\":\"2026-11-20 15:30:00\",\"Content\":\"<p>自 12 月 1 日起，每消费 1 元积 1 分。</p>\"}],"
                + "\"orders\":[{\"OrderId\":\"1\",\"OrderCode\":\"SO20260001\",\"MemberCode\":\"M0001\",\"Status\":\"2\",\"TotalAmount\":\"118.90\",\"CreationTime\":\"2026-12-01 10:20:00\","
                + "\"OrderDetails\":[{\"ProductName\":\"有机燕麦片 1kg\",\"UnitPrice\":\"39.90\",\"Qty\":\"1\"},{\"ProductName\":\"冷榨橄榄油 500ml\",\"UnitPrice\":\"79.00\",\"Qty\":\"1\"}]},"
                + "{\"OrderId\":\"2\",\"OrderCode\":\"SO20260002\",\"MemberCode\":\"M0001\",\"Status\":\"0\",\"TotalAmount\":\"59.00\",\"CreationTime\":\"2026-12-10 18:05:00\","
                + "\"OrderDetails\":[{\"ProductName\":\"保湿洁面乳\",\"UnitPrice\":\"59.00\",\"Qty\":\"1\"}]}],"
                + "\"addresses\":[{\"AddressId\":\"1\",\"MemberCode\":\"M0001\",\"Consignee\":\"张三\",\"MobilePhone\":\"13800000001\",\"Province\":\"浙江省\",\"City\":\"杭州市\","
                + "\"County\":\"西湖区\",\"Address\":\"文三路 100 号\",\"IsDefault\":\"true\"}]}";
        JsonObject seeded = JsonParser.parseString(json).getAsJsonObject();
        for (int month = 10; month >= 2; month--)
            seeded.getAsJsonArray("bulletins").add(JsonParser.parseString(String.format(java.util.Locale.ROOT, "{\"BulletinId\":\"%d\",\"Subject\":\"%d月会员日\","
                    + "\"CreationTime\":\"2026-%02d-15 10:00:00\",\"Content\":\"<p>%d月15日会员日，全场九折。</p>\"}", 100 + month, month, month, month)));
        return seeded;
    }
}
