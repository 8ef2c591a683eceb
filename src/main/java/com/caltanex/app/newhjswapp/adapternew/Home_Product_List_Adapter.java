/*
 * Shows one row per product category: a title, a more button and a nested horizontal list of that
 * category's top products. Each bind starts an AsyncTask on the serial executor, so loads run one
 * at a time in bind order. Each task reads the result from LruResultCacheHelper under the key
 * "CategoryId" plus the category id, or calls ProductWebService on a miss. On the main thread it
 * caches a successful result and installs a paging Product_List_Adapter. Tapping a product image
 * opens ProductDetailsActivity with its product code.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.ProductDetailsActivity;
import com.caltanex.app.R;
import com.caltanex.app.bean.ProductCategorys;
import com.caltanex.app.bean.Products;
import com.caltanex.app.bean.Result;
import com.caltanex.app.helper.LruResultCacheHelper;
import com.caltanex.app.webservice.ProductWebService;

import java.util.ArrayList;
import java.util.List;

public class Home_Product_List_Adapter extends BaseQuickAdapter<ProductCategorys, BaseViewHolder> {
    private Context context;
    List<Products> mProductsList ;
    /**
     * Shared by all category rows, holding one Result per category; the key format here must match
     * the one used in loadList.
     */
    LruResultCacheHelper lruResultCacheHelper;
    public Home_Product_List_Adapter(Context context,@Nullable List<ProductCategorys> data,List<Products> productsList,LruResultCacheHelper lruResultCacheHelper) {
        super(R.layout.item_recycler_more, data);
        mProductsList = productsList;
        this.context = context;
        this.lruResultCacheHelper = lruResultCacheHelper;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductCategorys item) {

        helper.setText(R.id.tvTitle, item.getCategory());
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // Runs on every bind, including rebinding a recycled row, so cached results save repeat
        // network calls on scrolling.
        loadList(item,recyclerView);

        helper.addOnClickListener(R.id.tvMore);
    }

    /**
     * Takes the category and the nested RecyclerView of the row being bound, and fills that view
     * once the background query finishes.
     */
    public void loadList(ProductCategorys productCategorysList,RecyclerView recyclerView1) {

        // A new task per call; SERIAL_EXECUTOR queues them, so a slow query delays every later
        // row's list.
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... params) {
                ProductWebService productWebService = new ProductWebService();
                // On a hit the cache is read twice with the same key, and the second read is what
                // is returned.
                if(lruResultCacheHelper.getResultFromCache("CategoryId"+productCategorysList.getProductCategoryId())!=null){
                    return lruResultCacheHelper.getResultFromCache("CategoryId"+productCategorysList.getProductCategoryId());
                }else {
                    // Reached only on a cache miss, and runs off the main thread.
                    return productWebService.doQueryTopProducts(productCategorysList.getProductCategoryId());
                }
            }

            @Override
            protected void onPostExecute(Result result) {
                // Runs on the main thread, so the views and the cache below are touched there.
                super.onPostExecute(result);

                // Any exception here, such as a null result, is only printed, and the nested list
                // keeps whatever it showed before.
                try {

                    List<Products> productsList = new ArrayList<>();
                    // Only successful results are cached; a hit read from the cache is also put
                    // back, under the same key.
                    if (result.isSuccess()) {
                        lruResultCacheHelper.addResultToCache("CategoryId" + productCategorysList.getProductCategoryId(),result);
                        // Products are read from the path "content.Products"; a null or empty list
                        // leaves productsList empty.
                        List<Products> data = result.getResponseObjectList(Products.class, "content.Products");
                        if (data != null && data.size() > 0) {
                            productsList.addAll(data);
                        }
                    }

                    // Runs even when the query failed, so the row then shows an empty list rather
                    // than keeping the old one.
                    recyclerView1.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false));
                    Product_List_Adapter productListAdapter = new Product_List_Adapter(context,productsList);
                    recyclerView1.setAdapter(productListAdapter);
                    PagerSnapHelper snapHelper1 = new PagerSnapHelper();
                    // PagerSnapHelper refuses to attach to a RecyclerView that already has a fling
                    // listener, and a recycled row still has one from its last bind, so it is
                    // cleared first.
                    recyclerView1.setOnFlingListener(null);
                    snapHelper1.attachToRecyclerView(recyclerView1);
                    productListAdapter.notifyDataSetChanged();
                    productListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // The clicked position indexes this nested adapter's data, not the
                            // category list.
                            Products products = (Products)adapter.getData().get(position);
                            Intent intent = new Intent(context, ProductDetailsActivity.class);
                            // The detail screen receives the product under the extra key
                            // "PRODUCT_CODE".
                            intent.putExtra("PRODUCT_CODE", products.getProductCode());
                            context.startActivity(intent);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }


    /**
     * Inner class, so each instance holds a reference to the outer adapter; each item shows an
     * image, the name and the tip text.
     */
    class Product_List_Adapter extends BaseQuickAdapter<Products, BaseViewHolder> {
        /**
         * Shadows the outer context field and is the context Glide loads with.
         */
        private Context context;
        public Product_List_Adapter(Context context,@Nullable List<Products> data) {
            super(R.layout.item_recycler_product_more, data);
            this.context = context;
        }


        @Override
        protected void convert(BaseViewHolder helper, Products item) {

            Glide.with(context)
                    .load(item.getImage())
                    .error(R.drawable.pictures_no)
                    .fitCenter()
                    .into((ImageView) helper.getView(R.id.itemImg));

            helper.setText(R.id.tvProductName, item.getProductName());
            helper.setText(R.id.tvProductSimple, item.getTip());
            // Registering itemImg is what routes image taps to the listener set in loadList.
            helper.addOnClickListener(R.id.itemImg);

        }
    }
}
