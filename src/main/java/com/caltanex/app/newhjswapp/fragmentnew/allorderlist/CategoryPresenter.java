/*
 * Mediates between the background loader ICategoryLoad and the view ICategoryNewView for the paged
 * order list. doLoadAllOrderList records the requested page and starts the query with this
 * presenter as listener; onSuccess and onError turn the result into view calls. Once onDestroy
 * clears the view reference, both new requests and late results do nothing.
 */
package com.caltanex.app.newhjswapp.fragmentnew.allorderlist;

import com.caltanex.app.bean.Result;
import com.caltanex.app.helper.LruResultCacheHelper;
import com.caltanex.app.newhjswapp.beannew.OrderDetails;
import com.caltanex.app.newhjswapp.beannew.OrderList;

import java.util.List;

public class CategoryPresenter implements ICategoryLoad.OnAllOrderListFinishedListener {

    private String mResult_Category_Key = "";
    private ICategoryNewView mICategoryView;
    private ICategoryLoad mICategoryLoad;
    private LruResultCacheHelper lruResultCacheHelper;
    private int currentPageIndex = 1;
    private String orderType = "";

    public CategoryPresenter(ICategoryNewView mICategoryView, ICategoryLoad mICategoryLoad, String Result_Category_Key) {
        this.mICategoryView = mICategoryView;
        this.mICategoryLoad = mICategoryLoad;
        this.mResult_Category_Key = Result_Category_Key;
    }

    //查询订单
    public void doLoadAllOrderList(String mOrderStatus, String keyword, String starttime, String endtime, int currentPageIndex) {
        if (mICategoryView == null) {
            return;
        }
        orderType = keyword;
        // Kept so onSuccess can tell a first page from a later one; with overlapping requests, the
        // most recently requested page decides for every response.
        this.currentPageIndex = currentPageIndex;

        lruResultCacheHelper = new LruResultCacheHelper();
        mICategoryLoad.doLoadAllOrderList(mOrderStatus, keyword, starttime, endtime, currentPageIndex, this);
    }

    public void onDestroy() {
        mICategoryView = null;
    }

    @Override
    public void onSuccess(Result result) {
        if (mICategoryView == null) {
            return;
        }
        // Orders come from "list" and their details from "list.OrderDetails" in the same response.
        List<OrderList> mOrderLists = result.getResponseObjectList(OrderList.class, "list");
        List<OrderDetails> mOrderDetailsList = result.getResponseObjectList(OrderDetails.class, "list.OrderDetails");
        try {
            // A first page replaces the list, also when it brings no orders.
            if (currentPageIndex == 1) {
                mICategoryView.onListClear();
            }
            // A non-empty page is appended; an empty or missing one ends paging. Either way
            // onRefreshComplete then refreshes the adapter.
            if (mOrderLists != null && mOrderLists.size() > 0) {
                mICategoryView.onData(mOrderLists, mOrderDetailsList);
            } else {
                mICategoryView.onNoData();
            }
            mICategoryView.onRefreshComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Result result) {
        if (mICategoryView == null) {
            return;
        }
        // The view rolls back its page counter and marks load-more failed before the adapter is
        // refreshed.
        mICategoryView.onLoadError();
        mICategoryView.onRefreshComplete();
    }
}
