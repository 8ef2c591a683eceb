/*
 * Binds each ProductCategorys item to an item_top_title row, putting its category on tvTitle and
 * registering tvTitle for child clicks.
 */
package com.caltanex.app.newhjswapp.adapternew;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.bean.ProductCategorys;

import java.util.List;

public class TopTitelNameAdapter extends BaseQuickAdapter<ProductCategorys,BaseViewHolder> {

   /**
    * Only zero versus nonzero matters here. Any nonzero value passed to the second constructor
    * turns every title white through color_white, and zero keeps the layout's own color.
    */
   private int color=0;
    public TopTitelNameAdapter(List<ProductCategorys> data) {
        super(R.layout.item_top_title,data);
    }
    public TopTitelNameAdapter(List<ProductCategorys> data,int color) {
        super(R.layout.item_top_title,data);
        this.color=color;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductCategorys item) {
        helper.setText(R.id.tvTitle,item.getCategory());
        helper.addOnClickListener(R.id.tvTitle);

        if(color!=0){
            helper.setTextColor(R.id.tvTitle,mContext.getResources().getColor(R.color.color_white));
        }

    }
}
