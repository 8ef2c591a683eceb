/*
 * Wires the live-broadcast prepare screen's layout to its activity. bind looks up each view by
 * resource id in the given source, casts it to the target field's type and stores it. It also
 * attaches a debouncing click listener to six views, and each of them forwards to the activity's
 * single onViewClicked handler, which branches on the view id. unbind clears the same fifteen view
 * fields. bind must run after the layout is set and before any field is read.
 */
package com.caltanex.app.newhjswapp.activitynew;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltanex.app.R;

/**
 * Generic over T so the same binding serves subclasses of the activity; fields are assigned
 * directly, so they cannot be private in the activity.
 */
public class VideoZhiBoPrepareActivity$$ViewBinder<T extends VideoZhiBoPrepareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each lookup below overwrites it before the cast or
    // listener that uses it.
    View view;
    // findRequiredView throws an exception naming the quoted description when the id is missing
    // from the layout, so dropping any of these ids fails inside bind instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.right_more, "field 'rightMore'");
    target.rightMore = finder.castView(view, R.id.right_more, "field 'rightMore'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // ivCover both fills a field and gets a click listener; the listener captures target, so it
    // keeps calling onViewClicked for as long as the view holds it.
    view = finder.findRequiredView(source, R.id.ivCover, "field 'ivCover' and method 'onViewClicked'");
    target.ivCover = finder.castView(view, R.id.ivCover, "field 'ivCover'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap on these views reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvPicTips, "field 'tvPicTips'");
    target.tvPicTips = finder.castView(view, R.id.tvPicTips, "field 'tvPicTips'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvDescription, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tvDescription, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.tvPublish, "field 'tvPublish' and method 'onViewClicked'");
    target.tvPublish = finder.castView(view, R.id.tvPublish, "field 'tvPublish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The check box toggles its own checked state before the click reaches the listener, and
    // onViewClicked depends on that when it shows or hides the date row.
    view = finder.findRequiredView(source, R.id.cbPreBroadcast, "field 'cbPreBroadcast' and method 'onViewClicked'");
    target.cbPreBroadcast = finder.castView(view, R.id.cbPreBroadcast, "field 'cbPreBroadcast'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutPreBroadcast, "field 'layoutPreBroadcast'");
    target.layoutPreBroadcast = finder.castView(view, R.id.layoutPreBroadcast, "field 'layoutPreBroadcast'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvHoursMinutes, "field 'tvHoursMinutes' and method 'onViewClicked'");
    target.tvHoursMinutes = finder.castView(view, R.id.tvHoursMinutes, "field 'tvHoursMinutes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutDate, "field 'layoutDate'");
    target.layoutDate = finder.castView(view, R.id.layoutDate, "field 'layoutDate'");
    view = finder.findRequiredView(source, R.id.layoutLoading, "field 'layoutLoading'");
    target.layoutLoading = finder.castView(view, R.id.layoutLoading, "field 'layoutLoading'");
    // tvSelectProduct is bound only for its click; no field holds it, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tvSelectProduct, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears only the field references, so the activity no longer holds the views; the click
   * listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.leftBack = null;
    target.toolbarTitle = null;
    target.rightMore = null;
    target.toolbar = null;
    target.ivCover = null;
    target.tvPicTips = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.tvPublish = null;
    target.cbPreBroadcast = null;
    target.layoutPreBroadcast = null;
    target.tvDate = null;
    target.tvHoursMinutes = null;
    target.layoutDate = null;
    target.layoutLoading = null;
  }
}
