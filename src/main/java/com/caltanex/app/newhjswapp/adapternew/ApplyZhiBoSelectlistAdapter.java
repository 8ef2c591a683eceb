package com.caltanex.app.newhjswapp.adapternew;

import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.LiveApplyProduct;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/** The products picked for a live room, each with its live price and quantity, which can be changed or removed. */
public class ApplyZhiBoSelectlistAdapter extends BaseQuickAdapter<LiveApplyProduct, BaseViewHolder> {
    public ApplyZhiBoSelectlistAdapter(List<LiveApplyProduct> data) {
        super(R.layout.item_apply_zhi_bo_select, data);
        addChildClickViewIds(R.id.tvDelete, R.id.tvEditPrice, R.id.tvDecrease, R.id.tvIncrease, R.id.editCount);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveApplyProduct item) {
        helper.setText(R.id.tvProductName, item.getProductname())
                .setText(R.id.tvEditPrice, "¥" + item.getSelectPrice())
                .setText(R.id.editCount, String.valueOf(item.getSelectQty()));
    }
}
