/*
 * Connects MoreProductListActivity's view fields to the inflated layout and later releases them.
 * bind looks up each of nine view ids in source, requiring every one to be present, casts each
 * view to its field's type and stores it on the target; unbind sets the same nine fields back to
 * null.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.view.View;

import butterknife.ButterKnife;

import com.caltanex.app.R;

public class MoreProductListActivity$$ViewBinder<T extends com.caltanex.app.newhjswapp.activitynew.MoreProductListActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Must run after the layout is set, and the target's fields cannot be used before it. The
     * quoted text in each call names the field, so a missing id or a wrong view type is reported
     * against that field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, because each view is stored on the target right
        // after it is found.
        View view;
        view = finder.findRequiredView(source, R.id.Dailylist, "field 'Dailylist'");
        target.Dailylist = finder.castView(view, R.id.Dailylist, "field 'Dailylist'");
        view = finder.findRequiredView(source, R.id.easylayout, "field 'easylayout'");
        target.easylayout = finder.castView(view, R.id.easylayout, "field 'easylayout'");
        view = finder.findRequiredView(source, R.id.view_list_no_data, "field 'viewListNoData'");
        target.viewListNoData = finder.castView(view, R.id.view_list_no_data, "field 'viewListNoData'");
        view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
        target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
        target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
        view = finder.findRequiredView(source, R.id.right_more, "field 'rightMore'");
        target.rightMore = finder.castView(view, R.id.right_more, "field 'rightMore'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.rvTabRecycler, "field 'rvTabRecycler'");
        target.rvTabRecycler = finder.castView(view, R.id.rvTabRecycler, "field 'rvTabRecycler'");
        view = finder.findRequiredView(source, R.id.layoutLoading, "field 'layoutLoading'");
        target.layoutLoading = finder.castView(view, R.id.layoutLoading, "field 'layoutLoading'");
    }

    /**
     * Clearing the fields drops the target's references to the views, so any code that reads them
     * after this gets null.
     */
    @Override
    public void unbind(T target) {
        target.Dailylist = null;
        target.easylayout = null;
        target.viewListNoData = null;
        target.leftBack = null;
        target.toolbarTitle = null;
        target.rightMore = null;
        target.toolbar = null;
        target.rvTabRecycler = null;
        target.layoutLoading = null;
    }
}
