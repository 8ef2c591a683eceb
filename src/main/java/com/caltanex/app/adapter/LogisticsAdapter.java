/*
 * Fills item_logistics rows with each tracking step's text and time, reusing recycled row views;
 * its constructor takes the list before the context, the reverse of RowListAdapter's.
 */
package com.caltanex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanex.app.R;
import com.caltanex.app.bean.LogisticsInfo;

import java.util.List;

/** The tracking timeline of a parcel: one row per step, its text and time. */
public class LogisticsAdapter extends RowListAdapter<LogisticsInfo> {

    public LogisticsAdapter(List<LogisticsInfo> list, Context context) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is assumed to be an item_logistics row, because tvContext and tvTime are
        // looked up without checks.
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_logistics, null);
        ((TextView) view.findViewById(R.id.tvContext)).setText(getItem(position).getContext());
        ((TextView) view.findViewById(R.id.tvTime)).setText(getItem(position).getTime());
        return view;
    }
}
