/*
 * Fills a WebListActivity with delivery orders. query asks the web service for a page with every
 * filter empty, and rows reads the DeliveryOrders list from the result. Each row is plain text.
 */
package com.caltanex.app;

import android.os.Bundle;

import com.caltanex.app.bean.DeliveryOrders;
import com.caltanex.app.bean.Result;
import com.caltanex.app.webservice.DeliveryOrderWebService;

import java.util.List;

/** The member's delivery orders: each one's order, carrier and parcels. */
public class DeliveryOrderListActivity extends WebListActivity<DeliveryOrders> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setList(R.layout.include_srl_rv_titlte, "发货单");
        // Each row puts the delivery code, the order code, the carrier with its tracking code, and
        // the time on separate lines.
        setAdapter(new TextRows<>(item -> "发货单号：" + item.getDeliveryOrderCode() + "\n订单号：" + item.getOrderCode()
                + "\n" + item.getExpressCompanyName() + " " + item.getExpressSerialCode() + "\n" + item.getCreationTime()));
    }

    @Override
    protected Result query(int page) {
        return new DeliveryOrderWebService().doQuery("", "", "", "", page);
    }

    @Override
    protected List<DeliveryOrders> rows(Result result) {
        return result.getResponseObjectList(DeliveryOrders.class, "content.DeliveryOrders");
    }
}
