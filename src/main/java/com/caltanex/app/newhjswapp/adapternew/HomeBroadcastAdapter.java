package com.caltanex.app.newhjswapp.adapternew;

import com.caltanex.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.widget.RoomListViewAdapter;

import java.util.ArrayList;

/** A live room's chat lines: the sender (none for a notice such as a welcome) and the text. */
public class HomeBroadcastAdapter extends BaseQuickAdapter<RoomListViewAdapter.TextChatMsg, BaseViewHolder> {
    public HomeBroadcastAdapter(ArrayList<RoomListViewAdapter.TextChatMsg> data) {
        super(R.layout.item_home_broadcast, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomListViewAdapter.TextChatMsg item) {
        String name = item.getName() == null || item.getName().isEmpty() ? "" : item.getName() + "：";
        helper.setText(R.id.tvContent, name + item.getMsg());
    }
}
