/*
 * Lists TuoKeBaoDetails entries in item_tuo_ke_bao_my rows with product name, struck-through yuan
 * discount price and Glide image, forwarding layoutAll clicks. Entries not marked as used have
 * their whole layout hidden.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.TuoKeBaoDetails;

import java.util.List;

public class TuokebaoMyAdapter extends BaseQuickAdapter<TuoKeBaoDetails, BaseViewHolder> {

    public TuokebaoMyAdapter(List<TuoKeBaoDetails> data) {
        super(R.layout.item_tuo_ke_bao_my,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TuoKeBaoDetails item) {

        // Boolean.parseBoolean is true only for the text "true" in any letter case, so "True"
        // shows the row while null, "false" or "1" hides layoutAll.
        helper.setGone(R.id.layoutAll,!(Boolean.parseBoolean(item.getIsUsed())));

        helper.setText(R.id.tvProductName,item.getProductName())
                .setText(R.id.tvOldAmount,"¥"+item.getDiscountPrice())
                .addOnClickListener(R.id.layoutAll)
        ;
        Glide.with(mContext).load(item.getImage()).error(R.drawable.default_image).into((ImageView)helper.getView(R.id.ivProductImg));

        ((TextView)helper.getView(R.id.tvOldAmount)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

}
