/*
 * Lists orders of one status in a single-column list with paged loading through CategoryPresenter.
 * Reloads start at page 1 on resume, on becoming unhidden and on a filter callback; load-more asks
 * for the next page. The filter values come from static fields of TopLayoutMallActivity, or from
 * the callback that the activity invokes after this fragment registers itself. The presenter
 * clears the list on a first page and pushes rows back through the ICategoryNewView methods, and
 * each order becomes three adapter rows.
 */
package com.caltanex.app.newhjswapp.fragmentnew.allorderlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.GridSpanSizeLookup;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.caltanex.app.R;
import com.caltanex.app.fragment.BaseFragment;
import com.caltanex.app.newhjswapp.activitynew.MyOrderDetailNewActivity;
import com.caltanex.app.newhjswapp.activitynew.TopLayoutMallActivity;
import com.caltanex.app.newhjswapp.adapternew.AllOrderMallNewAdapter;
import com.caltanex.app.newhjswapp.beannew.OrderDetails;
import com.caltanex.app.newhjswapp.beannew.OrderList;
import com.caltanex.app.newhjswapp.beannew.OrdersAndDetailBean;
import com.caltanex.app.newhjswapp.listener.ITopCategoryAllOrderList;
import com.caltanex.app.ui.ListNoDataView;

import java.util.ArrayList;
import java.util.List;

/* 全部*/
public class CategoryNew1Fragment extends BaseFragment implements ICategoryNewView, ITopCategoryAllOrderList {

    Context context;
    RecyclerView rvRecyclerView;
    SwipeRefreshLayout srlRefresh;

    List<OrdersAndDetailBean> mOrderLists = null;
    AllOrderMallNewAdapter allOrderAdapter;
    private CategoryPresenter mCategoryPresenter;
    private int currentPageIndex = 1;
    private View view;
    private String mResult_Category_Key = "result_Category_All";
    private String mOrderStatus = "0";


    public static CategoryNew1Fragment newInstance(String orderStatus) {
        Bundle args = new Bundle();
        args.putString("OrderStatus", orderStatus);
        CategoryNew1Fragment fragment = new CategoryNew1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused when the view is recreated, but binding,
        // the list and the adapter are rebuilt every time.
        if (view == null) {
            view = inflater.inflate(R.layout.include_srl_rv, container, false);
        }
        ButterKnife.bind(this, view);
        context = getContext();
        srlRefresh.setEnabled(false);
        mOrderLists = new ArrayList<>();
        currentPageIndex = 1;
        // Set by newInstance; onCreateView fails if the fragment was created without arguments.
        mOrderStatus = getArguments().getString("OrderStatus");

        // ICategoryLoad performs the web query; the presenter relays its outcome to this fragment.
        mCategoryPresenter = new CategoryPresenter(this, new ICategoryLoad(), mResult_Category_Key);
        initRecyclerView();

        return view;
    }

    private void initRecyclerView() {
        rvRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        allOrderAdapter = new AllOrderMallNewAdapter(mOrderLists);
        rvRecyclerView.setNestedScrollingEnabled(false);
        rvRecyclerView.setAdapter(allOrderAdapter);
        allOrderAdapter.notifyDataSetChanged();
        // Each row takes the single span, so every row fills the full width.
        allOrderAdapter.setGridSpanSizeLookup(new GridSpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int viewType, int position) {
                return 1;
            }
        });

        allOrderAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onLoadError steps it back, so after a
                // failed page 3 the counter returns to 2 and the next load-more asks for page 3
                // again.
                currentPageIndex++;
                // 用多线程去刷新数据
                mCategoryPresenter.doLoadAllOrderList(mOrderStatus, TopLayoutMallActivity.orderType, TopLayoutMallActivity.startDate, TopLayoutMallActivity.endDate, currentPageIndex);
            }
        });

        allOrderAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(context, MyOrderDetailNewActivity.class);
                // All three rows of an order wrap the same OrderList, so any of them yields the
                // same order code.
                intent.putExtra("ordercode", allOrderAdapter.getData().get(position).getOrderLists().getOrderCode());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting at page 1 makes the presenter clear the list before filling it again.
        currentPageIndex = 1;
        mCategoryPresenter.doLoadAllOrderList(mOrderStatus, TopLayoutMallActivity.orderType, TopLayoutMallActivity.startDate, TopLayoutMallActivity.endDate, currentPageIndex);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            currentPageIndex = 1;
            mCategoryPresenter.doLoadAllOrderList(mOrderStatus, TopLayoutMallActivity.orderType, TopLayoutMallActivity.startDate, TopLayoutMallActivity.endDate, currentPageIndex);
        }
    }

    /**
     * Registers this fragment as the activity's filter listener whenever the visibility hint
     * changes, whether it becomes visible or not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        TopLayoutMallActivity.setITopCategoryAllOrderList(this);
    }

    @Override
    public void onListClear() {
        // Clears only the backing list; the adapter is refreshed later through onRefreshComplete.
        mOrderLists.clear();
    }

    @Override
    public void onData(List<OrderList> mOrderLists1, List<OrderDetails> mOrderDetailsList) {
        // Every order adds three rows whose first value is 1, 2 and 3, so a page of 10 orders adds
        // 30 rows, appended after earlier pages.
        for (OrderList OrdersAndBean : mOrderLists1) {
            mOrderLists.add(new OrdersAndDetailBean(1, 1, OrdersAndBean));
            mOrderLists.add(new OrdersAndDetailBean(2, 1, OrdersAndBean));
            mOrderLists.add(new OrdersAndDetailBean(3, 1, OrdersAndBean));
        }
        // Marks this load-more round finished so scrolling can request the next page.
        allOrderAdapter.getLoadMoreModule().loadMoreComplete();
        allOrderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNoData() {
        ListNoDataView itemNoData = ListNoDataView.getInstance();
        itemNoData.setEmptyView(getActivity(), allOrderAdapter);
        // Stops further paging; this also happens when a later page comes back empty, leaving
        // earlier rows in place.
        allOrderAdapter.getLoadMoreModule().loadMoreEnd();
    }

    @Override
    public void onLoadError() {
        // Undoes the increment made by load-more; page 1 is never decremented.
        if (currentPageIndex > 1) {
            currentPageIndex--;
        }
        allOrderAdapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    public void onRefreshComplete() {
        allOrderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTopCategoryAllOrderList(String starttime, String endtime, int keyword) {
        currentPageIndex = 1;
        // The numeric filter is passed as the order type string, together with the new date range,
        // and the list restarts at page 1.
        mCategoryPresenter.doLoadAllOrderList(mOrderStatus, String.valueOf(keyword), starttime, endtime, currentPageIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view from the presenter so results that arrive later are dropped.
        mCategoryPresenter.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
