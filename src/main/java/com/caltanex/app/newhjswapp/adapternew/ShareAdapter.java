/*
 * Shows each share option as a name with an image loaded by Glide, using the bottom popup item
 * layout. layoutWXSceneSession is registered as a child-click view, so taps on it reach the
 * owner's item-child-click listener.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.ShareBean;

import java.util.List;

public class ShareAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {

    public ShareAdapter(List<ShareBean> data) {
        super(R.layout.item_custom_bottom_popup, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareBean item) {
        helper.setText(R.id.tvName, item.getName());
        Glide.with(mContext).load(item.getImg()).into((ImageView) helper.getView(R.id.ivImg));
        helper.addOnClickListener(R.id.layoutWXSceneSession);
    }
}
