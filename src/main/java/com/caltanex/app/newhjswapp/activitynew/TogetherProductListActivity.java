/*
 * A WebListActivity of group buys, titled by the extra "title". query fetches a page of group-buy
 * products, and rows reads them from content.GroupBuyProducts. Tapping a child view of a row opens
 * ProductDetailsNewActivity with that product's code and its group-buy id, under
 * GroupBuyProducts.sGroupBuyProductsId.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.content.Intent;
import android.os.Bundle;

import com.caltanex.app.R;
import com.caltanex.app.WebListActivity;
import com.caltanex.app.bean.Result;
import com.caltanex.app.newhjswapp.adapternew.TogetherProductListAdapter;
import com.caltanex.app.newhjswapp.beannew.GroupBuyProducts;
import com.caltanex.app.webservice.AdvertisementWebService;

import java.util.ArrayList;
import java.util.List;

/** The group buys ("title"); a row opens its product, with the group buy's id. */
public class TogetherProductListActivity extends WebListActivity<GroupBuyProducts> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setList(R.layout.include_srl_rv_titlte, getIntent().getStringExtra("title"));
        TogetherProductListAdapter rows = new TogetherProductListAdapter(new ArrayList<>());
        rows.setOnItemChildClickListener((adapter, view, position) -> {
            // The row is read from the adapter's own data by position, so it matches the row that
            // was tapped.
            GroupBuyProducts item = rows.getData().get(position);
            startActivity(new Intent(mContext, ProductDetailsNewActivity.class).putExtra("PRODUCT_CODE", item.getProductCode())
                    .putExtra(GroupBuyProducts.sGroupBuyProductsId, item.getGroupBuyProductId()));
        });
        setAdapter(rows);
    }

    @Override
    protected Result query(int page) {
        // The page number is passed straight through to the service.
        return new AdvertisementWebService().doQueryGroupBuyProducts(page);
    }

    @Override
    protected List<GroupBuyProducts> rows(Result result) {
        return result.getResponseObjectList(GroupBuyProducts.class, "content.GroupBuyProducts");
    }
}
