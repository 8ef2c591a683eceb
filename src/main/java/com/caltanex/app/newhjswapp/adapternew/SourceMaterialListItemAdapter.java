/*
 * Shows one image per file name, loaded from the API host's SourceMaterial image path. When
 * setVideo(true) is called, the ivVideo view is shown over the image at position 0 and hidden on
 * every other row. layoutAll taps go to the child-click listener that SourceMaterialListAdapter
 * sets.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.api.ApiConfig;

import java.util.List;

public class SourceMaterialListItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private boolean isVideo = false;

    public SourceMaterialListItemAdapter(List<String> data) {
        super(R.layout.sourcemateriallistitem, data);
    }

    /**
     * Returns this for chaining; call it before rows bind, since convert reads the flag for each
     * row.
     */
    public SourceMaterialListItemAdapter setVideo(boolean isVideo) {
        this.isVideo = isVideo;
        return this;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.layoutAll);
        // With this BaseViewHolder, setGone(id, true) makes the view visible and false makes it
        // gone, so ivVideo shows only at position 0 of a video entry.
        if (helper.getLayoutPosition() == 0 && isVideo){
            helper.setGone(R.id.ivVideo, true);
        }else {
            helper.setGone(R.id.ivVideo, false);
        }
        Glide.with(mContext).load(ApiConfig.getHost() + "/Images/Product/SourceMaterial/" + item).into((ImageView) helper.getView(R.id.ivImg));
    }
}
