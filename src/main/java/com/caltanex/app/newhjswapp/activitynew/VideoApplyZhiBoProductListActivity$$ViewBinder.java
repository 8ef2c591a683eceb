/*
 * Connects the activity's view fields to its layout and wires up its click handling, as a
 * ButterKnife binder. bind looks up each required view in the source by id, casts it to the
 * field's type and stores it on the target. The confirm text and both radio buttons also get a
 * debouncing listener that forwards the clicked view to the target's onViewClicked. unbind nulls
 * the same eight fields so the target stops holding these view references.
 */
package com.caltanex.app.newhjswapp.activitynew;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltanex.app.R;

public class VideoApplyZhiBoProductListActivity$$ViewBinder<T extends VideoApplyZhiBoProductListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the source, and the quoted description names
   * the field and method in that failure, so a layout missing any of these ids stops binding here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = finder.castView(view, R.id.tvConfirm, "field 'tvConfirm'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // on confirm reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rvProductList, "field 'rvProductList'");
    target.rvProductList = finder.castView(view, R.id.rvProductList, "field 'rvProductList'");
    view = finder.findRequiredView(source, R.id.rvSelected, "field 'rvSelected'");
    target.rvSelected = finder.castView(view, R.id.rvSelected, "field 'rvSelected'");
    view = finder.findRequiredView(source, R.id.rbProductList, "field 'rbProductList' and method 'onViewClicked'");
    target.rbProductList = finder.castView(view, R.id.rbProductList, "field 'rbProductList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rbSelected, "field 'rbSelected' and method 'onViewClicked'");
    target.rbSelected = finder.castView(view, R.id.rbSelected, "field 'rbSelected'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind remain attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.toolbarTitle = null;
    target.tvConfirm = null;
    target.toolbar = null;
    target.rvProductList = null;
    target.rvSelected = null;
    target.rbProductList = null;
    target.rbSelected = null;
  }
}
