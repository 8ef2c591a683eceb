/*
 * Binds product tiles with name, tip and image. Only the image reports clicks, through the owner's
 * child-click listener.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caltanex.app.R;
import com.caltanex.app.bean.Products;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/** Product tiles: image, name and tip; the image is the tile's click. */
public class MoreProductListAdapter extends BaseQuickAdapter<Products, BaseViewHolder> {
    /**
     * Kept from the constructor and used only as Glide's context.
     */
    private final Context context;

    public MoreProductListAdapter(Context context, List<Products> data) {
        super(R.layout.item_recycler_product_more, data);
        this.context = context;
        // The image view is the only registered child click, so taps elsewhere on a tile are not
        // reported.
        addChildClickViewIds(R.id.itemImg);
    }

    @Override
    protected void convert(BaseViewHolder helper, Products item) {
        helper.setText(R.id.tvProductName, item.getProductName()).setText(R.id.tvProductSimple, item.getTip());
        // When the image fails to load, pictures_no is shown instead.
        Glide.with(context).load(item.getImage()).error(R.drawable.pictures_no).into((ImageView) helper.getView(R.id.itemImg));
    }
}
