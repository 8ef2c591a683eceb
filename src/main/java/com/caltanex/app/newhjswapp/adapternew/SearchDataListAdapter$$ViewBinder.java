/*
 * Binds the two image fields of a SearchDataListAdapter from a source view. bind looks up each
 * required view by id and casts it into the target's field, and unbind sets both fields back to
 * null.
 */
package com.caltanex.app.newhjswapp.adapternew;

import android.view.View;

import butterknife.ButterKnife;

import com.caltanex.app.R;

public class SearchDataListAdapter$$ViewBinder<T extends com.caltanex.app.newhjswapp.adapternew.SearchDataListAdapter> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the bound layout must contain both
    // ImgAddShop and ImgSellOut.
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
