/*
 * Renders TuoKeBaos items into item_tuo_ke_bao rows with the product name, the discount price
 * after a yuan sign, and a Glide-loaded image, forwarding layoutAll clicks as child clicks.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.TuoKeBaos;

import java.util.List;

public class TuokebaoAdapter  extends BaseQuickAdapter<TuoKeBaos, BaseViewHolder> {

    public TuokebaoAdapter(List<TuoKeBaos> data) {
        super(R.layout.item_tuo_ke_bao,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TuoKeBaos item) {
        helper.setText(R.id.tvProductName,item.getProductName())
              .setText(R.id.tvOldAmount,"¥"+item.getDiscountPrice())
                .addOnClickListener(R.id.layoutAll)
        ;
        // default_image replaces a failed load. The paint flags set next replace all of the price
        // view's flags with strike-through plus anti-aliasing.
        Glide.with(mContext).load(item.getImage()).error(R.drawable.default_image).into((ImageView)helper.getView(R.id.ivProductImg));

        ((TextView)helper.getView(R.id.tvOldAmount)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

}
