package com.caltanex.app.newhjswapp.beannew;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** One row of the order list: an order's head (1), its products (2) or its foot (3). */
public class OrdersAndDetailBean implements MultiItemEntity {
    private final int itemType;
    private final int spanSize;
    private final OrderList orderLists;

    public OrdersAndDetailBean(int itemType, int spanSize, OrderList orderLists) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.orderLists = orderLists;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public OrderList getOrderLists() {
        return orderLists;
    }
}
