/*
 * ButterKnife binder for the upcoming-rooms fragment: it assigns the grid and refresh views from
 * the layout to the fragment's fields on bind and sets both back to null on unbind.
 */
package com.caltanex.app.newhjswapp.fragmentnew;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.caltanex.app.R;

public class VideoGuanZong2Fragment$$ViewBinder<T extends com.caltanex.app.newhjswapp.fragmentnew.VideoGuanZong2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If either id is missing from source, findRequiredView fails with the quoted field name.
    view = (View) finder.findRequiredView(source, R.id.rvRecyclerView, "field 'rvRecyclerView'");
    target.rvRecyclerView = (RecyclerView) finder.castView(view, R.id.rvRecyclerView, "field 'rvRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.srlRefresh, "field 'srlRefresh'");
    target.srlRefresh = (SwipeRefreshLayout) finder.castView(view, R.id.srlRefresh, "field 'srlRefresh'");
  }

  @Override
  public void unbind(T target) {
    // Reached through ButterKnife.unbind in onDestroyView, so the fields are only usable while the
    // view exists.
    target.rvRecyclerView = null;
    target.srlRefresh = null;
  }
}
