/*
 * Binds products into horizontal cards showing the name, the group-buy amount, the original price
 * struck through, a thumbnail and a label. The order-type string given to the constructor picks
 * the label text for every row. Taps on the thumbnail are reported as item-child clicks.
 */
package com.caltanex.app.newhjswapp.adapternew;

import androidx.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.Products;
import com.caltanex.app.util.MyUtils;

import java.util.List;

public class HomeTransverseAdapter extends BaseQuickAdapter<Products, BaseViewHolder> {

    /**
     * Compared with equals in convert, so the value passed to the constructor must not be null.
     */
    String mOrderType = "";
    List<Products> mList;

    public HomeTransverseAdapter(String orderType,@Nullable List<Products> data) {
        super(R.layout.item_home_product, data);
        mList = data;
        mOrderType = orderType;
    }

    @Override
    protected void convert(BaseViewHolder helper, Products item) {
        helper.setText(R.id.tvName, item.getProductName())
                .setText(R.id.tvPrice, "¥ " + MyUtils.onRemoveDecimal(item.getGroupBuyAmount()))
                .setText(R.id.tvOldPrice, "¥ " + MyUtils.onRemoveDecimal(item.getPrice()));
        TextView tvOldPrice = helper.getView(R.id.tvOldPrice);
        tvOldPrice.getPaint().setStrikeThruText(true);
        // Logs each thumbnail URL at info level on every bind, using the TAG field inherited from
        // the base adapter.
        Log.i(TAG, "convert: >>>>>>>>>>>>"+item.getThumbImage());
        Glide.with(mContext)
                .load(item.getThumbImage())
                .error(R.drawable.pictures_no)
                .into((ImageView) helper.getView(R.id.ivIcon));
        helper.addOnClickListener(R.id.ivIcon);
        // "1" and "2" select the two price labels; any other value, including the empty default,
        // gets the buy-now label.
        if(mOrderType.equals("1")){
            helper.setText(R.id.tvTip,"疯抢价");
        }else if(mOrderType.equals("2")){
            helper.setText(R.id.tvTip,"拼购价");
        }else{
            helper.setText(R.id.tvTip,"立即购买");
        }
    }
}
