/*
 * Binds advertisements into cards whose two prices are styled text, not plain strings. Each price
 * is the markup from MyFromHtml.fromHtmlSmall followed by the raw value, parsed by
 * MyFromHtml.fromHtmlText into a Spanned, while the name and image are plain. Clicks on layoutAll
 * go to the item-child listener.
 */
package com.caltanex.app.newhjswapp.adapternew;

import androidx.annotation.Nullable;
import android.text.Spanned;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.Advertisements;
import com.caltanex.app.util.MyFromHtml;

import java.util.List;

public class HomeTransverseNew2Adapter extends BaseQuickAdapter<Advertisements, BaseViewHolder> {

    public HomeTransverseNew2Adapter(@Nullable List<Advertisements> data) {
        super(R.layout.item_home_botton_product_2, data);
        addChildClickViewIds(R.id.layoutAll);
    }

    @Override
    protected void convert(BaseViewHolder helper, Advertisements item) {
        // The prefix markup is joined to the price as a string before parsing, so both prices get
        // the same leading style.
        Spanned discountPrice = MyFromHtml.fromHtmlText(MyFromHtml.fromHtmlSmall() + item.getDiscountPrice());
        Spanned price = MyFromHtml.fromHtmlText(MyFromHtml.fromHtmlSmall() + item.getPrice());

        helper.setText(R.id.tvName, item.getProductName())
                .setText(R.id.tvDiscountPrice, discountPrice)
                .setText(R.id.tvPrice, price);
        // No decimal trimming is done here, unlike the cards that use MyUtils.onRemoveDecimal; the
        // price appears as the bean returns it.
        Glide.with(getContext())
                .load(item.getImage())
                .error(R.drawable.pictures_no)
                .into((ImageView) helper.getView(R.id.ivIcon));
    }
}
