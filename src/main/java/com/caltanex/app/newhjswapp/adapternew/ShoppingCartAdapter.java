/*
 * Renders each cart product with its name, specification, discount price, count, selection state
 * and image. The price is prefixed with the RMB string resource. The checkbox, row, decrease,
 * count and increase views are registered for child clicks once in the constructor, so selection
 * and count changes are handled by the host's child-click listener while this adapter only
 * displays the item.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.Products;

import java.util.List;

public class ShoppingCartAdapter extends BaseQuickAdapter<Products, BaseViewHolder> {

    Context mContext;
    List<Products> mProductsList;

    public ShoppingCartAdapter(Context context, List<Products> data) {
        super(R.layout.item_shopping_cart, data);
        this.mContext = context;
        this.mProductsList = data;
        // Registered here rather than in convert, so the ids are set once for every row the
        // adapter creates.
        addChildClickViewIds(R.id.cbSelected, R.id.layoutAllCart, R.id.tvDecrease, R.id.editCount, R.id.tvIncrease);
    }

    @Override
    protected void convert(BaseViewHolder helper, Products item) {
        helper.setText(R.id.tvProductName, item.getProductName())
                .setText(R.id.tvSpecifications, item.getSpecification())
                .setText(R.id.tvProductPrice, mContext.getString(R.string.RMB) + item.getDiscountPrice())
                .setText(R.id.editCount, item.getProductCount() + "");
        ((CompoundButton) helper.getView(R.id.cbSelected)).setChecked(Boolean.parseBoolean(item.getSelected()));
        // A failed image load shows pictures_no.
        Glide.with(mContext).load(item.getImage()).error(R.drawable.pictures_no).into((ImageView) helper.getView(R.id.ivProductImg));
    }
}
