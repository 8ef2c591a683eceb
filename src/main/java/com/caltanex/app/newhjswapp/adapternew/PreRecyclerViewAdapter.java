/*
 * Lists scheduled live rooms with name, start time and cover image. A tap anywhere on a row goes
 * to the owner's child-click listener.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.AppLiveRooms;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/** Scheduled live rooms: name, start time and cover; a tap on the row opens the room's notice. */
public class PreRecyclerViewAdapter extends BaseQuickAdapter<AppLiveRooms, BaseViewHolder> {
    public PreRecyclerViewAdapter(List<AppLiveRooms> data) {
        super(R.layout.item_video_guan_zong_list, data);
        addChildClickViewIds(R.id.layoutAll);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppLiveRooms item) {
        // The state text is "预告 " followed by the start time string exactly as received, with no
        // date formatting.
        helper.setText(R.id.tvNickName, item.getRoomName()).setText(R.id.tvState, "预告 " + item.getStartTime());
        // The cover is cropped to fill the view; if it fails to load, vide_bg is shown.
        Glide.with(getContext()).load(item.getCover()).error(R.mipmap.vide_bg).centerCrop().into((ImageView) helper.getView(R.id.ivImg));
    }
}
