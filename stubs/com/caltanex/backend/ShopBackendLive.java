// Stand-in for the shop's web API, continued (see ShopBackend): the live rooms' operations, over the same data set,
// to which seed() adds who may go live, a scheduled room, a recorded one and prize stock for the draws. A room
// published here (AppLiveRoom.SaveAppLiveRoom) keeps its products and its status (0 scheduled, 1 live, 2 ended);
// a lucky draw (Lottery.SaveLottery) is announced to the room through the room service (MLVBLiveRoom.post: cmd 101
// for a comment draw, 102 for a like draw, with its text, end time and id), and its winners, drawn from the members
// the anchor's screen sends (EndLottery), are announced with cmd 103 in the lucky bag's shape, which
// GetLotteryWinningList answers too; a member's prizes are GetLotteryJoinByMemberCode's. The cover upload is kept in
// memory; images are not served.
package com.caltanex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.caltanex.backend.ShopBackend.arr;
import static com.caltanex.backend.ShopBackend.fail;
import static com.caltanex.backend.ShopBackend.filter;
import static com.caltanex.backend.ShopBackend.find;
import static com.caltanex.backend.ShopBackend.list;
import static com.caltanex.backend.ShopBackend.ok;
import static com.caltanex.backend.ShopBackend.s;

class ShopBackendLive {
    private static final String[] STATUS_NAMES = {"未开始", "直播中", "已结束"};
    /** Uploaded covers by name. */
    static final Map<String, byte[]> covers = new ConcurrentHashMap<>();

