/*
 * Binds the loading layout, commission list and pull-to-refresh container of
 * MyCommissionListActivity to its fields, each found by id and cast to the field's type. unbind
 * sets all three back to null.
 */
package com.caltanex.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.caltanex.app.ui.PullToRefreshView;

public class MyCommissionListActivity$$ViewBinder<T extends MyCommissionListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This layout is the one the activity wraps in a LoadingView, so the layout must contain it.
    view = finder.findRequiredView(source, R.id.view_dialog_loading, "field 'viewDialogLoading'");
    target.viewDialogLoading = finder.castView(view, R.id.view_dialog_loading, "field 'viewDialogLoading'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'pullToRefreshView'");
    target.pullToRefreshView = finder.castView(view, R.id.refresh_view, "field 'pullToRefreshView'");
  }

  @Override public void unbind(T target) {
    target.viewDialogLoading = null;
    target.listView = null;
    target.pullToRefreshView = null;
  }
}
