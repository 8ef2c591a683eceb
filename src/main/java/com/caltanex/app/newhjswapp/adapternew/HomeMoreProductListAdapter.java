/*
 * Shows advertisement items as a product image with its name underneath, while the brief text is
 * always blank. Item ids follow the position, and the row count covers only the data list.
 */
package com.caltanex.app.newhjswapp.adapternew;

import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.Advertisements;

import java.util.List;

public class HomeMoreProductListAdapter extends BaseQuickAdapter<Advertisements, BaseViewHolder> {

    private List<Advertisements> productList;


    public HomeMoreProductListAdapter(@Nullable List<Advertisements> data) {
        super(R.layout.dailylist_img_item, data);
        productList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Advertisements item) {

        // Cleared on every bind so that a reused view holder never keeps text from an earlier row.
        helper.setText(R.id.dailylistBrief,"");
        helper.setText(R.id.dailylistName,item.getProductName());

        Glide.with(mContext)
                .load(item.getImage())
                .error(R.drawable.default_image)
                .into((ImageView) helper.getView(R.id.product_image_view));

    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not something tied to the item, so inserting or removing items
        // shifts the ids of every later row.
        return position;
    }

    /**
     * Any header, footer or load-more rows the base adapter could add are left out of this count.
     */
    @Override
    public int getItemCount() {
        // The count comes from the adapter's current data list.
        return getData().size();
    }
}
