/*
 * Binds live-room products into item_bottom_select rows and registers layoutAll as a child click
 * view, so the owner's child-click listener receives taps on a row.
 */
package com.caltanex.app.adapter;

import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.LiveStreamProducts;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/** The live room's products; a row (layoutAll) opens the product. */
public class SelectBottomProductListAdapter extends BaseQuickAdapter<LiveStreamProducts, BaseViewHolder> {
    public SelectBottomProductListAdapter(List<LiveStreamProducts> data) {
        super(R.layout.item_bottom_select, data);
        addChildClickViewIds(R.id.layoutAll);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveStreamProducts item) {
        // The tvName view shows the product code, not the product name.
        helper.setText(R.id.tvName, item.getProductCode());
    }
}
