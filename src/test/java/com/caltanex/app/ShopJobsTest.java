/*
 * Runs the shop's screens against ShopBackend: launch and tab switching, a deep link, web call
 * errors, login, the home list with paging, categories, and the cart. RecyclerViews get a fixed
 * measure and layout through list before their children are read. Login state and other values are
 * kept in SPStaticUtils preferences, and cart rows in LitePal. Some tests set or read these
 * directly.
 */
package com.caltanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.caltanex.app.newhjswapp.activitynew.FirstNewActivity;
import com.caltanex.app.newhjswapp.activitynew.LoginActivity;
import com.caltanex.app.newhjswapp.activitynew.ProductDetailsNewActivity;
import com.caltanex.app.newhjswapp.beannew.Products;
import com.caltanex.backend.ShopBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** The shop's jobs, from its start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    @Before
    public void setUp() throws Exception {
        // Runs before each test. A later test calls start again and uses its return value as the
        // base URL, so start is expected to tolerate repeated calls.
        ShopBackend.start();
    }

    /** Runs the main looper until the condition holds (the web calls run on background threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 250 rounds of 20 ms, about 5 seconds. The extra idle after the loop runs
        // whatever the last round's callback posted before the final check.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** A tap, then the main looper runs (ButterKnife's listeners take the next tap only after that). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The launcher activity only starts the tab screen. Its intent is replayed into a built
     * FirstNewActivity so that any extras it carries arrive there.
     */
    private static FirstNewActivity tabs() {
        Activity launcher = Robolectric.buildActivity(AppInItActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FirstNewActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FirstNewActivity.class, next).setup().get();
    }

    /**
     * Without a measure and layout no rows are bound, and getChildAt returns null. The list is
     * laid out again after the data changes so the new rows get bound.
     */
    private static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void startShowsTheTabsAndTheFooterSwitchesThem() {
        FirstNewActivity activity = tabs();
        // Tabs are fragments found by tag. The tests use 0 for home, 1 for categories, 3 for the
        // grid tab's page and 4 for the my page.
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("0");
        Fragment my = activity.getSupportFragmentManager().findFragmentByTag("4");
        assertTrue(home.isVisible());
        assertFalse(my.isVisible());
        activity.findViewById(R.id.tabMy).performClick();
        // Fragment transactions run on the main looper, so it is idled before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(my.isVisible());
        assertFalse(home.isVisible());
        assertTrue(activity.findViewById(R.id.tabMy).isSelected());
        // not signed in: the way to login
        activity.findViewById(R.id.tvLogin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeepLinkKeepsTheRecommenderAndSendsToLoginWhenSignedOut() {
        // The recommender code from the link's query is saved in preferences while no one is
        // signed in. The screen then sends the user to login and finishes.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://mall.example/live?recommendermembercode=M0009"));
        FirstNewActivity activity = Robolectric.buildActivity(FirstNewActivity.class, link).setup().get();
        assertEquals("M0009", SPStaticUtils.getString("sZhuBoMemberCode"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webCallsReportHttpErrorsAndLostSessions() throws Exception {
        // An unknown path yields Integer.MAX_VALUE as the result, with the HTTP status 404 in the
        // message.
        com.caltanex.app.bean.Result missing = com.caltanex.app.api.Rest.getInstance().get(ShopBackend.start() + "/NoWebService.asmx/Nothing", null);
        assertEquals(Integer.MAX_VALUE, missing.getResult());
        assertTrue(missing.getMessage().startsWith("错误:404"));
        // Without a session the result is 100, and the profile list read from
        // content.MemberProfiles is empty rather than null.
        com.caltanex.app.bean.Result noSession = new com.caltanex.app.webservice.MemberProfileWebService().doGetMemberProfile();
        assertEquals(100, noSession.getResult());
        assertTrue(noSession.getResponseObjectList(com.caltanex.app.bean.MemberProfile.class, "content.MemberProfiles").isEmpty());
    }

    @Test
    public void loginRefusesAnEmptyFieldShowsTheServersMessageAndSignsIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = activity.findViewById(R.id.etUserName), password = activity.findViewById(R.id.etPassword);
        activity.findViewById(R.id.cbTerms).performClick();
        tap(activity.findViewById(R.id.layoutLogin));
        // An empty user name is reported synchronously as an error on the field itself, with no
        // await needed.
        assertEquals("请填写用户名!", String.valueOf(user.getError()));

        user.setText("13800000001");
        password.setText("wrong");
        tap(activity.findViewById(R.id.layoutLogin));
        // A wrong password brings up a dialog showing the backend's text, and the signed-in flag
        // stays false.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录失败，用户名或密码不正确!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(SPStaticUtils.getBoolean("isNewSignIn"));

        password.setText("123456");
        tap(activity.findViewById(R.id.layoutLogin));
        // The right password finishes the screen, stores the member code M0001, and starts
        // AppInItActivity again.
        await(activity::isFinishing);
        assertTrue(SPStaticUtils.getBoolean("isNewSignIn"));
        assertEquals("M0001", SPStaticUtils.getString("sMemberProfileCode"));
        assertEquals(AppInItActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeIsFilledFromTheBackendAndLoadsMore() throws Exception {
        FirstNewActivity activity = tabs();
        View home = activity.getSupportFragmentManager().findFragmentByTag("0").getView();
        // The first page holds 10 products. The list is laid out again on each poll so that the
        // count and the first row are current.
        await(() -> list(home, R.id.rvProductList).getAdapter().getItemCount() == 10);
        RecyclerView grid = list(home, R.id.rvProductList);
        assertEquals("有机燕麦片 1kg", ((TextView) grid.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

        View scroll = home.findViewById(R.id.nsvScroll);
        // The scroll view gets an 800 px viewport and is scrolled past its end to reach the next
        // page. Idling for 3 seconds lets delayed posts run, after which 10 + 2 = 12 rows are
        // expected.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 1080, 800);
        scroll.scrollTo(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        await(() -> grid.getAdapter().getItemCount() == 12);

        // Tapping a row opens the details screen with that row's product code in PRODUCT_CODE.
        grid.getChildAt(0).findViewById(R.id.layoutAll).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailsNewActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("P1001", details.getStringExtra("PRODUCT_CODE"));
    }

    @Test
    public void aCategoryShowsItsProducts() throws Exception {
        FirstNewActivity activity = tabs();
        activity.findViewById(R.id.tabClassification).performClick();
        View page = activity.getSupportFragmentManager().findFragmentByTag("1").getView();
        await(() -> list(page, R.id.rvRecyclerView).getAdapter().getItemCount() == 4);
        // the first category's pane comes after the top images load; a person taps once it shows
        await(() -> page.findViewById(R.id.flRightFrame).findViewById(R.id.tvTitle) != null);
        // Taps the second category. The right pane then must show its title and its 2 products.
        list(page, R.id.rvRecyclerView).getChildAt(1).findViewById(R.id.tvName).performClick();
        await(() -> {
            View right = page.findViewById(R.id.flRightFrame);
            TextView title = right.findViewById(R.id.tvTitle);
            return title != null && title.getText().toString().equals("美妆个护")
                    && list(right, R.id.rvRecyclerView).getAdapter().getItemCount() == 2;
        });
        RecyclerView products = list(page.findViewById(R.id.flRightFrame), R.id.rvRecyclerView);
        assertEquals("保湿洁面乳", ((TextView) products.getChildAt(0).findViewById(R.id.tvProductName)).getText().toString());
    }

    @Test
    public void addToCartThenCountAndRemoveInTheCart() throws Exception {
        // Marks the user as signed in by setting the flag directly, skipping login. The details
        // screen then loads P2001 from the backend.
        SPStaticUtils.put("isNewSignIn", true);
        ProductDetailsNewActivity details = Robolectric.buildActivity(ProductDetailsNewActivity.class,
                new Intent().putExtra("PRODUCT_CODE", "P2001")).setup().get();
        await(() -> ((TextView) details.findViewById(R.id.tvProductName)).getText().toString().equals("保湿洁面乳"));
        details.findViewById(R.id.tvAddShop).performClick();
        // Two taps add to one cart row with a count of 2, not to two rows.
        details.findViewById(R.id.tvAddShop).performClick();
        assertEquals("保湿洁面乳加入购物车成功", ShadowToast.getTextOfLatestToast());
        List<Products> cart = LitePal.findAll(Products.class);
        assertEquals(1, cart.size());
        assertEquals(2, cart.get(0).getProductCount());

        FirstNewActivity activity = tabs();
        // The cart badge on the tab screen shows the count stored in LitePal.
        assertEquals("2", ((TextView) activity.findViewById(R.id.tvCartCount)).getText().toString());
        activity.findViewById(R.id.grid).performClick();
        View page = activity.getSupportFragmentManager().findFragmentByTag("3").getView();
        // The page under tag 3, opened by the grid view, lists the cart rows.
        RecyclerView rows = list(page, R.id.rvRecyclerView);
        rows.getChildAt(0).findViewById(R.id.tvDecrease).performClick();
        assertEquals(1, LitePal.findAll(Products.class).get(0).getProductCount());
        // The list is laid out again after the first decrease. At count 1, a decrease opens a
        // confirmation dialog instead of going to 0.
        list(page, R.id.rvRecyclerView).getChildAt(0).findViewById(R.id.tvDecrease).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button, the row is gone from LitePal and the badge is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LitePal.findAll(Products.class).isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.tvCartCount).getVisibility());
    }
}
