package com.caltanex.app.newhjswapp.activitynew;

import android.os.Bundle;

import com.caltanex.app.BaseActivity;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.fragmentnew.allorderlist.CategoryNew1Fragment;
import com.caltanex.app.newhjswapp.listener.ITopCategoryAllOrderList;

/**
 * The mall's order list: the orders of the status in the extra OrderStatus (all when empty). It keeps the filter
 * (order type, date range) that its order lists read, and the list that a new filter goes to.
 */
public class TopLayoutMallActivity extends BaseActivity {
    public static String orderType = "";
    public static String startDate = "";
    public static String endDate = "";
    private static ITopCategoryAllOrderList iTopCategoryAllOrderList;

    public static void setITopCategoryAllOrderList(ITopCategoryAllOrderList listener) {
        iTopCategoryAllOrderList = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_layout_mall);
        setTitle("我的订单");
        enableBackPressed();
        String status = getIntent().getStringExtra("OrderStatus");
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layoutContent, CategoryNew1Fragment.newInstance(status == null ? "" : status)).commit();
    }
}
