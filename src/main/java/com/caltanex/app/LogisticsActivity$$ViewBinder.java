/*
 * Connects the views of a LogisticsActivity layout to its fields and releases them again. bind
 * looks up each of the ten views by resource id in the given source, casts it to the type of the
 * matching field and stores it on the target. unbind sets those same ten fields back to null. The
 * quoted field names passed with each lookup are the descriptions ButterKnife reports when a view
 * is missing or has the wrong type.
 */
package com.caltanex.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.caltanex.app.custom.CustomNodeListView;

public class LogisticsActivity$$ViewBinder<T extends LogisticsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first requires the view to exist, so a layout lacking one of these ids
   * fails here instead of leaving a null field, and then casts the view to the field's declared
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ProductName, "field 'ProductName'");
    target.ProductName = finder.castView(view, R.id.ProductName, "field 'ProductName'");
    view = finder.findRequiredView(source, R.id.Specifications, "field 'Specifications'");
    target.Specifications = finder.castView(view, R.id.Specifications, "field 'Specifications'");
    view = finder.findRequiredView(source, R.id.Price, "field 'Price'");
    target.Price = finder.castView(view, R.id.Price, "field 'Price'");
    view = finder.findRequiredView(source, R.id.Count, "field 'Count'");
    target.Count = finder.castView(view, R.id.Count, "field 'Count'");
    view = finder.findRequiredView(source, R.id.layout_logistics, "field 'layout_logistics'");
    target.layout_logistics = finder.castView(view, R.id.layout_logistics, "field 'layout_logistics'");
    view = finder.findRequiredView(source, R.id.productImage, "field 'productImage'");
    target.productImage = finder.castView(view, R.id.productImage, "field 'productImage'");
    view = finder.findRequiredView(source, R.id.tvExpressCompany, "field 'tvExpressCompany'");
    target.tvExpressCompany = finder.castView(view, R.id.tvExpressCompany, "field 'tvExpressCompany'");
    view = finder.findRequiredView(source, R.id.tvExpressSerialCode, "field 'tvExpressSerialCode'");
    target.tvExpressSerialCode = finder.castView(view, R.id.tvExpressSerialCode, "field 'tvExpressSerialCode'");
    // The loading field comes from the dialog_loading_show id, and LogisticsActivity wraps it in a
    // LoadingView right after binding.
    view = finder.findRequiredView(source, R.id.dialog_loading_show, "field 'viewDialogLoading'");
    target.viewDialogLoading = finder.castView(view, R.id.dialog_loading_show, "field 'viewDialogLoading'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.ProductName = null;
    target.Specifications = null;
    target.Price = null;
    target.Count = null;
    target.layout_logistics = null;
    target.productImage = null;
    target.tvExpressCompany = null;
    target.tvExpressSerialCode = null;
    target.viewDialogLoading = null;
  }
}
