// Stand-in for the shop's web API, continued (see ShopBackend): the operations of the order, logistics, points, live
// sales and stock, and host application screens, over the same data set, to which seed() adds delivery orders with
// their parcels' tracking, points, live rooms' orders, prize stock, live-stream products and host applications.
// An order's flags (IsPayed, DeliveryStatus, IsReceived, IsRollBack, IsValid, PayDate) follow its Status:
// 0 unpaid, 1 paid, 2 shipped, 3 received, 4 payment revoked, -1 cancelled.
package com.caltanex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import static com.caltanex.backend.ShopBackend.arr;
import static com.caltanex.backend.ShopBackend.fail;
import static com.caltanex.backend.ShopBackend.filter;
import static com.caltanex.backend.ShopBackend.find;
import static com.caltanex.backend.ShopBackend.list;
import static com.caltanex.backend.ShopBackend.ok;
import static com.caltanex.backend.ShopBackend.page;
import static com.caltanex.backend.ShopBackend.s;

class ShopBackendMore {
    private static final String[] STATUS_NAMES = {"已取消", "待付款", "待发货", "待收货", "已完成", "已撤销"};

    /** The answer to an operation of these screens, or null when it is none of them. */
    static JsonObject answer(String service, String op, Map<String, String> f, JsonObject member) {
        String name = service + "." + op;
        if (!name.matches("DeliveryOrderWebService\\..*|CommissionWebService\\.Query|OrderWebService\\.QueryliveRoomSale"
                + "|LotteryWebService\\.QueryLotteryProduct|LiveStreamProductWebService\\.GetLiveStreamProductList"
                + "|AppLiveRoomWebService\\.(GetMemberAppLivePowerDetail|ApplySave)")) return null;
        if (member == null) return fail(100, "登录超时,请重新登录!");
        String code = s(member, "MemberCode");
        switch (name) {
            case "DeliveryOrderWebService.Query":
                return page("DeliveryOrders", filter(arr("deliveryOrders"), d -> s(d, "MemberCode").equals(code)
                        && (f.get("deliveryOrderCode").isEmpty() || s(d, "DeliveryOrderCode").equals(f.get("deliveryOrderCode")))
                        && (f.get("orderCode").isEmpty() || s(d, "OrderCode").equals(f.get("orderCode")))
                        && s(d, "CreationTime").compareTo(f.get("startDate")) >= 0
                        && (f.get("endTime").isEmpty() || s(d, "CreationTime").substring(0, 10).compareTo(f.get("endTime")) <= 0)), f, x -> x);
            case "DeliveryOrderWebService.GetDeliveryOrder":
                return list("DeliveryOrders", filter(arr("deliveryOrders"), d -> s(d, "DeliveryOrderCode").equals(f.get("deliveryOrderCode"))
                        && s(d, "MemberCode").equals(code)));
            case "DeliveryOrderWebService.GetLogisticInformation": {
                JsonObject d = find(arr("deliveryOrders"), x -> s(x, "DeliveryOrderCode").equals(f.get("deliveryOrderCode")) && s(x, "MemberCode").equals(code));
                return d == null ? fail(1, "发货单不存在") : tracking(d, f.get("expressSerialCode"));
            }
            case "DeliveryOrderWebService.GetOrderLogistic": {
                JsonObject d = find(arr("deliveryOrders"), x -> s(x, "ExpressCompany").equals(f.get("expressCode")) && s(x, "MemberCode").equals(code));
                return d == null ? fail(1, "物流公司不存在") : tracking(d, f.get("expressNo"));
            }
            case "CommissionWebService.Query":
                return page("Commissions", filter(arr("commissions"), c -> s(c, "MemberCode").equals(code)), f, x -> x);
            case "OrderWebService.QueryliveRoomSale": {
                Map<String, JsonObject> sales = new LinkedHashMap<>();
                for (JsonElement o : arr("orders")) {
                    String room = s(o.getAsJsonObject(), "RoomCode"), status = s(o.getAsJsonObject(), "Status");
                    if (find(arr("liveRooms"), r -> s(r, "RoomCode").equals(room) && s(r, "MemberCode").equals(code)) == null
                            || status.equals("0") || status.equals("-1") || status.equals("4")) continue;
                    for (JsonElement d : o.getAsJsonObject().getAsJsonArray("OrderDetails")) {
                        JsonObject line = d.getAsJsonObject(), sale = sales.get(room + "/" + s(line, "ProductCode"));
                        if (sale == null) {
                            sale = new JsonObject();
                            sale.addProperty("roomcode", room);
                            sale.addProperty("productcode", s(line, "ProductCode"));
                            sale.addProperty("productname", s(line, "ProductName"));
                            sale.addProperty("totalqty", 0);
                            sales.put(room + "/" + s(line, "ProductCode"), sale);
                        }
                        sale.addProperty("totalqty", sale.get("totalqty").getAsInt() + Integer.parseInt(s(line, "Qty")));
                    }
                }
                JsonArray items = new JsonArray();
                sales.values().forEach(items::add);
                return list("liveroomsales", items);
            }
            case "LotteryWebService.QueryLotteryProduct": {
                JsonArray items = new JsonArray();
                for (JsonElement e : filter(arr("lotteryStock"), x -> s(x, "MemberCode").equals(code))) {
                    JsonObject p = product(s(e.getAsJsonObject(), "ProductCode")), item = new JsonObject();
                    item.addProperty("productcode", s(p, "ProductCode"));
                    item.addProperty("productname", s(p, "ProductName"));
                    item.addProperty("stockbalance", s(e.getAsJsonObject(), "StockBalance"));
                    items.add(item);
                }
                return list("lotteryproducts", items);
            }
            case "LiveStreamProductWebService.GetLiveStreamProductList": {
                JsonArray items = new JsonArray();
                for (JsonElement e : arr("liveStreamProducts")) {
                    JsonObject l = e.getAsJsonObject(), p = product(s(l, "ProductCode")), item = new JsonObject();
                    item.addProperty("livestreamproductid", s(l, "LiveStreamProductId"));
                    item.addProperty("productcode", s(p, "ProductCode"));
                    item.addProperty("productname", s(p, "ProductName"));
                    item.addProperty("image", s(p, "Image"));
                    item.addProperty("price", s(p, "Price"));
                    item.addProperty("livestreamprice", s(l, "LiveStreamPrice"));
                    item.addProperty("availableqty", s(p, "AvailableQty"));
                    items.add(item);
                }
                return list("products", items);
            }
            case "AppLiveRoomWebService.GetMemberAppLivePowerDetail": {
                JsonObject a = find(arr("anchorApplies"), x -> s(x, "MemberCode").equals(code)), c = new JsonObject();
                for (String key : new String[]{"FullName", "Gender", "WeChatCode", "MobilePhone", "IDCard", "Province", "City", "County", "Address"})
                    c.addProperty(key, a != null ? s(a, key) : s(member, key));
                JsonObject o = ok(null, a == null ? 0 : 1);
                o.add("content", c);
                return o;
            }
            case "AppLiveRoomWebService.ApplySave": {
                JsonObject a = JsonParser.parseString(f.get("request")).getAsJsonObject();
                for (String key : new String[]{"FullName", "Gender", "WeChatCode", "IDCard", "Province", "City", "Address"})
                    if (s(a, key).isEmpty() || s(a, key).equals("-1")) return fail(1, "申请资料不完整: " + key);
                a.addProperty("MemberCode", code);
                a.addProperty("Status", "0");
                arr("anchorApplies").remove(find(arr("anchorApplies"), x -> s(x, "MemberCode").equals(code)));
                arr("anchorApplies").add(a);
                return ok("申请已提交,请等待审核", 1);
            }
        }
        return null;
    }

