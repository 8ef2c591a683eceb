package com.caltanex.app.ui;

import android.app.Activity;
import android.view.View;

import com.caltanex.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

/** Gives a list the "no data" view that it shows while it has no rows. */
public class ListNoDataView {
    private static final ListNoDataView instance = new ListNoDataView();

    public static ListNoDataView getInstance() {
        return instance;
    }

    public void setEmptyView(Activity activity, BaseQuickAdapter adapter) {
        adapter.setEmptyView(View.inflate(activity, R.layout.view_list_no_data, null));
    }
}
