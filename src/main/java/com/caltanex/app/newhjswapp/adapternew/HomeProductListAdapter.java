/*
 * Renders each advertisement as one image from getADImage, cropped to fill and given rounded
 * corners, and the image is the click target. The context passed in is the one Glide loads with.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.content.Context;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.Advertisements;
import com.caltanex.app.ui.GlideRoundTransform;

import java.util.List;

public class HomeProductListAdapter extends BaseQuickAdapter<Advertisements, BaseViewHolder> {

    List<Advertisements> mList;
    private Context context;

    public HomeProductListAdapter(Context context,@Nullable List<Advertisements> data) {
        super(R.layout.item_product_list, data);
        mList = data;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Advertisements item) {



        // CenterCrop fills the view first, then GlideRoundTransform rounds the corners with radius
        // 10; a failed load shows pictures_no.
        Glide.with(context)
                .load(item.getADImage())
                .error(R.drawable.pictures_no)
                .fitCenter()
                .transform(new CenterCrop(context),new GlideRoundTransform(context,10))
                .into((ImageView)helper.getView(R.id.ivProductImg));

        // Registered on each bind so taps on the image reach the item-child click listener.
        helper.addOnClickListener(R.id.ivProductImg);
    }
}
