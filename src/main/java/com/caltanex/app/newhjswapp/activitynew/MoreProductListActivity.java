/*
 * Shows products in a two-column grid under a horizontal bar of category tabs, with
 * pull-to-refresh and load-more. onCreate reads the intent extras and calls init, which builds the
 * product grid first and then starts loadTab. When categories arrive, the first one becomes
 * current and loadData fetches its page 1. Tab clicks, refresh and load-more change
 * mProductCategoryId or currentPageIndex and call loadData again. Each fetch runs on AsyncTask's
 * thread pool, so loads can finish out of order; mLoadGeneration marks the current page-1 load so
 * older results are dropped.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltanex.app.BaseActivity;
import com.caltanex.app.R;
import com.caltanex.app.bean.Products;
import com.caltanex.app.bean.Result;
import com.caltanex.app.newhjswapp.adapternew.MoreProductListAdapter;
import com.caltanex.app.newhjswapp.beannew.ProductCategoryContent;
import com.caltanex.app.webservice.ProductWebService;

import java.util.ArrayList;
import java.util.List;

public class MoreProductListActivity extends BaseActivity {
    @Bind(R.id.Dailylist)
    RecyclerView Dailylist;
    @Bind(R.id.easylayout)
    EasyRefreshLayout easylayout;
    @Bind(R.id.view_list_no_data)
    LinearLayout viewListNoData;
    /************加载数据相关******************/
    int currentPageIndex = 1;
    MoreProductListAdapter mMoreProductListAdapter;
    /**
     * Products shown in the grid, in page order: page 1 replaces it, later pages append, and item
     * clicks read it by position.
     */
    List<Products> mProductlists;
    Context context;
    @Bind(R.id.left_back)
    ImageView leftBack;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.right_more)
    ImageView rightMore;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    String mTitle = "";
    private ProgressDialog progressDialog;


    /**
     * 当前商品分类ID
     */
    String mProductCategoryId = "";
    @Bind(R.id.rvTabRecycler)
    RecyclerView rvTabRecycler;
    @Bind(R.id.layoutLoading)
    RelativeLayout layoutLoading;
    String mHotType = "0";
    /**
     * Categories shown as tabs; refilled from loadTab's result and read by position on tab clicks.
     */
    private List<ProductCategoryContent> mProductCategorysList = new ArrayList<>();
    private tabAdapter tabAdapter;
    /**
     * Position of the highlighted tab; convert colors the matching row, and a click on that row is
     * ignored.
     */
    private int indexTab = 0;
    /**
     * Raised by every page-1 loadData; each load keeps the value it started with, and its result
     * is used only if the two still match. Example: switching tabs starts a page-1 load with
     * generation 3, and switching again starts 4, so when the first load returns its 3 no longer
     * matches and it is dropped.
     */
    private int mLoadGeneration = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_product_list);

        enableBackPressed();

        // Binding must follow setContentView, because the views are looked up in the layout it
        // installs.
        ButterKnife.bind(this);
        setLayoutLoadingClick();
        context = this;
        mTitle = getIntent().getStringExtra("title");
        mProductCategoryId = getIntent().getStringExtra("productcategoryid");
        mHotType = getIntent().getStringExtra("hotType");

        // The extras may be absent, so an empty id and hot type "0" are the fallbacks; loadTab
        // replaces the id with the first tab's once categories load.
        if (mProductCategoryId == null) {
            mProductCategoryId = "";
        }
        if (mHotType == null) {
            mHotType = "0";
        }
        setTitle(mTitle);
        init();
    }

    public void init() {

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("加载中···");
        progressDialog.setCanceledOnTouchOutside(false);

        // easylayoutInit runs before loadTab, so the grid and its adapter exist by the time the
        // tab result calls loadData or a tab is clicked.
        easylayoutInit();
        loadTab();
    }

    private void loadTab() {
        new AsyncTask<Void, Void, Result>() {

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
            }

            @Override
            protected Result doInBackground(Void... params) {
                Result result = new Result();
                ProductWebService service = new ProductWebService();
                // The category query is made with "0"; its result is handled back on the main
                // thread in onPostExecute.
                result = service.doQueryNewProductCategoryAllChild("0");
                return result;
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                List<ProductCategoryContent> pageProductCategorys = null;
                try {


                    if (result.isSuccess()) {

                        pageProductCategorys = result
                                .getResponseObjectList(
                                        ProductCategoryContent.class, "content");

                        // Only a non-empty list replaces the tabs. On failure or with no
                        // categories, the tab bar and product grid stay as they were and no
                        // product load starts here.
                        if (pageProductCategorys != null && pageProductCategorys.size() > 0) {
                            mProductCategorysList.clear();
                            mProductCategorysList.addAll(pageProductCategorys);
                            initTab();
                            // The first category becomes current, matching indexTab's initial 0,
                            // so the highlighted tab and the loaded products agree.
                            mProductCategoryId = "" + pageProductCategorys.get(0).getProductCategoryId();
                            loadData();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds a new horizontal adapter over mProductCategorysList each time categories load, and
     * sets the click listener on that new adapter.
     */
    private void initTab() {
        rvTabRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabAdapter = new tabAdapter(mProductCategorysList);
        rvTabRecycler.setAdapter(tabAdapter);
        tabAdapter.notifyDataSetChanged();
        tabAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicking the already highlighted tab does nothing, so the current list is not
                // reloaded.
                if (indexTab == position) {
                    return;
                }

                ProductCategoryContent productCategoryContent = mProductCategorysList.get(position);
                mProductCategoryId = productCategoryContent.getProductCategoryId() + "";
                currentPageIndex = 1;
                // Clearing before loadData leaves the grid empty while the new category loads. The
                // page-1 call also raises mLoadGeneration, so a late result from the old category
                // is ignored.
                mProductlists.clear();
                loadData();

                // indexTab changes only after the load has started; the notify calls then redraw
                // the highlight and the emptied grid.
                indexTab = position;
                tabAdapter.notifyDataSetChanged();
                mMoreProductListAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Adapter for the tab row; only clicks on tvName are reported, through the listener set in
     * initTab.
     */
    private class tabAdapter extends BaseQuickAdapter<ProductCategoryContent, BaseViewHolder> {

        public tabAdapter(List<ProductCategoryContent> data) {
            super(R.layout.item_more_product_list, data);
            addChildClickViewIds(R.id.tvName);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductCategoryContent item) {
            helper.setText(R.id.tvName, item.getCategory());
            // The row whose layout position equals indexTab gets the main color for its text and
            // for its tvLabel background; the other rows get black text and a white label.
            helper.setTextColor(R.id.tvName, helper.getLayoutPosition() == indexTab ? getResources().getColor(R.color.color_main) : getResources().getColor(R.color.color_black));
            helper.setBackgroundColor(R.id.tvLabel, helper.getLayoutPosition() == indexTab ? getResources().getColor(R.color.color_main) : getResources().getColor(R.color.color_white));

        }

    }

    /**
     * Sets up the two-column grid before any data arrives, so loadData and the tab listener can
     * always use mProductlists and mMoreProductListAdapter.
     */
    private void easylayoutInit() {

        mProductlists = new ArrayList<>();
        Dailylist.setHasFixedSize(true);
        Dailylist.setLayoutManager(new GridLayoutManager(context, 2));
        Dailylist.setNestedScrollingEnabled(false);
        initListener();
        mMoreProductListAdapter = new MoreProductListAdapter(context, mProductlists);
        Dailylist.setAdapter(mMoreProductListAdapter);
        mMoreProductListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the clicked product and passes its code. The
                // position indexes mProductlists, so that list must stay in step with the
                // adapter's rows.
                Intent itemintent = new Intent(context, ProductDetailsNewActivity.class);
                itemintent.putExtra("PRODUCT_CODE", mProductlists.get(position).getProductCode());
                startActivity(itemintent);
            }
        });

    }

    /**
     * Fetches one page of products for the current category. Pages start at 1. The category id and
     * page index are read when this method is called.
     */
    private void loadData() {
        final String categoryId = mProductCategoryId;
        final int pageIndex = currentPageIndex;
        // Only page-1 loads start a new generation; a later page keeps the current one. A
        // load-more begun before a refresh or tab change is therefore dropped once that change
        // raises the counter.
        final int generation = pageIndex == 1 ? ++mLoadGeneration : mLoadGeneration;
        new AsyncTask<Void, Void, Result>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingShow();
                // The empty-data view is hidden while loading, and onPostExecute shows it again
                // only if the list is still empty.
                viewListNoData.setVisibility(View.GONE);
            }

            @Override
            protected Result doInBackground(Void... params) {
                Result result = new Result();
                ProductWebService service = new ProductWebService();
                result = service.doQueryProducts("", "", categoryId, pageIndex);
                return result;
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                // A stale result returns before loadingHide, leaving the loading indicator to the
                // newer load that is still running.
                if (generation != mLoadGeneration) {
                    return;
                }
                List<Products> products = null;
                boolean loaded = false;
                try {
                    loadingHide();

                    if (result.isSuccess()) {
                        products = result.getResponseObjectList(Products.class, "content.Products");
                        if (products != null && products.size() > 0) {

                            // Page 1 clears the list first, so a refresh replaces the grid instead
                            // of appending to it; later pages append.
                            if (pageIndex == 1) {
                                mProductlists.clear();
                            }
                            mProductlists.addAll(products);
                            if (pageIndex == 1) {
                                mMoreProductListAdapter.notifyDataSetChanged();
                            }
                            mMoreProductListAdapter.notifyDataSetChanged();
                            loaded = true;

                        }
                    }
                    // This check also runs after a failed request, so a failed page 1 after the
                    // list was cleared shows the no-data view.
                    if (mProductlists.size() <= 0) {
                        viewListNoData.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a caught exception. If a later page brought nothing,
                // currentPageIndex moves back unless another call has changed it meanwhile. For
                // example, page 3 comes back empty, the index returns to 2, and the next load-more
                // asks for page 3 again.
                if (!loaded && pageIndex > 1 && currentPageIndex == pageIndex) {
                    currentPageIndex = pageIndex - 1;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initListener() {
        // Both callbacks post to a Handler created on the main thread, so the page index changes
        // and the loadData calls happen there.
        easylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The load-more spinner is closed at once, before the next page is
                        // requested. The page number is raised before the call so that loadData
                        // reads the new value.
                        easylayout.closeLoadView();
                        int postion_ = mMoreProductListAdapter.getData().size();
                        currentPageIndex = currentPageIndex + 1;
                        loadData();
                        Log.i("TGA", "postion_-" + postion_);
                    }
                }, 500);
            }

            @Override
            public void onRefreshing() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh resets to page 1, which starts a new generation. refreshComplete
                        // is called right away, without waiting for the result.
                        currentPageIndex = 1;
                        loadData();
                        easylayout.refreshComplete();
                    }
                }, 1000);
            }
        });
    }
}
