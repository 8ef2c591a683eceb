/*
 * Shows one image per entry in the source-material grid: the add image for an entry flagged as the
 * add slot and its picture for any other entry. ivImg is registered for child clicks, so taps on
 * either kind go to the host's item-child-click listener with the tapped position.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.SourceMaterialAdd;

import java.util.List;

public class SourceMaterialAddAdapter extends BaseQuickAdapter<SourceMaterialAdd, BaseViewHolder> {

    public SourceMaterialAddAdapter(List<SourceMaterialAdd> data) {
        super(R.layout.item_sourcematerial, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SourceMaterialAdd item) {
        // The flag is checked on every bind, so a recycled view switches correctly between the two
        // images.
        if (item.isAdd()){
            Glide.with(mContext).load(item.getAddImg()).into((ImageView) helper.getView(R.id.ivImg));
        }else {
            Glide.with(mContext).load(item.getShowImg()).into((ImageView) helper.getView(R.id.ivImg));
        }
        helper.addOnClickListener(R.id.ivImg);
    }
}
