/*
 * Turns each Commission into one TextView row reading its kind, a plus sign and the amount, with
 * the time on a second line, and passes that row's item to the listener on a tap; the count and
 * items come from RowListAdapter.
 */
package com.caltanex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanex.app.bean.Commission;
import com.caltanex.app.listener.ViewCommissionListener;

import java.util.List;

/** Commission rows of a list view; a tap hands the row to the listener. */
public class CommissionAdapter extends RowListAdapter<Commission> {
    private final ViewCommissionListener listener;

    public CommissionAdapter(Context context, List<Commission> list, ViewCommissionListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView; otherwise a new one is built.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        Commission item = getItem(position);
        tv.setText(item.getCommissionTypeName() + "  +" + item.getAmount() + "\n" + item.getCreationTime());
        // The click listener is set again on every bind, so a recycled view reports the item at
        // its current position.
        tv.setOnClickListener(v -> listener.onViewCommission(getItem(position)));
        return tv;
    }
}
