package com.caltanex.app.newhjswapp.adapternew;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.RoomInfo;
import com.caltanex.app.R;

import java.util.List;

import org.json.JSONObject;

public class VideoGuanZongListAdapter extends BaseQuickAdapter<RoomInfo, BaseViewHolder> {

    public VideoGuanZongListAdapter(List<RoomInfo> data) {
        super(R.layout.item_video_guan_zong_list, data);
        addChildClickViewIds(R.id.layoutAll);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomInfo item) {
        try {
            // roomInfo must be a JSON string holding both roomName and cover. A parse error or a
            // missing key is logged, and this row's name and cover are cleared.
            JSONObject dataJson = new JSONObject(item.roomInfo);
            String roomName = dataJson.getString("roomName");
            String cover = dataJson.getString("cover");
            helper.setText(R.id.tvNickName, roomName)
                    .setText(R.id.tvState, "直播中");

            Glide.with(getContext()).load(cover).centerCrop().into((ImageView) helper.getView(R.id.ivImg));
        } catch (Exception e) {
            e.printStackTrace();
            helper.setText(R.id.tvNickName, "");
            Glide.with(getContext()).clear((ImageView) helper.getView(R.id.ivImg));
        }
    }
}
