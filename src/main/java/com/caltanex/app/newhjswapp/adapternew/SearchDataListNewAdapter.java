/*
 * Fills each search-result row with a product's full image, name, discount price and regular
 * price, and shows either the add-to-cart button or the sold-out marker. Both prices are rendered
 * as Spanned text built from the MyFromHtml.fromHtmlSmall() prefix. A tap on the add button by a
 * signed-in user stores the product in the local LitePal cart table, as a new row with count 1 or
 * by raising the count of the stored row with the same product code. Otherwise LoginActivity is
 * started and the search activity's finishs() is called. getItemCount reads mProductsList, the
 * same list the base adapter holds.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.content.ContentValues;
import android.content.Intent;
import android.text.Spanned;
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
import com.caltanex.app.util.MyFromHtml;

import java.util.List;

import org.litepal.LitePal;

public class SearchDataListNewAdapter extends BaseQuickAdapter<Products, BaseViewHolder> {

    /**
     * Same instance passed to the base adapter; its size drives getItemCount, so it must not be
     * null.
     */
    private List<Products> mProductsList;
    /**
     * Kept as SearchNewActivity so a tap by a signed-out user can call finishs() on it.
     */
    private SearchNewActivity context;
    ImageView ImgAddShop;
    ImageView ImgSellOut;
    App app;

    public SearchDataListNewAdapter(SearchNewActivity context, List<Products> mProductsList) {
        super(R.layout.item_new_necessities_item, mProductsList);
        this.mProductsList = mProductsList;
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Products item) {
        // Built before the try block, so an exception from MyFromHtml here is not caught by the
        // handler below; each value is the fromHtmlSmall() prefix followed by the raw price text.
        Spanned discountPrice = MyFromHtml.fromHtmlText(MyFromHtml.fromHtmlSmall() + item.getDiscountPrice());
        Spanned price = MyFromHtml.fromHtmlText(MyFromHtml.fromHtmlSmall() + item.getPrice());
        // Any exception later in binding is printed and swallowed, leaving the row partly filled.
        try {
            app = (App) context.getApplicationContext();
            helper.setIsRecyclable(true);
            // Loads the full image rather than the thumbnail, decoded at 300 by 300 and cached on
            // disk in every form, with dialog_loading_img on failure.
            Glide.with(context)
                    .load(item.getImage())
                    .fitCenter()
                    .error(R.mipmap.dialog_loading_img)
                    .override(300, 300)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) helper.getView(R.id.product_image_view));
            helper.setText(R.id.tvDiscountPrice, discountPrice)
                    .setText(R.id.tvPrice, price)
                    .setText(R.id.dailylistName, item.getProductName());
            // The add button is hidden once available stock drops below the warning level, e.g. 3
            // against 5. An unparsable quantity is shown as sold out.
            boolean soldOut;
            try {
                soldOut = Integer.parseInt(item.getAvailableQty()) < Integer.parseInt(item.getAvailableQtyWarning());
            } catch (NumberFormatException e) {
                soldOut = true;
            }
            if (soldOut) {
                helper.setVisible(R.id.ImgAddShop, false);
                helper.setVisible(R.id.ImgSellOut, true);
            } else {
                helper.setVisible(R.id.ImgAddShop, true);
                helper.setVisible(R.id.ImgSellOut, false);
            }
            // Set again on every bind, so a recycled row's button always acts on the item now
            // shown in it.
            helper.setOnClickListener(R.id.ImgAddShop, new View.OnClickListener() {//添加购物车
                @Override
                public void onClick(View v) {
                    if (Rest.getInstance().isSignIn()) {
                        item.setProductCount(1);
                        // Every cart row is read and compared by product code; when the table is
                        // empty the product is saved at once.
                        List<Products> productsList = LitePal.findAll(Products.class);
                        if (productsList.size() > 0) {
                            boolean exists = false;
                            for (Products products : productsList) {
                                if (products.getProductCode().equals(item.getProductCode())) { //添加商品已存在
                                    // Re-reads the stored row by code to get its current count,
                                    // e.g. 4 is written back as 5.
                                    final List<Products> productsNew = LitePal.where("productcode=?", item.getProductCode()).find(Products.class);
                                    //将商品数量加1
                                    ContentValues values = new ContentValues();
                                    values.put("productcount", productsNew.get(0).getProductCount() + 1);
                                    LitePal.updateAll(Products.class, values, "productCode=?", products.getProductCode());
                                    exists = true;
                                    // Leaves the loop at the first match, so one tap adds exactly
                                    // one.
                                    break;
                                }
                            }
                            if (!exists) {
                                item.save(); //保存商品
                            }
                        } else {
                            item.save(); //保存商品
                        }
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

    @Override
    public int getItemCount() {
        // Size of mProductsList, the list shared with the base adapter, so both stay in step while
        // it is changed in place.
        return mProductsList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

}
