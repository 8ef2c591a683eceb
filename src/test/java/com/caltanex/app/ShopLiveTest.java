/*
 * Drives the live-room screens under Robolectric: before each test it starts ShopBackend, resets
 * MLVBLiveRoom and signs one member in, and after each test it clears SPStaticUtils. Tests open
 * activities with open, act with click, then poll with waitFor, which keeps idling the main looper
 * until answers from background web calls reach the views or five seconds pass. goLive is the
 * shared setup for the anchor tests: it saves a room through AppLiveRoomWebService, keeps its id
 * in roomId, logs in to MLVBLiveRoom and opens VideoZhiBoActivity until live() reports the room is
 * on. Assertions read the screens through list, names, chat and text, and check the server side by
 * calling the web service classes directly.
 */
package com.caltanex.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.caltanex.app.bean.Result;
import com.caltanex.app.helper.DateHelper;
import com.caltanex.app.newhjswapp.adapternew.HomeBroadcastAdapter;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.widget.RoomListViewAdapter;
import com.caltanex.app.newhjswapp.activitynew.MyLivePrizeActivity;
import com.caltanex.app.newhjswapp.activitynew.VideoApplyZhiBoProductListActivity;
import com.caltanex.app.newhjswapp.activitynew.VideoGuanZongActivity;
import com.caltanex.app.newhjswapp.activitynew.VideoGuanZongMainActivity;
import com.caltanex.app.newhjswapp.activitynew.VideoZhiBoActivity;
import com.caltanex.app.newhjswapp.activitynew.VideoZhiBoPrepareActivity;
import com.caltanex.app.webservice.AppLiveRoomWebService;
import com.caltanex.app.webservice.AuthenticationWebService;
import com.caltanex.app.webservice.LotteryWebService;
import com.caltanex.app.webservice.TXLiveWebService;
import com.caltanex.backend.ShopBackend;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.volcengine.ck.album.MediaStoreFill;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live rooms: the room list, publishing a room, the anchor's and the audience's screens, the lucky draw. */
@RunWith(RobolectricTestRunner.class)
public class ShopLiveTest {
    /**
     * The sign-in result is asserted, so a failed sign-in stops the test here and not later in
     * some screen.
     */
    @Before
    public void signIn() throws Exception {
        ShopBackend.start();
        MLVBLiveRoom.reset();
        assertTrue(new AuthenticationWebService().doAuthenticate("13800000001", "123456").isSuccess());
        // Puts code M0001 and its nickname under the SPStaticUtils keys that member() writes, so a
        // later member() call for another code overwrites them.
        member("M0001", "张三");
        SPStaticUtils.put("isNewSignIn", true);
    }

    /**
     * Clearing every SPStaticUtils value keeps the member keys and the isNewSignIn flag from
     * carrying into the next test.
     */
    @After
    public void signOut() {
        SPStaticUtils.clear();
    }

