/*
 * Loads one product by code on a background thread and fills the detail views when the result
 * arrives; the add-to-cart button does nothing until that product has loaded. The cart lives in
 * the local LitePal Products table, keyed by product code. A signed-out member is sent to
 * LoginActivity instead; otherwise the cart row is created or its count raised.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltanex.app.BaseActivity;
import com.caltanex.app.R;
import com.caltanex.app.api.Rest;
import com.caltanex.app.bean.Result;
import com.caltanex.app.newhjswapp.beannew.Products;
import com.caltanex.app.webservice.ProductWebService;

import org.litepal.LitePal;

import java.util.List;

/**
 * The product that PRODUCT_CODE names, and its add-to-cart button: a product new to the cart is saved with a count
 * of one, one already there has its count raised by one.
 */
public class ProductDetailsNewActivity extends BaseActivity {
    /**
     * Null until the query returns a product; addToCart checks it, so a tap during loading is
     * ignored.
     */
    private Products mProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details_new);
        enableBackPressed();
        setTitle("商品详情");
        final String productCode = getIntent().getStringExtra("PRODUCT_CODE");
        findViewById(R.id.tvAddShop).setOnClickListener(v -> addToCart());
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                // Only the product code is given; the other string arguments are empty.
                return new ProductWebService().doQueryProducts("", productCode, "", 1);
            }

            @Override
            protected void onPostExecute(Result result) {
                List<Products> list = result.getResponseObjectList(Products.class, "content.Products");
                // Two cases end the load. A failed call shows the server's message, and a
                // successful one with no rows shows the not-found text. Either way mProduct stays
                // null and the cart button stays inert.
                if (!result.isSuccess() || list.isEmpty()) {
                    setToastTips(result.isSuccess() ? "商品不存在" : result.getMessage());
                    return;
                }
                // Only the first match is used.
                mProduct = list.get(0);
                ((TextView) findViewById(R.id.tvProductName)).setText(mProduct.getProductName());
                ((TextView) findViewById(R.id.tvProductCode)).setText(mProduct.getProductCode());
                ((TextView) findViewById(R.id.tvSpecifications)).setText(mProduct.getSpecification());
                ((TextView) findViewById(R.id.tvDiscountPrice)).setText(getString(R.string.RMB) + mProduct.getDiscountPrice());
                ((TextView) findViewById(R.id.tvPrice)).setText(getString(R.string.RMB) + mProduct.getPrice());
                // pictures_no shows in place of an image that fails to load.
                Glide.with(ProductDetailsNewActivity.this).load(mProduct.getImage()).error(R.drawable.pictures_no)
                        .into((ImageView) findViewById(R.id.ivProductImg));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void addToCart() {
        if (mProduct == null) return;
        // Sign-in comes first: the product is not added, and the member must tap again after
        // logging in.
        if (!Rest.getInstance().isSignIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // The cart row is looked up by product code, giving one row per product.
        List<Products> stored = LitePal.where("productcode=?", mProduct.getProductCode()).find(Products.class);
        if (stored.isEmpty()) {
            mProduct.setProductCount(1);
            // save inserts the loaded product object itself as the new cart row, with count 1.
            mProduct.save();
        } else {
            ContentValues values = new ContentValues();
            // The new count is the stored one plus one (e.g. 2 becomes 3); updateAll writes it to
            // every row with this code.
            values.put("productcount", stored.get(0).getProductCount() + 1);
            LitePal.updateAll(Products.class, values, "productcode=?", mProduct.getProductCode());
        }
        setToastTips(mProduct.getProductName() + "加入购物车成功");
    }
}
