/*
 * Binds TxLiveResponseList playback entries into item_video_guan_zong_list, the layout the live
 * room list also uses, showing the basic-info name and the fixed state label 精彩回放. layoutAll child
 * clicks are registered once in the constructor.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.TxLiveResponseList;

import java.util.List;

public class VideoGuanZongPlaybackListAdapter extends BaseQuickAdapter<TxLiveResponseList, BaseViewHolder> {

    public VideoGuanZongPlaybackListAdapter(List<TxLiveResponseList> data) {
        super(R.layout.item_video_guan_zong_list, data);
        addChildClickViewIds(R.id.layoutAll);
    }

    @Override
    protected void convert(BaseViewHolder helper, TxLiveResponseList item) {
        helper.setText(R.id.tvNickName, item.getBasicInfo().getName())
                .setText(R.id.tvState, "精彩回放");
        // Only an exactly empty cover URL selects the bundled vide_bg image. Because the literal
        // comes first, a null URL does not throw here and takes the else branch.
        if ("".equals(item.getBasicInfo().getCoverUrl())) {
            Glide.with(getContext()).load(R.mipmap.vide_bg).centerCrop()
                    .into((ImageView) helper.getView(R.id.ivImg));
        } else {
            Glide.with(getContext()).load(item.getBasicInfo().getCoverUrl()).centerCrop()
                    .into((ImageView) helper.getView(R.id.ivImg));
        }
    }
}