    @Test
    public void roomListHasTheScheduledAndRecordedRoomsAndOffersPublishing() {
        Activity main = open(VideoGuanZongMainActivity.class, new Intent());
        waitFor(() -> main.findViewById(R.id.tvNewVideo).getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.rbPre));
        // names returns a list's toString, so a one-row list reads as the name in brackets;
        // waitFor retries because the tab's rows arrive only after a background call.
        waitFor(() -> "[周末好物预告]".equals(names(main)));
        click(main.findViewById(R.id.rbPlayback));
        waitFor(() -> "[年货直播 回放]".equals(names(main)));
    }

    @Test
    public void publishingNeedsATitleAndProductsThenOpensTheRoom() throws Exception {
        MediaStoreFill.fill();
        Activity prepare = open(VideoZhiBoPrepareActivity.class, new Intent());
        click(prepare.findViewById(R.id.ivCover));
        // Clicking the cover starts an activity for a result; the test answers it with one content
        // URI under extra_result_selection.
        ShadowActivity.IntentForResult pick = shadowOf(prepare).getNextStartedActivityForResult();
        ArrayList<Uri> cover = new ArrayList<>();
        cover.add(Uri.parse("content://media/external/images/media/1"));
        shadowOf(prepare).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_selection", cover));
        // Publish is clicked again on every poll, not once, until the latest toast is the title
        // prompt.
        waitFor(() -> {
            click(prepare.findViewById(R.id.tvPublish));
            return "请输入直播标题".equals(ShadowToast.getTextOfLatestToast());
        });
        ((EditText) prepare.findViewById(R.id.tvTitle)).setText("年货节直播");
        // With a title set but no product chosen, the next prompt asks for products.
        click(prepare.findViewById(R.id.tvPublish));
        assertEquals("请选择直播商品", ShadowToast.getTextOfLatestToast());

        // The product picker is opened as its own activity, and no result intent is passed back by
        // hand; the prepare screen still gets the choice.
        Activity products = open(VideoApplyZhiBoProductListActivity.class, new Intent());
        waitFor(() -> names(products).equals("[坚果礼盒, 玻尿酸精华液]"));
        // Taps add on the second row; the server check at the end expects LiveStreamProductId L2
        // as the room's first product.
        click(list(products).getChildAt(1).findViewById(R.id.tvAdd));
        click(products.findViewById(R.id.rbSelected));
        click(products.findViewById(R.id.tvConfirm));

        click(prepare.findViewById(R.id.tvPublish));
        // A successful publish finishes the prepare screen, and its result intent carries the
        // title, cover and roomid read below.
        waitFor(prepare::isFinishing);
        Intent room = shadowOf(prepare).getResultIntent();
        assertEquals("年货节直播", room.getStringExtra("title"));
        assertTrue(room.getStringExtra("cover").contains("sunset.jpg"));
        // Reads the room's products back by the new room id; content.AppLiveRoomProducts[0] must
        // be L2.
        Result onServer = new com.caltanex.app.webservice.LiveStreamProductWebService().doGetLiveStreamProductByRoomId(room.getStringExtra("roomid"));
        assertEquals("L2", onServer.getResponseJSONObject().getJSONObject("content").getJSONArray("AppLiveRoomProducts").getJSONObject(0).getString("LiveStreamProductId"));
    }

    @Test
    public void anchorShowsTheAudiencesCommentAndLikeThenEndsTheRoom() throws Exception {
        Activity anchor = goLive();
        // MLVBLiveRoom.member returns the join event's text, which must name the room id that
        // goLive stored.
        assertEquals("李四 entered " + roomId, MLVBLiveRoom.member("M0002", "李四", ""));
        MLVBLiveRoom.memberCustom("M0002", "2", "李四");
        MLVBLiveRoom.memberText("M0002", "主播好");
        MLVBLiveRoom.memberCustom("M0002", "4", "");
        // goLive passed virtualaudiencenumber 100 and one real member has joined, and the counter
        // shows 101 virtual viewers, 1 real viewer and 1 like.
        waitFor(() -> text(anchor, R.id.anchor_tv_member_counts).equals("实际观众数：1 虚拟观众数：101 点赞次数：1"));
        // chat renders each entry as name:msg; the welcome entry has an empty name and is listed
        // after the member's text.
        assertEquals("[李四:主播好, :欢迎李四]", chat(anchor));

        // Going back asks for confirmation; idle lets the dialog show before its confirm button is
        // tapped.
        anchor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // The room must stop being live and a playback titled with the room's name plus " 回放" must
        // be listed by SearchMedia.
        waitFor(() -> !live() && new TXLiveWebService().SearchMedia().getResponseText().contains("年货节直播 回放"));
        // The last message the joined member received must announce that this room was destroyed.
        assertTrue(MLVBLiveRoom.memberReceived("M0002").endsWith("room destroyed " + roomId));
    }

    @Test
    public void audienceEntersFromTheListLikesAndWinsTheCommentDraw() throws Exception {
        Activity anchor = goLive();
        // Device "2" is selected and M0002 stored as the member, while the anchor activity from
        // goLive stays open so its counter can be checked after the audience acts.
        MLVBLiveRoom.useDevice("2");
        member("M0002", "李四");
        Activity main = open(VideoGuanZongMainActivity.class, new Intent());
        waitFor(() -> "[年货节直播]".equals(names(main)));
        click(list(main).getChildAt(0).findViewById(R.id.layoutAll));
        // Clicking the row only records a started intent; that intent is opened here to get the
        // audience screen.
        Activity audience = open(VideoGuanZongActivity.class, shadowOf(main).getNextStartedActivity());
        click(audience.findViewById(R.id.btnLike));
        waitFor(() -> text(anchor, R.id.anchor_tv_member_counts).endsWith("点赞次数：1"));

        // LotteryType "1" is the comment draw: one winner of P1004, one duration unit, free
        // shipping.
        JSONObject draw = new JSONObject().put("LotteryType", "1").put("LotteryName", "评论抽奖").put("RoomId", roomId)
                .put("ProductCode", "P1004").put("ExtractNumber", "1").put("ActivityDuration", "1").put("IsFreeShipping", "true");
        assertEquals("抽奖已发起", new LotteryWebService().SaveLottery(draw).getMessage());
        waitFor(() -> audience.findViewById(R.id.clLucky).getVisibility() == View.VISIBLE);
        // Ending the draw names M0002 as the single winner, matching the "1" passed as the count.
        String members = new JSONArray().put(new JSONObject().put("MemberCode", "M0002").put("NickName", "李四")).toString();
        assertEquals("抽奖结束，1人中奖", new LotteryWebService().doEndLottery(members, "1").getMessage());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("恭喜中奖，请点击领取", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvTip));
        // 去领取: the prize won now, and one won before and exchanged
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        assertTrue(new AuthenticationWebService().doAuthenticate("lisi", "654321").isSuccess()); // the phone's web session
        // The claim button started an activity; opening that intent shows the member's prizes.
        Activity prizes = open(MyLivePrizeActivity.class, shadowOf(audience).getNextStartedActivity());
        waitFor(() -> "[坚果礼盒, 不锈钢保温杯]".equals(names(prizes)));
        // The new prize's row offers exchange, while the older prize's row is marked exchanged.
        assertEquals("去兑换", text(list(prizes).getChildAt(0), R.id.layoutAll));
        assertEquals("已兑换", text(list(prizes).getChildAt(1), R.id.tvConverted));
    }

    @Test
    public void commentDrawForTheSecondPrizeIsSetUpThroughTheForm() throws Exception {
        Activity anchor = goLive();
        // The draw button opens a dialog form, which is the latest dialog right after the click.
        click(anchor.findViewById(R.id.ivFillInLuckDraw));
        android.app.Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.etLotteryName)).setText("年货福袋");
        ((EditText) form.findViewById(R.id.etExtractNumber)).setText("1");
        ((EditText) form.findViewById(R.id.etActivityDuration)).setText("1");
        // pick waits for each bottom list to fill and selects rows by their shown text, not by
        // position.
        pick(form, R.id.etLotteryTypeName, "评论抽奖");
        pick(form, R.id.etProductCode, "不锈钢保温杯");
        click(form.findViewById(R.id.tvConfirm));
        // Submitting the form announces the draw in the anchor's chat with its name, prize, count
        // and how to take part.
        waitFor(() -> chat(anchor).contains("年货福袋开始：不锈钢保温杯 1份，发评论即可参与"));
    }

    @Test
    public void roomsAndDrawsAreRefusedOutsideTheirRules() throws Exception {
        // This product list is used only for the second member's room request at the end.
        JSONArray products = new JSONArray().put(new JSONObject().put("LiveStreamProductId", "L1").put("LiveStreamPrice", 118).put("Qty", "1"));
        goLive();
        JSONObject draw = new JSONObject().put("LotteryType", "0").put("LotteryName", "点赞抽奖").put("RoomId", roomId)
                .put("ProductCode", "P1004").put("ExtractNumber", "6").put("ActivityDuration", "1");
        // The goLive room holds two of L1; a draw of six winners of P1004 is refused for lack of
        // stock.
        assertEquals("库存不足", new LotteryWebService().SaveLottery(draw).getMessage());
        // JSONObject.put returns the same object, so draw now names room 2000, which is not live.
        assertEquals("直播间未开播", new LotteryWebService().SaveLottery(draw.put("RoomId", "2000")).getMessage());

        // Signing in as the second member makes the next room request come from a member without
        // live permission.
        assertTrue(new AuthenticationWebService().doAuthenticate("lisi", "654321").isSuccess());
        assertEquals("您还没有开通直播权限", new AppLiveRoomWebService().doSaveAppLiveRoom("", "李四的直播", "2026-12-20 20:00:00", products).getMessage());
    }

    @Test
    public void luckyDrawCountdownEndsAtZeroMinutesAndSeconds() {
        DateHelper countdown = new DateHelper();
        ArrayList<String> shown = new ArrayList<>();
        // Dividing by 1000 before adding 90 s drops the milliseconds, so the target is a whole
        // second, which the seconds-only format keeps exactly.
        countdown.setTimeStamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date((System.currentTimeMillis() / 1000 + 90) * 1000)));
        countdown.setIDateTime(shown::add);
        countdown.doVideoTimeStamp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals("01 : 30", shown.get(0));
        assertEquals("00 : 00", shown.get(shown.size() - 1));
        // Counting from 90 s down to 0 s inclusive gives 91 values: the first is 01 : 30 and the
        // last 00 : 00; idling 120 s is enough to reach the end.
        assertEquals(91, shown.size());
    }

    // ---- helpers ----

    private String roomId;

    /** 张三 publishes a room with one product on the web API and opens the anchor's screen for it. */
    private Activity goLive() throws Exception {
        // Quantity 2 of L1 is the stock the refused six-winner draw is checked against.
        JSONArray products = new JSONArray().put(new JSONObject().put("LiveStreamProductId", "L1").put("LiveStreamPrice", 118).put("Qty", "2"));
        Result saved = new AppLiveRoomWebService().doSaveAppLiveRoom("c.jpg", "年货节直播", "2026-12-16 20:00:00", products);
        // The new room's id is taken from content.AppLiveRooms[0].RoomId in the save response.
        roomId = saved.getResponseJSONObject().getJSONObject("content").getJSONArray("AppLiveRooms").getJSONObject(0).getString("RoomId");
        // Both login callbacks are empty, so the login outcome is not checked here; waiting for
        // live() below is the only check that the room came up.
        MLVBLiveRoom.sharedInstance(null).login(new com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.LoginInfo() {{
            userID = "M0001";
            userName = "张三";
        }}, new com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener.LoginCallback() {
            public void onError(int errCode, String errInfo) {
            }

            public void onSuccess() {
            }
        });
        // virtualaudiencenumber 100 is the value that shows as 101 once one member joins.
        Activity anchor = open(VideoZhiBoActivity.class, new Intent().putExtra("title", "年货节直播").putExtra("roomid", roomId)
                .putExtra("cover", "").putExtra("description", "").putExtra("virtualaudiencenumber", "100"));
        waitFor(ShopLiveTest::live);
        return anchor;
    }

    /** Is the signed-in member's room live on the server? */
    private static boolean live() {
        // An empty argument is passed; the same check is used both to wait for a room to start
        // and, negated, to wait for it to end.
        return new TXLiveWebService().ResumeLiveStreamTask("").isSuccess();
    }

    private static void member(String code, String nickName) {
        // These two keys are the ones that signIn fills for M0001 and that the audience test
        // overwrites for M0002.
        SPStaticUtils.put("sMemberProfileCode", code);
        SPStaticUtils.put("sNickName", nickName);
    }

    private static String chat(Activity a) {
        List<String> lines = new ArrayList<>();
        // Casting to HomeBroadcastAdapter works only where the first shown list is the chat, as on
        // the anchor screen.
        for (RoomListViewAdapter.TextChatMsg m : ((HomeBroadcastAdapter) list(a).getAdapter()).getData()) lines.add(m.getName() + ":" + m.getMsg());
        return lines.toString();
    }

    private static RecyclerView list(Activity a) {
        // Returns the first shown RecyclerView in a depth-first walk of the window, or null when
        // there is none.
        return find(a.getWindow().getDecorView());
    }

    private static RecyclerView find(View v) {
        // A RecyclerView that is not shown is not returned, so a hidden tab's list is passed over
        // for the visible one.
        if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    /** The names shown in the rows of the screen's list. */
    private static String names(Activity a) {
        RecyclerView r = list(a);
        // With no list yet the result is empty text, so waitFor comparisons just fail and retry.
        if (r == null) return "";
        // A fixed 480×800 measure and layout makes the list bind its rows as children; only rows
        // that fit in that height are counted.
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            TextView name = r.getChildAt(i).findViewById(R.id.tvNickName);
            // Rows show either a nickname or a product name; rows with neither are left out.
            if (name == null) name = r.getChildAt(i).findViewById(R.id.tvProductName);
            if (name != null) names.add(name.getText().toString());
        }
        return names.toString();
    }

    /** Opens the form's bottom list under `field` (once its rows have come) and taps row `row` where it shows on screen. */
    private static void pick(android.app.Dialog form, int field, String row) {
        // The field is clicked on every poll, because the bottom list can only be tapped once its
        // rows have arrived.
        waitFor(() -> {
            click(form.findViewById(field));
            View shown = shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), row);
            if (shown != null) click(shown);
            return shown != null;
        });
        // After the tap, the field shows the chosen row's text.
        assertEquals(row, text(form.getWindow().getDecorView(), field));
    }

    private static View shownText(View v, String text) {
        if (!v.isShown()) return null;
        // The view must also have a visible rectangle on screen, so a matching text that is
        // scrolled out or clipped is not tapped.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText())) && v.getGlobalVisibleRect(new android.graphics.Rect())) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = shownText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    private static void click(View v) {
        v.performClick();
        // Idling after the click runs whatever the click posted to the main thread before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity open(Class<? extends Activity> cls, Intent intent) {
        // setClass puts the component on the intent, so both a blank intent and a started intent
        // taken from a shadow can be opened; setup brings the activity up to resumed.
        return Robolectric.buildActivity(cls, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Runs the main looper until the condition holds, giving the background web calls time (5 s at most). */
    private static void waitFor(BooleanSupplier condition) {
        // The condition is checked before any idle, so one that already holds returns without
        // running pending main-thread work; the real sleep gives background threads time to
        // answer.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        // Fails with an exception if the id is missing or is not a TextView.
        return String.valueOf(((TextView) v.findViewById(id)).getText());
    }
}
