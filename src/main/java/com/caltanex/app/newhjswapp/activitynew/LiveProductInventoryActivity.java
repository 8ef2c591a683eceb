/*
 * Lists live product stock, showing each product's name, code and stock balance, and has a button
 * that opens the stock product list screen. onCreate binds the views, sets the title from a string
 * resource, builds the list in initRv, and then runs the query. The query sends currentPageIndex,
 * which is inherited from BaseActivity and never changed in this class. The rows are filled once,
 * when the query returns items.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltanex.app.BaseActivity;
import com.caltanex.app.R;
import com.caltanex.app.bean.Result;
import com.caltanex.app.ui.ListNoDataView;
import com.caltanex.app.webservice.LotteryWebService;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播产品库存
 */
public class LiveProductInventoryActivity extends BaseActivity {

    ImageView leftBack;
    TextView toolbarTitle;
    ImageView rightMore;
    Toolbar toolbar;
    RecyclerView rvRecyclerView;
    /**
     * Bound together with its click handler. Tapping it calls onViewClicked.
     */
    Button btNext;
    private List<LotteryProductItem> mProductsList;
    private LiveProductInventoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_product_inventory);
        ButterKnife.bind(this);

        setTitle(getString(R.string.member_center_24));
        enableBackPressed();
        initRv();
        loadQueryLotteryProduct();
    }

    /**
     * When the result is not a success, nothing is shown to the user. Only an exception, including
     * one from a null result, raises the 库存加载失败 toast. A successful but empty list leaves the rows
     * as they were.
     */
    private void loadQueryLotteryProduct() {
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                // Sends the page index inherited from BaseActivity, which this class never
                // increments.
                return new LotteryWebService().QueryLotteryProduct(currentPageIndex);
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                try {
                    if (result.isSuccess()) {
                        // Reads the item list found at the key path content.lotteryproducts of the
                        // response.
                        List<LotteryProductItem> dataList = result.getResponseObjectList(LotteryProductItem.class, "content.lotteryproducts");
                        if (null != dataList && dataList.size() > 0) {
                            adapter.setNewData(dataList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "库存加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Starts the adapter on an empty list with a no-data placeholder. This must run before the
     * query, so that onPostExecute has an adapter to fill.
     */
    private void initRv() {
        mProductsList = new ArrayList<>();
        adapter = new LiveProductInventoryAdapter(mProductsList);
        RecyclerView.LayoutManager layout1Manager = new LinearLayoutManager(mContext);
        rvRecyclerView.setLayoutManager(layout1Manager);
        rvRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        ListNoDataView.getInstance().setEmptyView(this, adapter);
    }

    /**
     * Called by the binder when btNext is clicked. It opens the stock product list screen with no
     * extras.
     */
    public void onViewClicked() {
        startActivity(new Intent(mContext, LiveProductListInventoryActivity.class));
    }

    /**
     * Row model filled by getResponseObjectList from the response. The stock balance is kept as a
     * String and displayed as-is, and each setter returns this so calls can be chained.
     */
    private static class LotteryProductItem {
        private String productcode;
        private String productname;
        private String stockbalance;

        public String getProductcode() {
            return productcode;
        }

        public LotteryProductItem setProductcode(String productcode) {
            this.productcode = productcode;
            return this;
        }

        public String getProductname() {
            return productname;
        }

        public LotteryProductItem setProductname(String productname) {
            this.productname = productname;
            return this;
        }

        public String getStockbalance() {
            return stockbalance;
        }

        public LotteryProductItem setStockbalance(String stockbalance) {
            this.stockbalance = stockbalance;
            return this;
        }
    }

    private class LiveProductInventoryAdapter extends BaseQuickAdapter<LotteryProductItem, BaseViewHolder> {

        public LiveProductInventoryAdapter(List<LotteryProductItem> datas) {
            // Uses the same three-text row layout as the sales screen, with different labels.
            super(R.layout.item_wallet_bill_list_two, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, LotteryProductItem item) {
            // For example, name Tea, code P01 and balance 5 display as 产品名称:Tea, 产品编号:P01 and
            // 库存:5.
            helper.setText(R.id.WalletTypeName, "产品名称:" + item.getProductname())
                    .setText(R.id.CreationTime, "产品编号:" + item.getProductcode())
                    .setText(R.id.Amount, "库存:" + item.getStockbalance());
        }
    }
}
