/*
 * Binds the six views of the stock product list screen into its activity's fields and clears them
 * again. bind finds each view by resource id with findRequiredView, whose text names the field in
 * the error raised when the id is absent, then castView assigns it to the field's type. unbind
 * nulls the same six fields.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.view.View;

import butterknife.ButterKnife;

import com.caltanex.app.R;

public class LiveProductListInventoryActivity$$ViewBinder<T extends com.caltanex.app.newhjswapp.activitynew.LiveProductListInventoryActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. No click handlers are wired here, because row
        // clicks are set up in the activity.
        View view;
        view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
        target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
        target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
        view = finder.findRequiredView(source, R.id.right_more, "field 'rightMore'");
        target.rightMore = finder.castView(view, R.id.right_more, "field 'rightMore'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.rvRecyclerView, "field 'rvRecyclerView'");
        target.rvRecyclerView = finder.castView(view, R.id.rvRecyclerView, "field 'rvRecyclerView'");
        view = finder.findRequiredView(source, R.id.srlRefresh, "field 'srlRefresh'");
        target.srlRefresh = finder.castView(view, R.id.srlRefresh, "field 'srlRefresh'");
    }

    /**
     * Must clear every field that bind sets.
     */
    @Override
    public void unbind(T target) {
        target.leftBack = null;
        target.toolbarTitle = null;
        target.rightMore = null;
        target.toolbar = null;
        target.rvRecyclerView = null;
        target.srlRefresh = null;
    }
}
