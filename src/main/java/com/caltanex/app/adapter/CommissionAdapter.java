package com.caltanex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltanex.app.bean.Commission;
import com.caltanex.app.listener.ViewCommissionListener;

import java.util.List;

/** Commission rows of a list view; a tap hands the row to the listener. */
public class CommissionAdapter extends BaseAdapter {
    private final Context context;
    private final List<Commission> list;
    private final ViewCommissionListener listener;

    public CommissionAdapter(Context context, List<Commission> list, ViewCommissionListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Commission getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setText(String.valueOf(getItem(position)));
        tv.setOnClickListener(v -> listener.onViewCommission(getItem(position)));
        return tv;
    }
}
