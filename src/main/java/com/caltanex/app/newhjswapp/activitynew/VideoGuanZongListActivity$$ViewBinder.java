/*
 * Wires the views of VideoGuanZongListActivity's layout into its fields and attaches two click
 * handlers, following ButterKnife's ViewBinder contract. bind resolves each id from the source,
 * casts it to the field's declared type and assigns it. unbind clears the same fields. bind has to
 * run before the activity touches any of these fields, and that happens when the activity calls
 * ButterKnife.bind(this).
 */
package com.caltanex.app.newhjswapp.activitynew;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltanex.app.R;

/**
 * The target is typed as the activity subclass, so this code can write the activity's
 * package-private view fields directly.
 */
public class VideoGuanZongListActivity$$ViewBinder<T extends com.caltanex.app.newhjswapp.activitynew.VideoGuanZongListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines finds a required view and then
    // casts it, and the quoted text is what the error names if the id is absent or the view has
    // the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.right_more, "field 'rightMore'");
    target.rightMore = finder.castView(view, R.id.right_more, "field 'rightMore'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rvIncludeRecyclerView, "field 'rvIncludeRecyclerView'");
    target.rvIncludeRecyclerView = finder.castView(view, R.id.rvIncludeRecyclerView, "field 'rvIncludeRecyclerView'");
    // The description names both the field and the click method because this view also gets a
    // listener below.
    view = finder.findRequiredView(source, R.id.tvNewVideo, "field 'tvNewVideo' and method 'onViewClicked'");
    target.tvNewVideo = finder.castView(view, R.id.tvNewVideo, "field 'tvNewVideo'");
    // DebouncingOnClickListener drops rapid repeat taps before doClick runs; the activity's
    // onViewClicked adds its own one-second guard on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rvPlayback, "field 'rvPlayback'");
    target.rvPlayback = finder.castView(view, R.id.rvPlayback, "field 'rvPlayback'");
    view = finder.findRequiredView(source, R.id.tvLabel, "field 'tvLabel'");
    target.tvLabel = finder.castView(view, R.id.tvLabel, "field 'tvLabel'");
    view = finder.findRequiredView(source, R.id.tvLabel2, "field 'tvLabel2'");
    target.tvLabel2 = finder.castView(view, R.id.tvLabel2, "field 'tvLabel2'");
    view = finder.findRequiredView(source, R.id.tvLabel3, "field 'tvLabel3'");
    target.tvLabel3 = finder.castView(view, R.id.tvLabel3, "field 'tvLabel3'");
    view = finder.findRequiredView(source, R.id.rvPreRecyclerView, "field 'rvPreRecyclerView'");
    target.rvPreRecyclerView = finder.castView(view, R.id.rvPreRecyclerView, "field 'rvPreRecyclerView'");
    view = finder.findRequiredView(source, R.id.layoutLoading, "field 'layoutLoading'");
    target.layoutLoading = finder.castView(view, R.id.layoutLoading, "field 'layoutLoading'");
    view = finder.findRequiredView(source, R.id.tvApplyVideo, "field 'tvApplyVideo' and method 'onApplyVideo'");
    target.tvApplyVideo = finder.castView(view, R.id.tvApplyVideo, "field 'tvApplyVideo'");
    // Same pattern for the apply button, which routes to onApplyVideo.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyVideo();
      }
    });
  }

  /**
   * Sets all thirteen bound fields back to null so the activity stops holding the views; the click
   * listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.leftBack = null;
    target.toolbarTitle = null;
    target.rightMore = null;
    target.toolbar = null;
    target.rvIncludeRecyclerView = null;
    target.tvNewVideo = null;
    target.rvPlayback = null;
    target.tvLabel = null;
    target.tvLabel2 = null;
    target.tvLabel3 = null;
    target.rvPreRecyclerView = null;
    target.layoutLoading = null;
    target.tvApplyVideo = null;
  }
}
