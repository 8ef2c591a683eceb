/*
 * Shows product images for a member activity zone, with layoutAll registered for item-child
 * clicks, and caps the row count at four.
 */
package com.caltanex.app.newhjswapp.adapternew;

import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.Products;

import java.util.List;

public class MemberActivityZoneAdapter extends BaseQuickAdapter<Products, BaseViewHolder> {

    public MemberActivityZoneAdapter(@Nullable List<Products> data) {
        super(R.layout.item_member_zone, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Products item) {
        // No error drawable is set, so a failed load leaves the view empty.
        Glide.with(mContext)
                .load(item.getImage())
                .into((ImageView) helper.getView(R.id.ivImg));
        helper.addOnClickListener(R.id.layoutAll);
    }

    @Override
    public int getItemCount() {
        // For example 7 items show 4 rows and 2 items show 2, so only the first four data items
        // are ever bound.
        return Math.min(super.getItemCount(), 4);
    }
}
