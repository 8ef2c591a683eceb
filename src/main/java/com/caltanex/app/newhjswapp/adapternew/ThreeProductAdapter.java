/*
 * Shows each product with its name, discount price, regular price and image. Both prices are
 * Spanned text built from the MyFromHtml.fromHtmlSmall() prefix followed by the raw value. The
 * image is centred, with pictures_no shown when loading fails. layoutAll is registered once in the
 * constructor, so taps on a row reach the host's child-click listener.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.text.Spanned;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.Products;
import com.caltanex.app.util.MyFromHtml;

import java.util.List;

public class ThreeProductAdapter extends BaseQuickAdapter<Products, BaseViewHolder> {

    public ThreeProductAdapter(List<Products> data) {
        super(R.layout.item_threeproduct, data);
        addChildClickViewIds(R.id.layoutAll);
    }

    @Override
    protected void convert(BaseViewHolder helper, Products item) {
        // Each price is the shared prefix plus the value, so both lines render with the same
        // styling.
        Spanned discount = MyFromHtml.fromHtmlText(MyFromHtml.fromHtmlSmall() + item.getDiscountPrice());
        Spanned price = MyFromHtml.fromHtmlText(MyFromHtml.fromHtmlSmall() + item.getPrice());
        helper.setText(R.id.tvProductName, item.getProductName())
                .setText(R.id.tvDiscountPrice, discount)
                .setText(R.id.tvPrice, price);
        Glide.with(getContext()).load(item.getImage()).error(R.drawable.pictures_no).fitCenter().into((ImageView) helper.getView(R.id.ivProductImg));
    }

}