    /** The answer to a live-room operation, or null when it is none of them. */
    static JsonObject answer(String service, String op, Map<String, String> f, JsonObject member, String baseUrl) {
        String name = service + "." + op;
        if (!name.matches("AppLiveRoomWebService\\.(GetMemberAppLivePower|SaveAppLiveRoom|UpdateRoomStatus|GetUnStartLiveRoom)"
                + "|LiveStreamProductWebService\\.(GetLiveStreamProductByRoomId|GetLiveShareTemplateImage)"
                + "|LotteryWebService\\.(SaveLottery|EndLottery|GetLotteryWinningList|GetLotteryJoinByMemberCode)|TXLiveWebService\\..*")) return null;
        if (name.equals("AppLiveRoomWebService.GetUnStartLiveRoom")) {
            String now = now(0);
            return list("AppLiveRooms", filter(arr("appLiveRooms"), r -> s(r, "Status").equals("0") && s(r, "StartTime").compareTo(now) > 0));
        }
        if (name.equals("TXLiveWebService.SearchMedia")) return list("TxLiveResponseList", arr("liveRecords"));
        if (name.equals("LiveStreamProductWebService.GetLiveStreamProductByRoomId")) {
            JsonObject room = find(arr("appLiveRooms"), r -> s(r, "RoomId").equals(f.get("roomId")));
            if (room == null) return fail(1, "直播间不存在");
            JsonArray items = new JsonArray();
            for (JsonElement e : room.getAsJsonArray("products")) {
                JsonObject line = e.getAsJsonObject(), l = find(arr("liveStreamProducts"), x -> s(x, "LiveStreamProductId").equals(s(line, "LiveStreamProductId")));
                JsonObject p = find(arr("products"), x -> s(x, "ProductCode").equals(s(l, "ProductCode"))), item = line.deepCopy();
                item.addProperty("ProductCode", s(p, "ProductCode"));
                item.addProperty("ProductName", s(p, "ProductName"));
                item.addProperty("Image", s(p, "Image"));
                items.add(item);
            }
            return items.size() == 0 ? fail(1, "该直播间没有商品") : list("AppLiveRoomProducts", items);
        }
        if (member == null) return fail(100, "登录超时,请重新登录!");
        String code = s(member, "MemberCode");
        switch (name) {
            case "AppLiveRoomWebService.GetMemberAppLivePower": {
                JsonObject apply = find(arr("anchorApplies"), x -> s(x, "MemberCode").equals(code)), c = new JsonObject(), o = ok(null, 0);
                c.addProperty("isLive", member.has("LivePower") && member.get("LivePower").getAsBoolean());
                c.addProperty("isAnchorApply", apply == null ? 3 : Integer.parseInt(s(apply, "Status")));
                o.add("content", c);
                return o;
            }
            case "AppLiveRoomWebService.SaveAppLiveRoom": {
                if (!member.has("LivePower") || !member.get("LivePower").getAsBoolean()) return fail(1, "您还没有开通直播权限");
                JsonObject r = JsonParser.parseString(f.get("request")).getAsJsonObject();
                if (s(r, "RoomName").isEmpty()) return fail(1, "请输入直播标题");
                if (r.getAsJsonArray("products").size() == 0) return fail(1, "请选择直播商品");
                for (JsonElement e : r.getAsJsonArray("products"))
                    if (find(arr("liveStreamProducts"), x -> s(x, "LiveStreamProductId").equals(s(e.getAsJsonObject(), "LiveStreamProductId"))) == null)
                        return fail(1, "直播商品不存在");
                r.addProperty("RoomId", String.valueOf(2001 + arr("appLiveRooms").size()));
                r.addProperty("MemberCode", code);
                r.addProperty("FullName", s(member, "FullName"));
                r.addProperty("VirtualAudienceNumber", "100");
                r.addProperty("CreationTime", now(0));
                r.addProperty("IsValid", "true");
                status(r, "0");
                arr("appLiveRooms").add(r);
                JsonArray a = new JsonArray();
                a.add(r);
                return list("AppLiveRooms", a);
            }
            case "AppLiveRoomWebService.UpdateRoomStatus": {
                JsonObject r = ownRoom(f.get("roomId"), code);
                if (r == null) return fail(1, "直播间不存在");
                if (!f.get("status").matches("[012]")) return fail(1, "状态不正确");
                status(r, f.get("status"));
                return ok("操作成功", 1);
            }
            case "TXLiveWebService.CreateRecordTask": {
                JsonObject r = null;
                for (JsonElement e : arr("appLiveRooms"))
                    if (s(e.getAsJsonObject(), "MemberCode").equals(code) && !s(e.getAsJsonObject(), "Status").equals("2")) r = e.getAsJsonObject();
                if (r == null) return fail(1, "没有可录制的直播间");
                r.addProperty("Recording", true);
                return ok("开始录制", 1);
            }
            case "TXLiveWebService.StopRecordTask": {
                JsonObject r = find(arr("appLiveRooms"), x -> s(x, "MemberCode").equals(code) && x.has("Recording"));
                if (r == null) return fail(1, "没有正在录制的直播间");
                r.remove("Recording");
                arr("liveRecords").add(record(s(r, "RoomName") + " 回放", s(r, "CoverUrl"), baseUrl + "/live/record/" + s(r, "RoomId") + ".mp4"));
                return ok("录制结束", 1);
            }
            case "TXLiveWebService.ResumeLiveStreamTask":
                return ownLive(code) == null ? fail(1, "没有正在直播的直播间") : ok("已恢复推流", 1);
            case "LiveStreamProductWebService.GetLiveShareTemplateImage": {
                JsonObject o = ok(null, 0);
                o.addProperty("image", baseUrl + "/Images/LiveShareTemplate.png");
                return o;
            }
            case "LotteryWebService.SaveLottery": {
                JsonObject l = JsonParser.parseString(f.get("request")).getAsJsonObject();
                JsonObject r = ownRoom(s(l, "RoomId"), code);
                if (r == null || !s(r, "Status").equals("1")) return fail(1, "直播间未开播");
                JsonObject stock = find(arr("lotteryStock"), x -> s(x, "MemberCode").equals(code) && s(x, "ProductCode").equals(s(l, "ProductCode")));
                int number, minutes;
                try {
                    number = Integer.parseInt(s(l, "ExtractNumber"));
                    minutes = Integer.parseInt(s(l, "ActivityDuration"));
                } catch (NumberFormatException e) {
                    return fail(1, "请输入中奖人数和活动时长");
                }
                if (number <= 0 || minutes <= 0) return fail(1, "中奖人数和活动时长须大于0");
                if (stock == null || Integer.parseInt(s(stock, "StockBalance")) < number) return fail(1, "库存不足");
                if (find(arr("lotteries"), x -> s(x, "RoomId").equals(s(r, "RoomId")) && !x.has("Members")) != null) return fail(1, "本场还有抽奖未结束");
                l.addProperty("LotteryId", String.valueOf(arr("lotteries").size()));
                l.addProperty("EndTime", now(minutes * 60_000L));
                arr("lotteries").add(l);
                JsonObject p = find(arr("products"), x -> s(x, "ProductCode").equals(s(l, "ProductCode")));
                boolean comment = s(l, "LotteryType").equals("1");
                JsonObject msg = new JsonObject();
                msg.addProperty("content", s(l, "LotteryName") + "开始：" + s(p, "ProductName") + " " + number + "份，" + (comment ? "发评论" : "点赞") + "即可参与");
                msg.addProperty("endtime", s(l, "EndTime"));
                msg.addProperty("lotteryId", s(l, "LotteryId"));
                MLVBLiveRoom.post(s(r, "RoomId"), comment ? "101" : "102", msg.toString());
                return ok("抽奖已发起", 1);
            }
            case "LotteryWebService.EndLottery": {
                JsonObject req = JsonParser.parseString(f.get("request")).getAsJsonObject();
                JsonObject l = find(arr("lotteries"), x -> s(x, "LotteryId").equals(s(req, "LotteryId")));
                if (l == null) return fail(1, "抽奖不存在");
                if (l.has("Members")) return fail(1, "抽奖已结束");
                List<JsonElement> joined = new ArrayList<>();
                JsonElement members = JsonParser.parseString(s(req, "Members"));
                if (members.isJsonArray()) members.getAsJsonArray().forEach(joined::add);
                Collections.shuffle(joined);
                JsonArray winners = new JsonArray();
                for (JsonElement e : joined.subList(0, Math.min(joined.size(), Integer.parseInt(s(l, "ExtractNumber"))))) {
                    JsonObject w = new JsonObject();
                    w.addProperty("membercode", s(e.getAsJsonObject(), "MemberCode"));
                    w.addProperty("nickname", s(e.getAsJsonObject(), "NickName"));
                    winners.add(w);
                }
                l.add("Members", winners);
                String anchor = s(find(arr("appLiveRooms"), x -> s(x, "RoomId").equals(s(l, "RoomId"))), "MemberCode");
                JsonObject stock = find(arr("lotteryStock"), x -> s(x, "MemberCode").equals(anchor) && s(x, "ProductCode").equals(s(l, "ProductCode")));
                stock.addProperty("StockBalance", String.valueOf(Integer.parseInt(s(stock, "StockBalance")) - winners.size()));
                MLVBLiveRoom.post(s(l, "RoomId"), "103", luckyBag(l).toString());
                return ok(winners.size() == 0 ? "抽奖结束，无人参与" : "抽奖结束，" + winners.size() + "人中奖", winners.size());
            }
            case "LotteryWebService.GetLotteryJoinByMemberCode": {
                JsonArray prizes = new JsonArray();
                for (int i = arr("lotteries").size() - 1; i >= 0; i--) {
                    JsonObject l = arr("lotteries").get(i).getAsJsonObject();
                    JsonObject won = l.has("Members") ? find(l.getAsJsonArray("Members"), w -> s(w, "membercode").equals(code)) : null;
                    if (won == null) continue;
                    JsonObject p = find(arr("products"), x -> s(x, "ProductCode").equals(s(l, "ProductCode"))), prize = new JsonObject();
                    for (String key : new String[]{"ProductCode", "ProductName", "DiscountPrice", "Image"}) prize.addProperty(key, s(p, key));
                    prize.addProperty("LotteryId", s(l, "LotteryId"));
                    prize.addProperty("CreationTime", s(l, "EndTime"));
                    prize.addProperty("IsValid", true);
                    prize.addProperty("IsReceive", won.has("received"));
                    prizes.add(prize);
                }
                return list("LotteryJoins", prizes);
            }
            case "LotteryWebService.GetLotteryWinningList": {
                JsonObject l = null;
                for (JsonElement e : arr("lotteries"))
                    if (s(e.getAsJsonObject(), "RoomId").equals(f.get("roomId")) && e.getAsJsonObject().has("Members")) l = e.getAsJsonObject();
                return l == null ? fail(1, "暂无开奖结果") : luckyBag(l);
            }
        }
        return null;
    }

