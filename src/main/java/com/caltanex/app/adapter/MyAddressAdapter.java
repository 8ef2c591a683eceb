/*
 * Fills item_my_address rows from saved addresses, putting consignee and phone, separated by two
 * spaces, on one line and the joined address parts on the other, reusing recycled row views.
 */
package com.caltanex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanex.app.R;
import com.caltanex.app.bean.MyAddress;

import java.util.List;

/** Saved addresses: consignee and phone over the full address. */
public class MyAddressAdapter extends RowListAdapter<MyAddress> {

    public MyAddressAdapter(Context context, List<MyAddress> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_my_address, null);
        // Fetched once per bind and used by both setText calls below.
        MyAddress item = getItem(position);
        ((TextView) view.findViewById(R.id.tvConsignee)).setText(item.getConsignee() + "  " + item.getMobilePhone());
        ((TextView) view.findViewById(R.id.tvAddress)).setText(item.getProvince() + item.getCity() + item.getCounty() + item.getAddress());
        return view;
    }
}
