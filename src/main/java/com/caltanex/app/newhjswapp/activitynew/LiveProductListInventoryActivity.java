/*
 * Shows live-stream products with their name, price, available quantity and image. Tapping a row
 * opens the product details screen with the live-stock flag and the row's id, price and code.
 * onCreate binds the views, turns off pull-to-refresh, builds the list and load-more handling in
 * initRv, and then loads. After any successful load, loadMoreEnd marks the list as complete. A
 * failure or exception puts the footer into its failure state.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltanex.app.BaseActivity;
import com.caltanex.app.R;
import com.caltanex.app.bean.Result;
import com.caltanex.app.newhjswapp.beannew.LiveApplyProduct;
import com.caltanex.app.webservice.LiveStreamProductWebService;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播商品列表
 */
public class LiveProductListInventoryActivity extends BaseActivity {
    ImageView leftBack;
    TextView toolbarTitle;
    ImageView rightMore;
    Toolbar toolbar;
    RecyclerView rvRecyclerView;
    /**
     * Bound but disabled in onCreate, so rows change only through the load calls.
     */
    SwipeRefreshLayout srlRefresh;
    private List<LiveApplyProduct> mLiveApplyProductList;
    private LiveProductInventoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_srl_rv_titlte);
        ButterKnife.bind(this);

        setTitle("库存商品列表");
        enableBackPressed();
        srlRefresh.setEnabled(false);
        initRv();
        loadGetLiveStreamProductList();
    }

    private void loadGetLiveStreamProductList() {
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                return new LiveStreamProductWebService().doGetLiveStreamProductList();
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                try {
                    if (result.isSuccess()) {
                        // Reads the products found at the key path content.products of the
                        // response. A successful but empty list keeps the current rows.
                        List<LiveApplyProduct> dataList = result.getResponseObjectList(LiveApplyProduct.class, "content.products");
                        if (null != dataList && dataList.size() > 0) {
                            adapter.setNewData(dataList);
                        }
                        // Runs on every success, even when the data is empty, so the footer shows
                        // its end state and no further page is requested.
                        adapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception, including one from a null result, puts the footer into its
                    // failure state and shows a toast.
                    adapter.getLoadMoreModule().loadMoreFail();
                    Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initRv() {
        mLiveApplyProductList = new ArrayList<>();
        adapter = new LiveProductInventoryAdapter(mLiveApplyProductList);
        RecyclerView.LayoutManager layout1Manager = new LinearLayoutManager(mContext);
        rvRecyclerView.setLayoutManager(layout1Manager);
        rvRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Each load-more request first advances the inherited page counter and then reruns the
        // same request.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            currentPageIndex++;
            loadGetLiveStreamProductList();
        });
        // The lambda parameter named adapter hides the field, so this.adapter is used to reach it.
        // The position indexes that adapter's current data.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, ProductDetailsNewActivity.class);
            // IsLiveStock, livestreamproductid, livestreamprice and PRODUCT_CODE are the extra
            // keys the details screen receives.
            intent.putExtra("IsLiveStock", true);
            intent.putExtra("livestreamproductid", this.adapter.getData().get(position).getLivestreamproductid());
            intent.putExtra("livestreamprice", this.adapter.getData().get(position).getLivestreamprice());
            intent.putExtra("PRODUCT_CODE", this.adapter.getData().get(position).getProductcode());
            startActivity(intent);
        });
    }

    /**
     * 库存商品adapter
     */
    private class LiveProductInventoryAdapter extends BaseQuickAdapter<LiveApplyProduct, BaseViewHolder> implements LoadMoreModule {

        public LiveProductInventoryAdapter(List<LiveApplyProduct> data) {
            super(R.layout.item_live_product_inventory, data);
            // Only clicks on the layoutAll view reach the item-child click listener set in initRv.
            addChildClickViewIds(R.id.layoutAll);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveApplyProduct item) {
            // The price is parsed with Double.valueOf and shown with two decimals after the RMB
            // prefix, so 12.5 becomes 12.50. A null or non-numeric price throws while the row is
            // bound.
            helper.setText(R.id.tvProductName, item.getProductname())
                    .setText(R.id.tvPrice, mContext.getString(R.string.RMB) + String.format("%.2f", Double.valueOf(item.getLivestreamprice())))
                    .setText(R.id.tvStock, "库存：" + item.getAvailableqty());
            // If the image fails to load, the pictures_no drawable is shown instead.
            Glide.with(mContext)
                    .load(item.getImage())
                    .error(R.drawable.pictures_no)
                    .into((ImageView) helper.getView(R.id.ivProductImg));
        }
    }
}
