/*
 * Collects a new shipping address from six text fields and saves it on a pool thread when Save is
 * tapped. onCreate wires tvSave to save(), which reads the trimmed fields through text() and
 * passes them to AddressWebService.doSave. The answer's message is toasted either way, and the
 * screen closes only when the call succeeded, so a refused save leaves the form filled for another
 * try.
 */
package com.caltanex.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;

import com.caltanex.app.bean.Result;
import com.caltanex.app.webservice.AddressWebService;

/** A new shipping address: consignee, phone, province, city, county and street, saved through AddressWebService. */
public class ShippingAddressActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
        setTitle("新增收货地址");
        enableBackPressed();
        findViewById(R.id.tvSave).setOnClickListener(v -> save());
    }

    /**
     * Assumes the id names an EditText in activity_shipping_address; trimming sends a field of
     * only spaces as empty.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void save() {
        String consignee = text(R.id.etConsignee), phone = text(R.id.etMobilePhone), province = text(R.id.etProvince),
                city = text(R.id.etCity), county = text(R.id.etCounty), address = text(R.id.etAddress);
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                // Arguments go in the order consignee, address, phone, province, city, county,
                // which is not the form's order.
                return new AddressWebService().doSave("", consignee, address, phone, province, city, county, "false");
            }

            @Override
            protected void onPostExecute(Result result) {
                setToastTips(result.getMessage());
                if (result.isSuccess()) finish();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
