/*
 * Binds MyAddressActivity's address list and add-address row. A tap on that row calls doAddress
 * through ButterKnife's debouncing listener, which drops repeat taps that arrive before the first
 * one is handled.
 */
package com.caltanex.app;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MyAddressActivity$$ViewBinder<T extends MyAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.addAddress, "field 'addAddress' and method 'doAddress'");
    target.addAddress = finder.castView(view, R.id.addAddress, "field 'addAddress'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doAddress();
        }
      });
  }

  /**
   * Only the two fields are cleared; the click listener stays set on the view.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.addAddress = null;
  }
}
