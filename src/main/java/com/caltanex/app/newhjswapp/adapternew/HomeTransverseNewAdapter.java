/*
 * Binds advertisements into cards showing the name, the discount price, the original price struck
 * through and a fixed buy-now label. Both prices go through MyUtils.onRemoveDecimal before the
 * currency sign is added, and the image is loaded with Glide. Taps on the image are reported as
 * item-child clicks.
 */
package com.caltanex.app.newhjswapp.adapternew;

import androidx.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.Advertisements;
import com.caltanex.app.util.MyUtils;

import java.util.List;

public class HomeTransverseNewAdapter extends BaseQuickAdapter<Advertisements, BaseViewHolder> {

    public HomeTransverseNewAdapter(@Nullable List<Advertisements> data) {
        super(R.layout.item_home_botton_product, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Advertisements item) {
        helper.setText(R.id.tvName, item.getProductName())
                .setText(R.id.tvPrice, "¥ " + MyUtils.onRemoveDecimal(item.getDiscountPrice()))
                .setText(R.id.tvOldPrice, "¥ " + MyUtils.onRemoveDecimal(item.getPrice()));
        // The label is the same on every row; order-type-dependent labels are handled by
        // HomeTransverseAdapter.
        helper.setText(R.id.tvTip, "立即购买");
        TextView tvOldPrice = helper.getView(R.id.tvOldPrice);
        // Reapplied on each bind so reused holders keep the old price struck through.
        tvOldPrice.getPaint().setStrikeThruText(true);
        Glide.with(mContext)
                .load(item.getImage())
                .error(R.drawable.pictures_no)
                .into((ImageView) helper.getView(R.id.ivIcon));

        // Only the image is a click target; the rest of the card reports nothing.
        helper.addOnClickListener(R.id.ivIcon);
    }
}
