/*
 * Loads each group-buy member's head image into its row with Glide. Nothing in a row is clickable
 * and no text is set.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.Assembles;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/** The head images of a group buy's members. */
public class AssembleDetailHeadAdapter extends BaseQuickAdapter<Assembles, BaseViewHolder> {
    public AssembleDetailHeadAdapter(List<Assembles> data) {
        super(R.layout.item_assemble_head, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Assembles item) {
        // A failed image load shows pictures_no instead.
        Glide.with(getContext()).load(item.getHeadImgUrl()).error(R.drawable.pictures_no).into((ImageView) helper.getView(R.id.ivHeadImg));
    }
}