    /** A draw's winners as the lucky bag shows them: {title, subtitle, content: {members: [{membercode, nickname}]}}. */
    private static JsonObject luckyBag(JsonObject lottery) {
        JsonObject o = ok(null, lottery.getAsJsonArray("Members").size()), content = new JsonObject();
        JsonObject p = find(arr("products"), x -> s(x, "ProductCode").equals(s(lottery, "ProductCode")));
        o.addProperty("title", s(lottery, "LotteryName") + "开奖");
        o.addProperty("subtitle", s(p, "ProductName") + (s(lottery, "IsFreeShipping").equals("true") ? "（包邮）" : ""));
        content.add("members", lottery.getAsJsonArray("Members"));
        o.add("content", content);
        return o;
    }

    /** Keeps an upload (multipart, one file) and answers content.{covername, url}. */
    static void upload(HttpExchange ex, String baseUrl) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(text);
        JsonObject answer;
        if (!m.find()) {
            answer = fail(1, "没有上传文件");
        } else {
            String name = System.currentTimeMillis() + "_" + m.group(1);
            int start = text.indexOf("\r\n\r\n", m.end()) + 4, end = text.lastIndexOf("\r\n--");
            covers.put(name, java.util.Arrays.copyOfRange(body, start, Math.max(start, end)));
            answer = ok(null, 1);
            JsonObject c = new JsonObject();
            c.addProperty("covername", name);
            c.addProperty("url", baseUrl + "/Images/LiveCover/" + name);
            answer.add("content", c);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private static JsonObject ownRoom(String roomId, String code) {
        return find(arr("appLiveRooms"), x -> s(x, "RoomId").equals(roomId) && s(x, "MemberCode").equals(code));
    }

    private static JsonObject ownLive(String code) {
        return find(arr("appLiveRooms"), x -> s(x, "MemberCode").equals(code) && s(x, "Status").equals("1"));
    }

    private static void status(JsonObject room, String status) {
        room.addProperty("Status", status);
        room.addProperty("StatusName", STATUS_NAMES[Integer.parseInt(status)]);
    }

    private static JsonObject record(String name, String cover, String url) {
        JsonObject info = new JsonObject(), o = new JsonObject();
        info.addProperty("Name", name);
        info.addProperty("CoverUrl", cover);
        info.addProperty("MediaUrl", url);
        o.add("BasicInfo", info);
        return o;
    }

    static String now(long plusMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(System.currentTimeMillis() + plusMillis));
    }

