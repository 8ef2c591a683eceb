package com.caltanex.app.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/** A list view's rows over a list the screen keeps; subclasses make each row's view. */
abstract class RowListAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final List<T> list;

    RowListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
