/*
 * Binds each order-list row to one shared layout and fills its left and right text by item type.
 * Type 1 shows the code and status, type 2 the product lines, and any other type the creation time
 * with the item count and total. Each row reads the whole OrderList it wraps, so the three rows of
 * one order show different parts of the same data.
 */
package com.caltanex.app.newhjswapp.adapternew;

import com.caltanex.app.R;
import com.caltanex.app.newhjswapp.beannew.OrderDetails;
import com.caltanex.app.newhjswapp.beannew.OrderList;
import com.caltanex.app.newhjswapp.beannew.OrdersAndDetailBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/** The order list, three rows an order: head (code, status), products, foot (count, total); a row opens the order. */
public class AllOrderMallNewAdapter extends BaseMultiItemQuickAdapter<OrdersAndDetailBean, BaseViewHolder> implements LoadMoreModule {
    public AllOrderMallNewAdapter(List<OrdersAndDetailBean> data) {
        super(data);
        // All three types use the same layout, so only the text put into it differs between rows.
        addItemType(1, R.layout.item_all_order_mall);
        addItemType(2, R.layout.item_all_order_mall);
        addItemType(3, R.layout.item_all_order_mall);
        addChildClickViewIds(R.id.layoutAll);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrdersAndDetailBean item) {
        OrderList order = item.getOrderLists();
        List<OrderDetails> details = order.getOrderDetails();
        if (item.getItemType() == 1) {
            helper.setText(R.id.tvLeft, "订单号：" + order.getOrderCode()).setText(R.id.tvRight, order.getStatus());
        } else if (item.getItemType() == 2) {
            StringBuilder names = new StringBuilder();
            // Builds one line per product, e.g. "Tea x2\nCup x1\n"; the trim below drops the final
            // newline.
            for (OrderDetails d : details) names.append(d.getProductName()).append(" x").append(d.getQty()).append('\n');
            // The right text is cleared so a recycled view does not keep an earlier row's status.
            helper.setText(R.id.tvLeft, names.toString().trim()).setText(R.id.tvRight, "");
        } else {
            int count = 0;
            // Qty is a string and each one must parse as an int; with quantities "2" and "1" the
            // foot reads 共3件.
            for (OrderDetails d : details) count += Integer.parseInt(d.getQty());
            helper.setText(R.id.tvLeft, order.getCreationTime()).setText(R.id.tvRight, "共" + count + "件 合计：¥" + order.getTotalAmount());
        }
    }
}
