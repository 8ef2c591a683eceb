/*
 * Fills each search-result row with a product's thumbnail, price and name, and shows either the
 * add-to-cart button or the sold-out marker. A tap on the add button by a signed-in user writes
 * the product into the local LitePal cart table. A new product is saved as a row with count 1,
 * while a product whose code is already stored has its count raised. A user who is not signed in
 * is sent to LoginActivity instead. The constructor's list is handed to the base adapter and also
 * kept in mProductsList, which getItemCount reads.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.App;
import com.caltanex.app.R;
import com.caltanex.app.api.Rest;
import com.caltanex.app.newhjswapp.activitynew.LoginActivity;
import com.caltanex.app.newhjswapp.activitynew.SearchNewActivity;
import com.caltanex.app.newhjswapp.beannew.Products;
import com.caltanex.app.ui.MyToast;

import java.util.List;

import org.litepal.LitePal;

public class SearchDataListAdapter extends BaseQuickAdapter<Products, BaseViewHolder> {

    /**
     * Same list instance given to the base adapter; getItemCount reads its size, so it must not be
     * null.
     */
    private List<Products> mProductsList;
    /**
     * Typed as SearchNewActivity rather than Context so a click can call its finishs() after
     * starting the login screen.
     */
    private SearchNewActivity context;
    ImageView ImgAddShop;
    ImageView ImgSellOut;
    App app;

    public SearchDataListAdapter(SearchNewActivity context, List<Products> mProductsList) {
        super(R.layout.new_necessities_item, mProductsList);
        this.mProductsList = mProductsList;
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Products item) {
        // Any exception while binding is printed and swallowed, so a failing item leaves its row
        // partly filled rather than stopping the list.
        try {
            app = (App) context.getApplicationContext();
            helper.setIsRecyclable(true);
            // The thumbnail is decoded at 300 by 300 and cached on disk in every form; a failed
            // load shows dialog_loading_img.
            Glide.with(context)
                    .load(item.getThumbImage())
                    .fitCenter()
                    .error(R.mipmap.dialog_loading_img)
                    .override(300, 300)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) helper.getView(R.id.product_image_view));
            helper.setText(R.id.dailylistBrief, "¥ " + item.getPrice())
                    .setText(R.id.dailylistName, item.getProductName());
            // Stock below the warning level counts as sold out. For example, 3 available with a
            // warning of 5 shows ImgSellOut, while 5 and 5 still shows the add button. A null or
            // non-numeric value is shown as sold out, and the click listener is still set.
            boolean sellOut;
            try {
                sellOut = Integer.parseInt(item.getAvailableQty()) < Integer.parseInt(item.getAvailableQtyWarning());
            } catch (NumberFormatException e) {
                sellOut = true;
            }
            if (sellOut) {
                helper.setVisible(R.id.ImgAddShop, false);
                helper.setVisible(R.id.ImgSellOut, true);
            } else {
                helper.setVisible(R.id.ImgAddShop, true);
                helper.setVisible(R.id.ImgSellOut, false);
            }
            // A new listener is set on each bind and replaces the one left by the item this
            // recycled row showed before, so a tap always acts on the current item.
            helper.setOnClickListener(R.id.ImgAddShop, new View.OnClickListener() {     //添加购物车
                @Override
                public void onClick(View v) {
                    if (Rest.getInstance().isSignIn()) {
                        // The count of 1 is what save() stores for a product not yet in the cart;
                        // an existing row keeps its own count and is incremented instead.
                        item.setProductCount(1);
                        // Every stored cart row is loaded and scanned by product code; an empty
                        // table skips the scan and saves directly.
                        List<Products> productsList = LitePal.findAll(Products.class);
                        if (productsList.size() > 0) {
                            boolean exists = false;
                            for (Products products : productsList) {
                                if (products.getProductCode().equals(item.getProductCode())) {     //添加商品已存在
                                    // The stored count is read back by a query on the code and
                                    // written as one more, e.g. a row holding 2 becomes 3.
                                    final List<Products> productsNew = LitePal.where("productcode=?", item.getProductCode()).find(Products.class);
                                    //将商品数量加1
                                    ContentValues values = new ContentValues();
                                    values.put("productcount", productsNew.get(0).getProductCount() + 1);
                                    LitePal.updateAll(Products.class, values, "productCode=?", products.getProductCode());
                                    exists = true;
                                    // Stops at the first matching code, so only one increment
                                    // happens per tap.
                                    break;
                                }
                            }
                            if (!exists) {
                                item.save();      //保存商品
                            }
                        } else {
                            item.save();      //保存商品
                        }
                        // The success toast is shown on both the new-row and the increment path.
                        MyToast.getInstance().onTips(context, item.getProductName() + "加入购物车成功");

                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        context.finishs();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts mProductsList, which is the same list the base adapter holds, so both see the same
     * size as long as that list is changed in place.
     */
    @Override
    public int getItemCount() {
        return mProductsList.size();
    }

    /**
     * Row ids are positions, so an id follows the slot and not the product in it.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

}
