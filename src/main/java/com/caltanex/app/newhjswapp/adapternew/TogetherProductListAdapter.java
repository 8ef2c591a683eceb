/*
 * Lists group-buy products with a name, a ¥ group price, a struck-through ¥ regular price and an
 * image that falls back to pictures_no. layoutGoSpellList is shown only while the current time is
 * inside the product's start-to-end window. Implementing LoadMoreModule gives the adapter the
 * library's load-more module for paging. layoutAll is registered once in the constructor for child
 * clicks.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.helper.DateHelper;
import com.caltanex.app.newhjswapp.beannew.GroupBuyProducts;

import java.util.List;

public class TogetherProductListAdapter extends BaseQuickAdapter<GroupBuyProducts, BaseViewHolder> implements LoadMoreModule {

    public TogetherProductListAdapter(List<GroupBuyProducts> data) {
        super(R.layout.item_together_productlist, data);
        addChildClickViewIds(R.id.layoutAll);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBuyProducts item) {
        // Start and end are parsed with date format 1 while the current time uses format 4; all
        // three become longs from getTimeToStamp and are compared directly.
        long startTime = DateHelper.getTimeToStamp(item.getStartTime(), DateHelper.getSimpleDateFormat(1));
        long endTime = DateHelper.getTimeToStamp(item.getEndTime(), DateHelper.getSimpleDateFormat(1));
        long dateTime = DateHelper.getTimeToStamp(DateHelper.getDateTime(), DateHelper.getSimpleDateFormat(4));
        // The window includes its start and excludes its end, so at exactly endTime the layout is
        // hidden. With this BaseViewHolder, setGone(id, false) shows the view.
        if (startTime <= dateTime && dateTime < endTime){
            helper.setGone(R.id.layoutGoSpellList, false);
        }else {
            helper.setGone(R.id.layoutGoSpellList, true);
        }
        helper.setText(R.id.tvProductName, item.getProductName())
                .setText(R.id.tvAmount, "¥ " + item.getGroupBuyPrice())
                .setText(R.id.tvOldAmount, "¥ " + item.getPrice());
        ((TextView)helper.getView(R.id.tvOldAmount)).getPaint().setStrikeThruText(true);
        Glide.with(getContext()).load(item.getImage()).error(R.drawable.pictures_no).fitCenter().into((ImageView) helper.getView(R.id.ivProductImg));
    }
}
