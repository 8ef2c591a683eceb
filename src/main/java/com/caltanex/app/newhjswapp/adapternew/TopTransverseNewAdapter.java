/*
 * Fills item_home_botton_product rows from Products with the name, a Glide-loaded image, and two
 * yuan-prefixed prices run through MyUtils.onRemoveDecimal: the discount price and the
 * struck-through original price. The tip view gets a label but is then hidden, and only the image
 * is registered for child clicks.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.Products;
import com.caltanex.app.util.MyUtils;

import java.util.List;

public class TopTransverseNewAdapter  extends BaseQuickAdapter<Products, BaseViewHolder> {


    public TopTransverseNewAdapter(List<Products> data) {
        super(R.layout.item_home_botton_product,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Products item) {

        helper.setText(R.id.tvName,item.getProductName())
                .setText(R.id.tvPrice,"¥ "+ MyUtils.onRemoveDecimal(item.getDiscountPrice()))
                .setText(R.id.tvOldPrice,"¥ "+MyUtils.onRemoveDecimal(item.getPrice()))
        ;
        helper.setText(R.id.tvTip,"立即购买");

        // setGone with false hides the view. The strike-through is added to the other paint flags.
        helper.setGone(R.id.tvTip,false);
      ((TextView)  helper.getView(R.id.tvOldPrice)).getPaint().setStrikeThruText(true);



        // If loading the product image fails, pictures_no is shown instead.
        Glide.with(mContext).load(item.getImage()).error(R.drawable.pictures_no).into((ImageView) helper.getView(R.id.ivIcon));

        helper.addOnClickListener(R.id.ivIcon);
    }
}
