/*
 * Binds group-buy products into cards showing the name, the group-buy price, the original price
 * struck through, a fixed price label and an image. Both prices go through MyUtils.onRemoveDecimal
 * before the currency sign is added. Taps on the image are reported as item-child clicks.
 */
package com.caltanex.app.newhjswapp.adapternew;

import androidx.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.GroupBuyProducts;
import com.caltanex.app.util.MyUtils;

import java.util.List;

public class HomeTianTianTuanAdapter extends BaseQuickAdapter<GroupBuyProducts, BaseViewHolder> {

    public HomeTianTianTuanAdapter(@Nullable List<GroupBuyProducts> data) {
        super(R.layout.item_home_tiantian_product, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBuyProducts item) {
        // The group-buy price and the old price are formatted the same way, so the two always line
        // up in style.
        helper.setText(R.id.tvName, item.getProductName())
                .setText(R.id.tvPrice, "¥ " + MyUtils.onRemoveDecimal(item.getGroupBuyPrice()))
                .setText(R.id.tvOldPrice, "¥ " + MyUtils.onRemoveDecimal(item.getPrice()));
        TextView tvOldPrice = helper.getView(R.id.tvOldPrice);
        // Set on every bind, so a reused holder always shows the old price struck through.
        tvOldPrice.getPaint().setStrikeThruText(true);
        helper.setText(R.id.tvTip, "拼购价");
        // Loads from the adapter's own context; a failed load falls back to pictures_no.
        Glide.with(mContext)
                .load(item.getImage())
                .error(R.drawable.pictures_no)
                .into((ImageView) helper.getView(R.id.ivIcon));
        // Adapters that use ivIcon register it this way so that only the image, not the whole
        // card, reports the tap.
        helper.addOnClickListener(R.id.ivIcon);
    }
}
