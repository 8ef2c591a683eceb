package com.caltanex.app.newhjswapp.adapternew;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.R;

import java.util.List;

/**
 * One row per package string.
 */
public class LogisticsListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LogisticsListAdapter (@Nullable List<String> data) {
        super(R.layout.item_logistics_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Numbering starts at 1 from the layout position, so position 0 reads "包裹1".
        helper.setText(R.id.tvName, "包裹" + (helper.getLayoutPosition() + 1)).setText(R.id.tvCode, item);
        helper.addOnClickListener(R.id.layoutAll);
    }
}
