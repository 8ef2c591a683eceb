/*
 * Drives the shop app's screens under Robolectric, starting from its launcher, against a backend
 * that is started before each test and whose base URL is kept for URL assertions. Each test builds
 * the home screen with tabs(), taps a view, and opens the intent that view started with next(),
 * which can be chained screen to screen. It then checks titles, the rows of BaseQuickAdapter lists
 * read through data(), intent extras, video URIs and toasts. Shared preferences are cleared after
 * each test, so a sign-in or a stored member code never carries into the next test.
 */
package com.caltanex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.caltanex.app.bean.DeliveryOrders;
import com.caltanex.app.newhjswapp.activitynew.FirstNewActivity;
import com.caltanex.app.newhjswapp.activitynew.LoginActivity;
import com.caltanex.app.newhjswapp.activitynew.VideoGuanZongMainActivity;
import com.caltanex.app.newhjswapp.beannew.FlashSales;
import com.caltanex.app.webservice.AuthenticationWebService;
import com.caltanex.backend.ShopBackend;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import start.ShopScreensSteps;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static com.caltanex.app.ShopOtherScreensTest.click;
import static com.caltanex.app.ShopOtherScreensTest.layOut;
import static com.caltanex.app.ShopOtherScreensTest.text;
import static com.caltanex.app.ShopOtherScreensTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The flash sale, group buy, video, web, bulletin and delivery-order screens, from the app's start, on the web API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {
    /**
     * Base URL from ShopBackend.start(); the video and register-page URLs asserted below are built
     * on it.
     */
    private String host;

    @Before
    public void start() throws Exception {
        // Runs before each test, so every test gets the host of a backend started for it.
        host = ShopBackend.start();
    }

    @After
    public void signOut() {
        // Drops the values tests put here, such as isNewSignIn and sMemberProfileCode, so no test
        // starts with another's state; the refused call in the last test depends on this.
        SPStaticUtils.clear();
    }

    @Test
    public void flashSaleListsEachTabsSalesAndOpensAProduct() {
        FirstNewActivity first = tabs();
        click(first.findViewById(R.id.ivLooting));
        // The tap only records an intent on the home screen; next() builds that activity.
        Activity sale = next(first);
        assertEquals("限时疯抢", sale.getTitle());
        RecyclerView rows = sale.findViewById(R.id.rvRecyclerView);
        // The list loads off the main thread (AsyncTask's pool, which TestApp drains at the end of
        // each test), so its size is polled rather than read once.
        waitFor(() -> data(rows).size() == 1);
        assertEquals("冷榨橄榄油 500ml", ((FlashSales) data(rows).get(0)).getProductName());

        // Child 1 of the tab group is the second tab, whose list holds two sales.
        click(((RadioGroup) sale.findViewById(R.id.rgTabs)).getChildAt(1));
        waitFor(() -> data(rows).size() == 2);
        // Rows only have child views after a layout pass, and getChildAt below needs them.
        layOut(rows);
        // not started yet: its start time, none sold
        assertTrue(text(rows.getChildAt(0), R.id.tvCreationTime).startsWith("开抢时间："));
        assertEquals("已抢0%", text(rows.getChildAt(0), R.id.tvAlreadyRobbed));
        click(rows.getChildAt(0).findViewById(R.id.layoutAll));
        // The row's tap starts the product screen with its code in PRODUCT_CODE; the intent is
        // only read here, not opened.
        assertEquals("P3002", shadowOf(sale).getNextStartedActivity().getStringExtra("PRODUCT_CODE"));
    }

    @Test
    public void groupBuysFromTheBannerCanBeJoinedWhileOn() {
        FirstNewActivity first = tabs();
        // The banner is found by its id name and its shown page is tapped once it has one.
        tapInside(first, "bannerGroup");
        Activity groupBuys = next(first);
        assertEquals("天天团", groupBuys.getTitle());
        RecyclerView rows = groupBuys.findViewById(R.id.rvRecyclerView);
        waitFor(() -> data(rows).size() == 2);
        layOut(rows);
        // layoutGoSpellList is shown on the first row's group buy and hidden on the second's, so
        // only a running group buy offers joining.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.layoutGoSpellList).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.layoutGoSpellList).getVisibility());
        click(rows.getChildAt(0).findViewById(R.id.layoutAll));
        Intent product = shadowOf(groupBuys).getNextStartedActivity();
        assertEquals("P4001", product.getStringExtra("PRODUCT_CODE"));
        // Besides the product code, the group buy's own id travels in SGROUPBUYPRODUCTSID.
        assertEquals("G1", product.getStringExtra("SGROUPBUYPRODUCTSID"));
    }

    @Test
    public void videoBannerPlaysItsVideo() {
        FirstNewActivity first = tabs();
        tapInside(first, "bVideo");
        Activity video = next(first);
        assertEquals("视频", video.getTitle());
        assertPlaying(video, host + "/video/brand.mp4");
    }

    @Test
    public void aPlaybackPlaysItsRecording() {
        // Signs in against the backend before the screen exists; the test stops here if the login
        // is refused.
        assertTrue(new AuthenticationWebService().doAuthenticate("13800000001", "123456").isSuccess());
        SPStaticUtils.put("isNewSignIn", true);
        SPStaticUtils.put("sMemberProfileCode", "M0001");
        // Both preference values are put before the activity is built, so they are in place when
        // it is created.
        Activity main = Robolectric.buildActivity(VideoGuanZongMainActivity.class).setup().get();
        // Switches to the playback tab; the tap that follows hits the first row shown inside
        // flContent.
        click(main.findViewById(R.id.rbPlayback));
        tapInside(main, "flContent");
        Activity playback = next(main);
        assertEquals("年货直播 回放", playback.getTitle());
        assertPlaying(playback, host + "/live/record/R1001.mp4");
    }

    @Test
    public void registerOpensTheRegisterPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView register = login.findViewById(R.id.tvRegister);
        ((Spanned) register.getText()).getSpans(8, 10, ClickableSpan.class)[0].onClick(register);
        Activity page = next(login);
        // The register page is a WebView loading the backend's register path.
        assertEquals(host + "/member/register.aspx", ((WebView) page.findViewById(R.id.wvWebView)).getUrl());
    }

    @Test
    public void bulletinsListAndOneOpens() {
        FirstNewActivity first = tabs();
        click(first.findViewById(R.id.tvMenu7));
        Activity bulletins = next(first);
        RecyclerView rows = bulletins.findViewById(R.id.rvRecyclerView);
        // Only a floor is checked, since the row tapped below is index 1 and the list may hold
        // more.
        waitFor(() -> data(rows).size() >= 3);
        layOut(rows);
        click(rows.getChildAt(1));
        Activity bulletin = next(bulletins);
        assertEquals("春节发货安排", text(bulletin, R.id.tvSubject));
        // The subject is set from the row at once, but the content arrives later, so only the
        // content is polled.
        waitFor(() -> text(bulletin, R.id.tvContent).contains("正月初六起依次发货"));
    }

    @Test
    public void deliveryOrdersAreTheMembersOwn() {
        // Signed in as a member, the list must hold just that member's single order.
        assertTrue(new AuthenticationWebService().doAuthenticate("13800000001", "123456").isSuccess());
        FirstNewActivity first = tabs();
        click(first.findViewById(R.id.tvMenu3));
        Activity orders = next(first);
        RecyclerView rows = orders.findViewById(R.id.rvRecyclerView);
        waitFor(() -> data(rows).size() == 1);
        assertEquals("SO20260001", ((DeliveryOrders) data(rows).get(0)).getOrderCode());
        layOut(rows);
        // The row's text joins the carrier name with its comma-separated tracking numbers.
        assertTrue(text(rows.getChildAt(0), R.id.text1).contains("顺丰速运 SF1001,SF1002"));
    }

    @Test
    public void aListLoadsItsNextPageAtItsEndAndARefusedCallShowsWhy() {
        // Opened straight from an intent, with no home screen and no sign-in in this test.
        Activity bulletins = open(new Intent(RuntimeEnvironment.getApplication(), BulletinListActivity.class));
        RecyclerView rows = bulletins.findViewById(R.id.rvRecyclerView);
        // The first page holds 10 rows.
        waitFor(() -> data(rows).size() == 10);
        // Position 10 is one past the last loaded row; scrolling there and laying out reaches the
        // list's end, which loads the next page, bringing the total to 12.
        rows.scrollToPosition(10);
        layOut(rows);
        waitFor(() -> data(rows).size() == 12);
        rows.scrollToPosition(11);
        layOut(rows);
        // findViewByPosition is used because child indexes no longer match adapter positions after
        // scrolling.
        assertEquals("2月会员日\n2026-02-15 10:00:00", text(rows.getLayoutManager().findViewByPosition(11), R.id.text1));

        // Without a sign-in the delivery-order call is refused and the server's message is shown
        // as a toast.
        open(new Intent(RuntimeEnvironment.getApplication(), DeliveryOrderListActivity.class));
        waitFor(() -> "登录超时,请重新登录!".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers ----

    private static FirstNewActivity tabs() {
        Activity launcher = Robolectric.buildActivity(AppInItActivity.class).setup().get();
        // The launcher's started intent is reused, so the home screen gets whatever extras the
        // launcher put on it.
        return Robolectric.buildActivity(FirstNewActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    /** The activity that this one started last, opened. */
    private static Activity next(Activity from) {
        // Robolectric takes the intent off the started list, so a second call returns the next one
        // started, or null.
        return open(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            // The class comes from the intent's component; a ClassNotFoundException becomes an
            // AssertionError so the test fails without a throws clause.
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the shown page of a home banner (or a row in a tab) once it has one. */
    private static void tapInside(Activity activity, String idName) {
        waitFor(() -> {
            // The whole window is laid out on each try, because a banner's page or a tab's row
            // only appears once its data has loaded.
            layOut(activity.getWindow().getDecorView());
            // The step answers with text starting "tapped" only when it hit a view.
            return ShopScreensSteps.tapInside(activity, idName).startsWith("tapped");
        });
        // Runs what the tap posted, such as starting the next activity, before the caller reads
        // the started intent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertPlaying(Activity activity, String url) {
        VideoView video = activity.findViewById(R.id.videoView);
        assertEquals(url, shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
    }

    private static List<?> data(RecyclerView rows) {
        // Every list screen used here has a BaseQuickAdapter; any other adapter fails this cast.
        return ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
    }
}
