/*
 * Generated-style binder that copies the recycler view and the refresh layout from the inflated
 * view into the fragment's package-private fields, and nulls both again on unbind.
 */
package com.caltanex.app.newhjswapp.fragmentnew;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.caltanex.app.R;

public class VideoGuanZong3Fragment$$ViewBinder<T extends VideoGuanZong3Fragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field text when the id is absent, so the layout
        // inflated by the fragment must contain both ids.
        view = finder.findRequiredView(source, R.id.rvRecyclerView, "field 'rvRecyclerView'");
        target.rvRecyclerView = finder.castView(view, R.id.rvRecyclerView, "field 'rvRecyclerView'");
        view = finder.findRequiredView(source, R.id.srlRefresh, "field 'srlRefresh'");
        target.srlRefresh = finder.castView(view, R.id.srlRefresh, "field 'srlRefresh'");
    }

    @Override
    public void unbind(T target) {
        target.rvRecyclerView = null;
        target.srlRefresh = null;
    }
}
