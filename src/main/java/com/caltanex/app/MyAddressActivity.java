/*
 * Lists the user's saved shipping addresses and opens ShippingAddressActivity from the add-address
 * row. The list is fetched anew on every onResume, so coming back from adding an address shows it,
 * and reLoad lets other code trigger the same fetch. Each fetch detaches the empty view and shows
 * the loading state. When the request finishes, the empty view is put back and a new adapter is
 * installed over the returned addresses, or the adapter is removed on failure.
 */
package com.caltanex.app;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltanex.app.adapter.MyAddressAdapter;
import com.caltanex.app.bean.MyAddress;
import com.caltanex.app.bean.Result;
import com.caltanex.app.webservice.AddressWebService;

import java.util.List;

public class MyAddressActivity extends BaseActivity {

    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.addAddress)
    RelativeLayout addAddress;

    MyAddressAdapter myAddressAdapter;
    Context context;

    /**
     * 地址信息
     */
    List<MyAddress> myAddresses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shipping_address);
        ButterKnife.bind(this);
        setTitle("我的收货地址");
        enableBackPressed();
        setLayoutLoadingClick();
        context = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    public void reLoad() {
        load();
    }

    public void doAddress(){
        startActivity(new Intent(MyAddressActivity.this, ShippingAddressActivity.class));
    }

    private void load() {
        new AsyncTask<Void, Void, Result>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Detaching the empty view keeps the no-data placeholder from showing while the
                // request runs.
                listView.setEmptyView(null);
                loadingShow();
            }

            @Override
            protected Result doInBackground(Void... params) {
                return new AddressWebService().doGetAddress();
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                loadingHide();
                listView.setEmptyView(findViewById(R.id.view_list_no_data));
                if (result.isSuccess()) {
                    // Addresses are read from the response path content.Addresss, and a new
                    // adapter is built each time instead of updating the old one.
                    myAddresses = result.getResponseObjectList(MyAddress.class, "content.Addresss");
                    myAddressAdapter = new MyAddressAdapter(MyAddressActivity.this.context, myAddresses);
                    listView.setAdapter(myAddressAdapter);
                } else {
                    // With no adapter the list counts as empty, so the no-data view set above is
                    // shown.
                    listView.setAdapter(null);
                }
            }
        }.execute();
    }
}
