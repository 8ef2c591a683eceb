package com.caltanex.app.newhjswapp.activitynew;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltanex.app.R;
import com.caltanex.app.WebListActivity;
import com.caltanex.app.bean.Result;
import com.caltanex.app.newhjswapp.adapternew.HomeDiscountListAdapter;
import com.caltanex.app.newhjswapp.beannew.FlashSales;
import com.caltanex.app.newhjswapp.beannew.MadJobs;
import com.caltanex.app.webservice.AdvertisementWebService;

import java.util.ArrayList;
import java.util.List;

/**
 * The flash sale ("title"): one tab a MadJobs, whose type (1 on now, 2 starting, 3 tomorrow) is sent as the time type
 * and the flash-sale type, the pair by which the adapter shows a sale not yet started (2) with its start time and none
 * sold; a row opens its product.
 */
public class ProductTabListActivity extends WebListActivity<FlashSales> {
    private int timeType;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setList(R.layout.activity_product_tab_list, getIntent().getStringExtra("title"));
        RadioGroup tabs = findViewById(R.id.rgTabs);
        for (MadJobs tab : (List<MadJobs>) getIntent().getSerializableExtra("MadJobs")) {
            RadioButton button = new RadioButton(this);
            button.setText(tab.getName());
            button.setOnClickListener(v -> showTab(Integer.parseInt(tab.getType())));
            tabs.addView(button, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        tabs.getChildAt(0).performClick();
    }

    private void showTab(int type) {
        timeType = type;
        HomeDiscountListAdapter rows = new HomeDiscountListAdapter(new ArrayList<>(), type, type);
        rows.setOnItemChildClickListener((adapter, view, position) -> startActivity(new Intent(mContext, ProductDetailsNewActivity.class)
                .putExtra("PRODUCT_CODE", rows.getData().get(position).getProductCode())));
        setAdapter(rows);
    }

    @Override
    protected Result query(int page) {
        AdvertisementWebService service = new AdvertisementWebService();
        return service.doQueryFlashSaleTimeProducts(timeType, timeType, service.getDefaultPageSize(), page);
    }

    @Override
    protected List<FlashSales> rows(Result result) {
        return result.getResponseObjectList(FlashSales.class, "content.FlashSales");
    }
}
