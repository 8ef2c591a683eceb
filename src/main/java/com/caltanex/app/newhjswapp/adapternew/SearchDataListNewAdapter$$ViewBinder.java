/*
 * Binds the two image fields of a SearchDataListNewAdapter from a source view. bind looks up and
 * casts each required view by id into the target, and unbind nulls both fields again.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.view.View;

import butterknife.ButterKnife;

import com.caltanex.app.R;

public class SearchDataListNewAdapter$$ViewBinder<T extends SearchDataListNewAdapter> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, so the item layout must define both ids.
    view = finder.findRequiredView(source, R.id.ImgAddShop, "field 'ImgAddShop'");
    target.ImgAddShop = finder.castView(view, R.id.ImgAddShop, "field 'ImgAddShop'");
    view = finder.findRequiredView(source, R.id.ImgSellOut, "field 'ImgSellOut'");
    target.ImgSellOut = finder.castView(view, R.id.ImgSellOut, "field 'ImgSellOut'");
  }

  @Override
  public void unbind(T target) {
    target.ImgAddShop = null;
    target.ImgSellOut = null;
  }
}
