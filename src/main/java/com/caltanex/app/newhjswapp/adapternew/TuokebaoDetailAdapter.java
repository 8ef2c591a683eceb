/*
 * Shows one row per TuoKeBaoDetails: avatar, member name and code, labelled phone, quantity, order
 * status, claim time formatted by DateHelper.DateTypeFormatting with arguments 2 and 4, and
 * labelled order code. tvCopy is registered for child clicks.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.helper.DateHelper;
import com.caltanex.app.newhjswapp.beannew.TuoKeBaoDetails;

import java.util.List;

public class TuokebaoDetailAdapter extends BaseQuickAdapter<TuoKeBaoDetails, BaseViewHolder> {

    public TuokebaoDetailAdapter(List<TuoKeBaoDetails> data) {
        super(R.layout.item_tuoke_bao_detail,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TuoKeBaoDetails item) {

        // head_bg is shown when the avatar fails to load.
        Glide.with(mContext).load(item.getHeadImgUrl()).error(R.drawable.head_bg).into((ImageView)helper.getView(R.id.ivHeadImg));
        helper.setText(R.id.tvFullName,item.getMemberName())
                .setText(R.id.tvMemberCode,item.getMemberCode())
                .setText(R.id.tvPhone,"手机号："+item.getMobilePhone())
                .setText(R.id.tvCount,item.getQty())
                .setText(R.id.tvOrderStatus,item.getOrderStatus())
                .setText(R.id.tvCreationTime,"领取时间："+ DateHelper.DateTypeFormatting(item.getOrderCreationTime(),2,4))
                .setText(R.id.tvOrderCode,"订单编号："+item.getOrderCode())
                .addOnClickListener(R.id.tvCopy)
        ;
        // equals is called on the order code itself, so the code must not be null. An empty code
        // hides tvCopy, and any other code shows it.
        helper.setGone(R.id.tvCopy,!item.getOrderCode().equals(""));
    }

}
