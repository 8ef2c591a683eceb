/*
 * Binds flash-sale items into list rows with a name, a fixed price label, the discount price, the
 * original price struck through, a time line, a sold-percentage bar and a product image loaded
 * with Glide. The two ints given to the constructor are fixed for the adapter's life and decide,
 * for every row, whether the start or the end time is shown and whether the percentage is forced
 * to zero. Implementing LoadMoreModule lets the list page in more items.
 */
package com.caltanex.app.newhjswapp.adapternew;

import androidx.annotation.Nullable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.FlashSales;

import java.util.List;
import java.util.Random;

public class HomeDiscountListAdapter extends BaseQuickAdapter<FlashSales, BaseViewHolder> implements LoadMoreModule {

    /**
     * Read only in convert, together with flashSaleType, to choose the time line and the
     * percentage rule.
     */
    int timeType;
    int flashSaleType;

    public HomeDiscountListAdapter(@Nullable List<FlashSales> data, int timeType, int flashSaleType) {
        super(R.layout.item_home_discount_list, data);
        // Clicks on layoutAll are reported through the item-child click listener rather than the
        // item click listener.
        addChildClickViewIds(R.id.layoutAll);
        this.timeType = timeType;
        this.flashSaleType = flashSaleType;
    }

    @Override
    protected void convert(BaseViewHolder helper, FlashSales item) {
        helper.setText(R.id.tvProductName, item.getProductName())
                .setText(R.id.tvLblAmount, "疯抢价")
                .setText(R.id.tvAmount, "¥ " + item.getDiscountPrice())
                .setText(R.id.tvOldAmount, "¥ " + item.getPrice());
        TextView tvOldAmount = helper.getView(R.id.tvOldAmount);
        // Strike-through is added to the existing paint flags on this TextView.
        tvOldAmount.getPaint().setStrikeThruText(true);



        // Sold percentage is random; sales that have not started yet show 0
        int num = new Random().nextInt(100);
        // Reduces to flashSaleType 2 with timeType 1 or 2; for example timeType 3 with
        // flashSaleType 2 takes the else branch, showing the end time and a random percentage.
        if ((timeType == 1 && flashSaleType == 2) || (timeType == 2 && flashSaleType == 2)) {
            num = 0;
            helper.setText(R.id.tvCreationTime, "开抢时间：" + item.getStartTime());
        } else {
            helper.setText(R.id.tvCreationTime, "结束时间：" + item.getEndTime());
        }
        ((ProgressBar) helper.getView(R.id.pbAlreadyRobbed)).setProgress(num);
        helper.setText(R.id.tvAlreadyRobbed, "已抢" + num + "%");
        // Glide shows pictures_no if the load fails, and fitCenter scales the whole image to fit
        // inside the view.
        Glide.with(getContext())
                .load(item.getImage())
                .error(R.drawable.pictures_no)
                .fitCenter()
                .into((ImageView) helper.getView(R.id.ivProductImg));
    }
}
