/*
 * Exercises the order, logistics, address, points, product, live stock and host application
 * screens under Robolectric against ShopBackend, signing in the same member before each test. Each
 * test opens an activity, waits with waitFor until rows or status from background web calls
 * appear, lays lists out with layOut so row views exist, clicks, and then checks either the intent
 * the screen started or what it now shows. Some tests keep the ActivityController so they can
 * pause and resume it or deliver a new intent, then check what the screen shows when it comes
 * back. Dialog answers go through confirm, which taps the latest AlertDialog's positive button.
 */
package com.caltanex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.app.newhjswapp.activitynew.LiveBroadcastSalesStatisticsActivity;
import com.caltanex.app.newhjswapp.activitynew.LiveProductInventoryActivity;
import com.caltanex.app.newhjswapp.activitynew.LiveProductListInventoryActivity;
import com.caltanex.app.newhjswapp.activitynew.LoginActivity;
import com.caltanex.app.newhjswapp.activitynew.MoreProductListActivity;
import com.caltanex.app.newhjswapp.activitynew.MyOrderDetailNewActivity;
import com.caltanex.app.newhjswapp.activitynew.ProductDetailsNewActivity;
import com.caltanex.app.newhjswapp.activitynew.VideoApplyZhiBoActivity;
import com.caltanex.app.ui.PullToRefreshView;
import com.caltanex.app.webservice.AppLiveRoomWebService;
import com.caltanex.app.webservice.AuthenticationWebService;
import com.caltanex.backend.ShopBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order, logistics, address, points, product, live stock and host application screens on the web API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopOtherScreensTest {
    @Before
    public void signIn() throws Exception {
        ShopBackend.start();
        // The sign-in result is asserted, so a failed sign-in ends the test before any screen
        // opens.
        assertTrue(new AuthenticationWebService().doAuthenticate("13800000001", "123456").isSuccess());
    }

    @Test
    public void orderDetailListsTwoParcelsAndConfirmsReceipt() {
        // Order SO20260001 is awaiting receipt, ships in two parcels and holds two products.
        Activity detail = open(MyOrderDetailNewActivity.class, new Intent().putExtra("ordercode", "SO20260001"));
        RecyclerView parcels = detail.findViewById(R.id.rvLogisticsRecyclerView);
        waitFor(() -> parcels.getAdapter() != null && parcels.getAdapter().getItemCount() == 2);
        assertEquals("待收货", text(detail, R.id.tvOrderStatus));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.layoutProductList)).getChildCount());

        click(detail.findViewById(R.id.tvCopy));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Rows become child views only after layout, so getChildAt(1) depends on this call.
        layOut(parcels);
        click(parcels.getChildAt(1).findViewById(R.id.layoutAll));
        Intent logistics = shadowOf(detail).getNextStartedActivity();
        // Tapping the second parcel passes its express number SF1002 and delivery order DO20260001
        // to the logistics screen.
        assertEquals("SF1002", logistics.getStringExtra("ExpressSerialCode"));
        assertEquals("DO20260001", logistics.getStringExtra("deliveryOrderCode"));

        // Confirming receipt moves the order to completed and hides the button.
        click(detail.findViewById(R.id.tvConfirmationOfReceipt));
        waitFor(() -> "已完成".equals(text(detail, R.id.tvOrderStatus)));
        assertEquals(View.GONE, detail.findViewById(R.id.tvConfirmationOfReceipt).getVisibility());
    }

    @Test
    public void orderButtonsFollowTheOrdersState() {
        // SO20260002 is unpaid: the pay button shows and passes OrderId "2", and cancelling after
        // the dialog makes the order invalid and hides all buttons.
        Activity unpaid = open(MyOrderDetailNewActivity.class, new Intent().putExtra("ordercode", "SO20260002"));
        waitFor(() -> "待付款".equals(text(unpaid, R.id.tvOrderStatus)));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tvDetermine).getVisibility());
        click(unpaid.findViewById(R.id.tvDetermine));
        assertEquals("2", shadowOf(unpaid).getNextStartedActivity().getStringExtra("OrderId"));
        click(unpaid.findViewById(R.id.tvCancel));
        confirm();
        waitFor(() -> "无效".equals(text(unpaid, R.id.tvOrderStatus)));
        assertEquals(View.GONE, unpaid.findViewById(R.id.layoutButton).getVisibility());

        // SO20260003 is paid and waiting to ship: only revoke is offered, and revoking after the
        // dialog marks it revoked.
        Activity paidToday = open(MyOrderDetailNewActivity.class, new Intent().putExtra("ordercode", "SO20260003"));
        waitFor(() -> "待发货".equals(text(paidToday, R.id.tvOrderStatus)));
        assertEquals(View.VISIBLE, paidToday.findViewById(R.id.btRevoke).getVisibility());
        assertEquals(View.GONE, paidToday.findViewById(R.id.tvCancel).getVisibility());
        click(paidToday.findViewById(R.id.btRevoke));
        confirm();
        waitFor(() -> "已撤销".equals(text(paidToday, R.id.tvOrderStatus)));
    }

    @Test
    public void orderListLoadsTheNextPageAtItsEnd() {
        Activity list = open(OrderListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.rvRecyclerView);
        // The first load fills 31 rows; row 0 opens SO20260001.
        waitFor(() -> rows.getAdapter().getItemCount() == 31);
        layOut(rows);
        click(rows.getChildAt(0).findViewById(R.id.layoutAll));
        assertEquals("SO20260001", shadowOf(list).getNextStartedActivity().getStringExtra("ordercode"));
        // Position 30 is the last of the 31 rows; laying out with it in view makes the list load
        // the next page, bringing the count to 40.
        rows.scrollToPosition(30);
        layOut(rows);
        waitFor(() -> rows.getAdapter().getItemCount() == 40);
    }

    @Test
    public void anOrderListWhoseOrdersAreGoneIsEmptyWhenItComesBack() {
        org.robolectric.android.controller.ActivityController<com.caltanex.app.newhjswapp.activitynew.TopLayoutMallActivity> controller =
                Robolectric.buildActivity(com.caltanex.app.newhjswapp.activitynew.TopLayoutMallActivity.class, new Intent().putExtra("OrderStatus", "0")).setup();
        RecyclerView rows = controller.get().findViewById(R.id.rvRecyclerView);
        // Keeps the adapter's data list and polls that same list object, both before and after the
        // screen comes back.
        List<?> shown = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        waitFor(() -> shown.size() == 3);
        // Invalidating order 2 through the web service changes the server while the screen is
        // open; pause and resume make the screen load again.
        assertTrue(new com.caltanex.app.webservice.OrderWebService().doInvalidOrder("2", true).isSuccess());
        controller.pause().resume();
        waitFor(shown::isEmpty);
    }

    @Test
    public void logisticsShowsTheTimelineByEitherCall() {
        // The same parcel is opened twice: once with WebService set to GetLogisticInformation and
        // once without it, and both must give three steps.
        Intent parcel = new Intent().putExtra("deliveryOrderCode", "DO20260001").putExtra("ExpressSerialCode", "SF1001")
                .putExtra("ExpressCompany", "shunfeng");
        // The Intent copy constructor copies the extras, so parcel itself keeps no WebService
        // extra for the second open.
        Activity byDelivery = open(LogisticsActivity.class, new Intent(parcel).putExtra("WebService", "GetLogisticInformation"));
        ListView steps = byDelivery.findViewById(R.id.listview);
        waitFor(() -> steps.getAdapter() != null);
        assertEquals(3, steps.getAdapter().getCount());
        // The newest step comes first, and the carrier key shunfeng is shown as 顺丰速运.
        assertEquals("派送中", ((com.caltanex.app.bean.LogisticsInfo) steps.getAdapter().getItem(0)).getContext());
        assertEquals("顺丰速运", text(byDelivery, R.id.tvExpressCompany));

        Activity byCarrier = open(LogisticsActivity.class, parcel);
        ListView steps2 = byCarrier.findViewById(R.id.listview);
        waitFor(() -> steps2.getAdapter() != null);
        assertEquals(3, steps2.getAdapter().getCount());
    }

    @Test
    public void addressAddedIsListedOnReturn() {
        // The controller is kept so the address list can be paused and resumed after the form
        // closes.
        org.robolectric.android.controller.ActivityController<MyAddressActivity> controller = Robolectric.buildActivity(MyAddressActivity.class).setup();
        MyAddressActivity addresses = controller.get();
        ListView list = addresses.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        click(addresses.findViewById(R.id.addAddress));
        Intent add = shadowOf(addresses).getNextStartedActivity();
        // The form is built from the intent the list started, then filled field by field.
        ShippingAddressActivity form = Robolectric.buildActivity(ShippingAddressActivity.class, add).setup().get();
        type(form, R.id.etConsignee, "李雷");
        type(form, R.id.etMobilePhone, "13700000003");
        type(form, R.id.etProvince, "广东省");
        type(form, R.id.etCity, "深圳市");
        type(form, R.id.etCounty, "南山区");
        type(form, R.id.etAddress, "科技园 1 号");
        click(form.findViewById(R.id.tvSave));
        waitFor(form::isFinishing);
        // Resuming makes the list reload; the new address shows as the second of two.
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("李雷", ((com.caltanex.app.bean.MyAddress) list.getAdapter().getItem(1)).getConsignee());
    }

    @Test
    public void pointsLoadTheSecondPageWhenPulledUp() {
        MyCommissionListActivity points = Robolectric.buildActivity(MyCommissionListActivity.class).setup().get();
        ListView list = points.findViewById(R.id.list_view);
        // The first page shows 10 rows; pulling up adds 3 more, 13 in all, and row 12 is the last
        // one, at 65.00.
        waitFor(() -> list.getAdapter().getCount() == 10);
        points.onFooterRefresh(points.findViewById(R.id.refresh_view));
        waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals("65.00", ((com.caltanex.app.bean.Commission) list.getAdapter().getItem(12)).getAmount());
        // the answer's record count (13, two pages) lets a third pull ask for the page after them
        points.onFooterRefresh(points.findViewById(R.id.refresh_view));
        assertEquals(3, points.currentPageIndex);
    }

    @Test
    public void pointsAfterTheSessionEndedSendToLogin() {
        // Ending the session first makes the points request fail once the screen opens.
        assertTrue(new AuthenticationWebService().doLoginOut().isSuccess());
        MyCommissionListActivity points = Robolectric.buildActivity(MyCommissionListActivity.class).setup().get();
        // The screen shows a dialog; confirming it starts LoginActivity and finishes the points
        // screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        confirm();
        assertEquals(LoginActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
        assertTrue(points.isFinishing());
    }

    @Test
    public void moreProductsShowsACategorysProductsAndOpensOne() {
        // Category 0 with hotType 3 shows 4 tabs and 4 products; the second tab narrows the grid
        // to 2, and the second of these is P2002.
        Activity more = open(MoreProductListActivity.class, new Intent().putExtra("title", "热门榜单").putExtra("productcategoryid", "0").putExtra("hotType", "3"));
        RecyclerView tabs = more.findViewById(R.id.rvTabRecycler), grid = more.findViewById(R.id.Dailylist);
        waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() == 4 && grid.getAdapter().getItemCount() == 4);
        layOut(tabs);
        click(tabs.getChildAt(1).findViewById(R.id.tvName));
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        layOut(grid);
        click(grid.getChildAt(1).findViewById(R.id.itemImg));
        Intent details = shadowOf(more).getNextStartedActivity();
        assertEquals(ProductDetailsNewActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("P2002", details.getStringExtra("PRODUCT_CODE"));
    }

    @Test
    public void liveSalesAndStockListsOpenALiveProduct() {
        Activity sales = open(LiveBroadcastSalesStatisticsActivity.class, new Intent());
        RecyclerView salesRows = sales.findViewById(R.id.rvRecyclerView);
        waitFor(() -> salesRows.getAdapter().getItemCount() == 2);
        layOut(salesRows);
        // The first sales row shows a quantity of 3.
        assertEquals("销量:3", text(salesRows.getChildAt(0), R.id.Amount));

        Activity stock = open(LiveProductInventoryActivity.class, new Intent());
        RecyclerView stockRows = stock.findViewById(R.id.rvRecyclerView);
        waitFor(() -> stockRows.getAdapter().getItemCount() == 2);
        // The next button starts LiveProductListInventoryActivity, and the test opens it with that
        // same intent.
        click(stock.findViewById(R.id.btNext));
        Intent next = shadowOf(stock).getNextStartedActivity();
        assertEquals(LiveProductListInventoryActivity.class.getName(), next.getComponent().getClassName());
        Activity live = open(LiveProductListInventoryActivity.class, next);
        RecyclerView liveRows = live.findViewById(R.id.rvRecyclerView);
        // At least two rows are required, not exactly two; the first opens product P1004 as live
        // stock L1 with IsLiveStock true.
        waitFor(() -> liveRows.getAdapter().getItemCount() >= 2);
        layOut(liveRows);
        click(liveRows.getChildAt(0).findViewById(R.id.layoutAll));
        Intent details = shadowOf(live).getNextStartedActivity();
        assertEquals("P1004", details.getStringExtra("PRODUCT_CODE"));
        assertEquals("L1", details.getStringExtra("livestreamproductid"));
        assertTrue(details.getBooleanExtra("IsLiveStock", false));
    }

    @Test
    public void hostApplicationIsRefusedWithoutAGenderThenSubmitted() throws Exception {
        com.blankj.utilcode.util.SPStaticUtils.put("sMemberProfileCode", "M0001"); // where login's MemberInfo keeps it
        org.robolectric.android.controller.ActivityController<VideoApplyZhiBoActivity> controller = Robolectric.buildActivity(VideoApplyZhiBoActivity.class).setup();
        VideoApplyZhiBoActivity apply = controller.get();
        // The full name is filled in from the member's profile once the background call returns,
        // so the test waits for it before typing.
        waitFor(() -> "张三".equals(text(apply, R.id.etFullName)));
        type(apply, R.id.etWxCode, "zhangsan_wx");
        type(apply, R.id.etIDCard, "330106199001011234");
        type(apply, R.id.etAddress, "文三路 100 号");
        // With every other field typed but no gender chosen, the form is refused with a toast and
        // nothing is sent.
        click(apply.findViewById(R.id.tvConfirm));
        assertEquals("性别不能为空", ShadowToast.getTextOfLatestToast());

        click(apply.findViewById(R.id.rbGenderNv));
        click(apply.findViewById(R.id.layoutSelectAddress));
        ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class, shadowOf(apply).getNextStartedActivity()).setup().get();
        ListView regions = province.findViewById(R.id.listView);
        // performItemClick picks region row 0 with no view; the province screen then starts an
        // intent, which is handed back through controller.newIntent.
        regions.performItemClick(null, 0, 0);
        controller.newIntent(shadowOf(province).getNextStartedActivity());
        // Row 0 resolves to province, city and district together as 浙江省杭州市西湖区.
        assertEquals("浙江省杭州市西湖区", text(apply, R.id.tvSelectAddress));
        ((android.widget.CheckBox) apply.findViewById(R.id.cbSelected)).setChecked(true);
        click(apply.findViewById(R.id.tvConfirm));
        waitFor(apply::isFinishing);
        assertEquals("申请已提交,请等待审核", ShadowToast.getTextOfLatestToast());
        String saved = new AppLiveRoomWebService().doGetMemberAppLivePowerDetail().getResponseText();
        // The saved application must hold Gender "2" for the chosen button and the district as
        // County; the response text is the failure message.
        assertTrue(saved, saved.contains("\"Gender\":\"2\"") && saved.contains("\"County\":\"西湖区\""));
    }

    // ---- helpers (ShopScreensTest uses them too) ----

    static void click(View v) {
        v.performClick();
        // Idling after the click runs whatever the click posted to the main thread before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity open(Class<? extends Activity> cls, Intent intent) {
        // The intent is passed on unchanged, and setup brings the activity up to resumed.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, giving the background web calls time (5 s at most). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling comes before each check, so pending main-thread work always runs at least
            // once, even when the condition already holds.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void layOut(View v) {
        // A fixed 480×800 measure and layout lets a RecyclerView create row views for the rows
        // that fit, which tests then reach with getChildAt.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        // Fails with an exception if the id is missing or is not a TextView.
        return String.valueOf(((TextView) v.findViewById(id)).getText());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Idling first lets a dialog posted by the preceding click show; the cast fails unless the
     * latest dialog is an androidx AlertDialog, and idling after the tap runs the action it
     * posted.
     */
    private static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
