/*
 * ButterKnife binder for ClassificationFragment. bind looks up three views by id in the source,
 * casts them into the fragment's fields and wires a debounced click on the search text to
 * onViewClicked. unbind clears the same fields so the fragment no longer holds the view hierarchy.
 */
package com.caltanex.app.newhjswapp.fragmentnew;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltanex.app.R;

public class ClassificationFragment$$ViewBinder<T extends ClassificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so the layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.tvSearch, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = finder.castView(view, R.id.tvSearch, "field 'tvSearch'");
    // The debouncing listener suppresses repeated clicks in quick succession, so rapid taps start
    // the search screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rvRecyclerView, "field 'rvRecyclerView'");
    target.rvRecyclerView = finder.castView(view, R.id.rvRecyclerView, "field 'rvRecyclerView'");
    view = finder.findRequiredView(source, R.id.flRightFrame, "field 'flRightFrame'");
    target.flRightFrame = finder.castView(view, R.id.flRightFrame, "field 'flRightFrame'");
  }

  @Override
  public void unbind(T target) {
    // Reached from onDestroyView through ButterKnife.unbind; after it the fields are null until
    // the next bind.
    target.tvSearch = null;
    target.rvRecyclerView = null;
    target.flRightFrame = null;
  }
}
