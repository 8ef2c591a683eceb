/*
 * Shows the products a host can add to a live room, one row each with name, prices and stock. It
 * loads the image with Glide and reports taps on the add button to the owner's child-click
 * listener.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.LiveApplyProduct;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/** The live-stream products a host may pick: name, prices and stock; "添加" picks one. */
public class ApplyZhiBoProductlistAdapter extends BaseQuickAdapter<LiveApplyProduct, BaseViewHolder> {
    public ApplyZhiBoProductlistAdapter(List<LiveApplyProduct> data) {
        super(R.layout.item_apply_zhi_bo_product, data);
        // Only tvAdd is clickable here; the owner's listener gets the row position to look up the
        // product.
        addChildClickViewIds(R.id.tvAdd);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveApplyProduct item) {
        helper.setText(R.id.tvProductName, item.getProductname())
                .setText(R.id.tvPrice, "直播价 ¥" + item.getLivestreamprice() + "  原价 ¥" + item.getPrice())
                .setText(R.id.tvStock, "库存 " + item.getAvailableqty());
        // The placeholder pictures_no replaces the image whenever loading fails.
        Glide.with(getContext()).load(item.getImage()).error(R.drawable.pictures_no).into((ImageView) helper.getView(R.id.ivProductImg));
    }
}
