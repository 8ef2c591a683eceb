/*
 * Shows a row of icons whose images are Android resource ids held in each SmallIcon, with clicks
 * on layoutAll reported to the item-child listener. The second constructor takes another layout,
 * which must still hold views with ids ivIcon and layoutAll.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.content.Context;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.bean.SmallIcon;

import java.util.List;

public class HomeSmallIconAdapter extends BaseQuickAdapter<SmallIcon, BaseViewHolder> {

    private Context context;
    List<SmallIcon> mSmallIconList;

    public HomeSmallIconAdapter(Context context,@Nullable List<SmallIcon> data) {
        super(R.layout.item_small_icon, data);
        addChildClickViewIds(R.id.layoutAll);
        mSmallIconList = data;
        this.context = context;
    }
    /**
     * Same setup as the first constructor except for the layout; convert still looks up ivIcon, so
     * any layout given here must contain it.
     */
    public HomeSmallIconAdapter(Context context, int layoutResId, @Nullable List<SmallIcon> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.layoutAll);
        mSmallIconList = data;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SmallIcon item) {
        // Integer.valueOf makes Glide treat the value as a drawable resource id rather than a path
        // or URL; if the load fails, pictures_no is shown instead.
        Glide.with(context)
                .load(Integer.valueOf(item.getImgIn()))
                .error(R.drawable.pictures_no)
                .into((ImageView) helper.getView(R.id.ivIcon));
    }
}