    /** Adds the live rooms' data to the first state of the data set: M0001 may go live, M0002 has a room scheduled. */
    static void seed(JsonObject data, String baseUrl) {
        for (JsonElement m : data.getAsJsonArray("members"))
            m.getAsJsonObject().addProperty("LivePower", s(m.getAsJsonObject(), "MemberCode").equals("M0001"));
        JsonObject scheduled = JsonParser.parseString("{\"RoomId\":\"2000\",\"MemberCode\":\"M0002\",\"FullName\":\"李四\",\"RoomName\":\"周末好物预告\","
                + "\"Cover\":\"\",\"CoverUrl\":\"\",\"VirtualAudienceNumber\":\"50\",\"IsValid\":\"true\",\"products\":[{\"LiveStreamProductId\":\"L2\",\"LiveStreamPrice\":129,\"Qty\":\"10\"}]}").getAsJsonObject();
        scheduled.addProperty("StartTime", now(3L * 24 * 3600_000));
        scheduled.addProperty("CreationTime", now(0));
        status(scheduled, "0");
        JsonArray rooms = new JsonArray(), records = new JsonArray();
        rooms.add(scheduled);
        records.add(record("年货直播 回放", "", baseUrl + "/live/record/R1001.mp4"));
        data.add("appLiveRooms", rooms);
        data.add("liveRecords", records);
        data.add("lotteries", JsonParser.parseString("[{\"LotteryId\":\"0\",\"RoomId\":\"R1001\",\"LotteryType\":\"0\",\"LotteryName\":\"年货福袋\",\"ProductCode\":\"P3002\","
                + "\"ExtractNumber\":\"1\",\"EndTime\":\"2026-12-05 21:00:00\",\"Members\":[{\"membercode\":\"M0002\",\"nickname\":\"李四\",\"received\":true}]}]"));
    }
}