    /** The tracking of one parcel of a delivery order, in the carrier platform's shape (showapi_res_body). */
    private static JsonObject tracking(JsonObject delivery, String serial) {
        JsonObject parcel = find(delivery.getAsJsonArray("Parcels"), p -> s(p, "ExpressSerialCode").equals(serial));
        if (parcel == null) return fail(1, "没有查询到该物流单号");
        JsonObject body = new JsonObject(), o = ok(null, parcel.getAsJsonArray("Tracks").size());
        body.addProperty("mailNo", serial);
        body.addProperty("expTextName", s(delivery, "ExpressCompanyName"));
        body.add("data", parcel.getAsJsonArray("Tracks"));
        o.add("showapi_res_body", body);
        return o;
    }

    private static JsonObject product(String productCode) {
        JsonObject p = find(arr("products"), x -> s(x, "ProductCode").equals(productCode));
        return p == null ? new JsonObject() : p;
    }

    /** Sets an order's flags and status name from its Status. */
    static void orderFlags(JsonObject o) {
        int status = Integer.parseInt(s(o, "Status"));
        o.addProperty("StatusName", STATUS_NAMES[status + 1]);
        o.addProperty("IsValid", String.valueOf(status != -1));
        o.addProperty("IsPayed", String.valueOf(status >= 1 && status <= 3));
        o.addProperty("IsRollBack", String.valueOf(status == 4));
        o.addProperty("IsReceived", String.valueOf(status == 3));
        o.addProperty("DeliveryStatus", status == 2 || status == 3 ? "2" : "0");
        if (status == 1 && s(o, "PayDate").isEmpty())
            o.addProperty("PayDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
    }

    /** Adds these screens' data to the first state of the data set. */
    static void seed(JsonObject data) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        JsonObject more = JsonParser.parseString("{"
                + "\"orders\":["
                + "{\"OrderId\":\"3\",\"OrderCode\":\"SO20260003\",\"MemberCode\":\"M0001\",\"Status\":\"1\",\"TotalAmount\":\"178.00\",\"ProductAmount\":\"168.00\",\"DeliveryFee\":\"10.00\","
                + "\"CreationTime\":\"" + today + " 08:30:00\",\"PayDate\":\"" + today + " 08:31:00\",\"DeliveryOrderCode\":\"\",\"RoomCode\":\"R1001\","
                + "\"OrderDetails\":[{\"ProductCode\":\"P1004\",\"ProductName\":\"坚果礼盒\",\"UnitPrice\":\"128.00\",\"Qty\":\"1\"},{\"ProductCode\":\"P4003\",\"ProductName\":\"儿童牙刷套装\",\"UnitPrice\":\"20.00\",\"Qty\":\"2\"}]},"
                + "{\"OrderId\":\"4\",\"OrderCode\":\"SO20260004\",\"MemberCode\":\"M0002\",\"Status\":\"3\",\"TotalAmount\":\"256.00\",\"CreationTime\":\"2026-12-05 20:10:00\",\"RoomCode\":\"R1001\","
                + "\"OrderDetails\":[{\"ProductCode\":\"P1004\",\"ProductName\":\"坚果礼盒\",\"UnitPrice\":\"128.00\",\"Qty\":\"2\"}]}],"
                + "\"deliveryOrders\":[{\"DeliveryOrderCode\":\"DO20260002\",\"OrderCode\":\"SO20260004\",\"CreationTime\":\"2026-12-06 09:00:00\",\"MemberCode\":\"M0002\","
                + "\"ExpressCompany\":\"yuantong\",\"ExpressCompanyName\":\"圆通速递\",\"ExpressSerialCode\":\"YT2001\",\"Parcels\":[{\"ExpressSerialCode\":\"YT2001\",\"Tracks\":[]}]},"
                + "{\"DeliveryOrderCode\":\"DO20260001\",\"OrderCode\":\"SO20260001\",\"CreationTime\":\"2026-12-02 18:00:00\",\"MemberCode\":\"M0001\",\"ExpressCompany\":\"shunfeng\",\"ExpressCompanyName\":\"顺丰速运\","
                + "\"ExpressSerialCode\":\"SF1001,SF1002\",\"Parcels\":["
                + "{\"ExpressSerialCode\":\"SF1001\",\"Tracks\":[{\"time\":\"2026-12-02 20:00:00\",\"context\":\"已揽收\"},{\"time\":\"2026-12-03 06:10:00\",\"context\":\"到达杭州转运中心\"},{\"time\":\"2026-12-03 09:40:00\",\"context\":\"派送中\"}]},"
                + "{\"ExpressSerialCode\":\"SF1002\",\"Tracks\":[{\"time\":\"2026-12-02 21:00:00\",\"context\":\"已揽收\"},{\"time\":\"2026-12-03 07:20:00\",\"context\":\"到达杭州转运中心\"}]}]}],"
                + "\"liveRooms\":[{\"RoomCode\":\"R1001\",\"MemberCode\":\"M0001\",\"RoomName\":\"年货直播\"}],"
                + "\"lotteryStock\":[{\"MemberCode\":\"M0001\",\"ProductCode\":\"P1004\",\"StockBalance\":\"5\"},{\"MemberCode\":\"M0001\",\"ProductCode\":\"P3002\",\"StockBalance\":\"2\"}],"
                + "\"liveStreamProducts\":[{\"LiveStreamProductId\":\"L1\",\"ProductCode\":\"P1004\",\"LiveStreamPrice\":\"118.00\"},{\"LiveStreamProductId\":\"L2\",\"ProductCode\":\"P2002\",\"LiveStreamPrice\":\"129.00\"}],"
                + "\"anchorApplies\":[],\"commissions\":[]}").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : more.entrySet())
            if (data.has(e.getKey())) data.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
            else data.add(e.getKey(), e.getValue());
        JsonObject first = data.getAsJsonArray("orders").get(0).getAsJsonObject();
        first.addProperty("DeliveryOrderCode", "DO20260001");
        for (int i = 5; i <= 14; i++)
            data.getAsJsonArray("orders").add(JsonParser.parseString(String.format(Locale.ROOT, "{\"OrderId\":\"%d\",\"OrderCode\":\"SO202600%02d\",\"MemberCode\":\"M0001\","
                    + "\"Status\":\"3\",\"TotalAmount\":\"29.90\",\"CreationTime\":\"2026-11-%02d 12:00:00\",\"OrderDetails\":[{\"ProductCode\":\"P3001\",\"ProductName\":\"竹纤维毛巾三条装\","
                    + "\"UnitPrice\":\"29.90\",\"Qty\":\"1\"}]}", i, i, i)));
        for (JsonElement o : data.getAsJsonArray("orders")) {
            JsonObject order = o.getAsJsonObject(), m = find(data.getAsJsonArray("members"), x -> s(x, "MemberCode").equals(s(order, "MemberCode")));
            if (!order.has("Consignee")) {
                JsonObject a = find(data.getAsJsonArray("addresses"), x -> s(x, "MemberCode").equals(s(order, "MemberCode")));
                for (String key : new String[]{"Consignee", "Province", "City", "County", "Address"})
                    order.addProperty(key, a != null ? s(a, key) : s(m, "FullName"));
                order.addProperty("Phone", s(m, "MobilePhone"));
            }
            double amount = 0;
            for (JsonElement d : order.getAsJsonArray("OrderDetails")) {
                JsonObject line = d.getAsJsonObject(), p = find(data.getAsJsonArray("products"), x -> s(x, "ProductName").equals(s(line, "ProductName")));
                if (!line.has("ProductCode")) line.addProperty("ProductCode", s(p, "ProductCode"));
                if (!line.has("Image")) line.addProperty("Image", s(p, "Image"));
                amount += Double.parseDouble(s(line, "UnitPrice")) * Integer.parseInt(s(line, "Qty"));
            }
            if (!order.has("ProductAmount")) {
                order.addProperty("ProductAmount", String.format(Locale.ROOT, "%.2f", amount));
                order.addProperty("DeliveryFee", String.format(Locale.ROOT, "%.2f", Double.parseDouble(s(order, "TotalAmount")) - amount));
            }
            orderFlags(order);
        }
        for (int i = 1; i <= 13; i++)
            data.getAsJsonArray("commissions").add(JsonParser.parseString(String.format(Locale.ROOT, "{\"CommissionId\":\"%d\",\"MemberCode\":\"M0001\","
                    + "\"CommissionTypeName\":\"%s\",\"Amount\":\"%d.00\",\"CreationTime\":\"2026-12-%02d 09:00:00\"}", i, i % 2 == 0 ? "推荐积分" : "消费积分", i * 5, 14 - i)));
    }
}
