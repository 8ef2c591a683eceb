package com.caltanex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltanex.app.R;
import com.caltanex.app.bean.LogisticsInfo;

import java.util.List;

/** The tracking timeline of a parcel: one row per step, its text and time. */
public class LogisticsAdapter extends BaseAdapter {
    private final List<LogisticsInfo> list;
    private final Context context;

    public LogisticsAdapter(List<LogisticsInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LogisticsInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_logistics, null);
        ((TextView) view.findViewById(R.id.tvContext)).setText(getItem(position).getContext());
        ((TextView) view.findViewById(R.id.tvTime)).setText(getItem(position).getTime());
        return view;
    }
}
