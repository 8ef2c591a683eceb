/*
 * Binds the views of the live product inventory screen into its activity's fields and wires the
 * btNext button to onViewClicked. Each view is found by resource id with findRequiredView, whose
 * text names the field in the error raised when the id is missing. castView then assigns the view
 * to the field's type. unbind nulls the same six fields.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltanex.app.R;

public class LiveProductInventoryActivity$$ViewBinder<T extends com.caltanex.app.newhjswapp.activitynew.LiveProductInventoryActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
        // The description mentions both the field and the method because this view serves both.
        view = finder.findRequiredView(source, R.id.btNext, "field 'btNext' and method 'onViewClicked'");
        target.btNext = finder.castView(view, R.id.btNext, "field 'btNext'");
        // DebouncingOnClickListener ignores a click that follows right after another, so a quick
        // double tap opens the next screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    /**
     * Clears only the fields. The click listener stays on the btNext view.
     */
    @Override
    public void unbind(T target) {
        target.leftBack = null;
        target.toolbarTitle = null;
        target.rightMore = null;
        target.toolbar = null;
        target.rvRecyclerView = null;
        target.btNext = null;
    }
}
