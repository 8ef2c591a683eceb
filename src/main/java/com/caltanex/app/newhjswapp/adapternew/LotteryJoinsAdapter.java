/*
 * Shows lottery entries with the product name, the price struck through, the entry date, an image
 * and one status view. The status is invalid, a redeem button, or redeemed, decided by the two
 * booleans on each entry. Clicks on layoutAll go to the item-child listener.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.bean.LotteryJoins;

import java.util.List;

public class LotteryJoinsAdapter extends BaseQuickAdapter<LotteryJoins, BaseViewHolder> {

    public LotteryJoinsAdapter(@Nullable List<LotteryJoins> data) {
        super(R.layout.item_lottery_joins, data);
        addChildClickViewIds(R.id.layoutAll);
    }

    @Override
    protected void convert(BaseViewHolder helper, LotteryJoins item) {

        // Both status views are hidden first so a reused holder never keeps the status of an
        // earlier row.
        helper.setGone(R.id.layoutAll, true)
                .setGone(R.id.tvConverted, true);
        // Invalid wins over everything; a valid entry shows the redeem button if not yet received,
        // otherwise the redeemed text; exactly one view is shown.
        if (!item.getIsValid()) {
            helper.setText(R.id.tvConverted, "无效").setGone(R.id.tvConverted, false);
        } else {
            if (!item.getIsReceive()) {
                // setText on layoutAll needs that view to be a TextView in item_lottery_joins.
                helper.setText(R.id.layoutAll, "去兑换").setGone(R.id.layoutAll, false);
            } else {
                helper.setText(R.id.tvConverted, "已兑换").setGone(R.id.tvConverted, false);
            }
        }

        helper.setText(R.id.tvProductName, item.getProductName())
                .setText(R.id.tvOldAmount, "¥" + item.getDiscountPrice())
                .setText(R.id.tvDay, "录入日期：" + item.getCreationTime());

        Glide.with(getContext())
                .load(item.getImage())
                .error(R.drawable.default_image)
                .into((ImageView) helper.getView(R.id.ivProductImg));

        TextView tvOldAmount = helper.getView(R.id.tvOldAmount);
        // setFlags replaces all paint flags with just anti-aliasing and strike-through, rather
        // than adding to the ones already set.
        tvOldAmount.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    }

}
