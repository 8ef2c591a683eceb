/*
 * Shows each group-buy record with its formatted creation time, status text, product name, a
 * ¥-prefixed amount and an image. The quantity always reads "× 1" whatever the record holds.
 * layoutAll is registered on each bind, so row taps reach the host's child-click listener.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.helper.DateHelper;
import com.caltanex.app.newhjswapp.beannew.GroupBuyDetails;

import java.util.List;

public class TianTianTabListAdapter extends BaseQuickAdapter<GroupBuyDetails, BaseViewHolder> {

    public TianTianTabListAdapter(List<GroupBuyDetails> data) {
        super(R.layout.item_tiantian, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBuyDetails item) {
        // The date is formatted by DateHelper.DateTypeFormatting with the codes 2 and 4 given
        // here.
        helper.setText(R.id.tvCreationTime, DateHelper.DateTypeFormatting(item.getCreationTime(), 2, 4))
                .setText(R.id.tvOrderStatus, item.getStatus())
                .setText(R.id.tvProductName, item.getProductName())
                .setText(R.id.tvCount, "× 1")
                .setText(R.id.tvPrice, "¥ " + item.getProductAmount());
        Glide.with(mContext).load(item.getImage()).into((ImageView) helper.getView(R.id.ivProductImg));
        helper.addOnClickListener(R.id.layoutAll);
    }
}
