/*
 * Connects VideoApplyZhiBoActivity's view fields to the inflated layout through ButterKnife. bind
 * looks up each layout id in the source, casts the view to the field's declared type and assigns
 * it, and unbind clears the same twenty-one fields. Five of the views also get click listeners,
 * and all of them forward to the activity's single onViewClicked method, which tells them apart by
 * view id. bind has to run after the layout is set, because every lookup is required.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltanex.app.R;

/**
 * Sits in the activity's package so it can assign the activity's package-private fields directly;
 * T is bounded to that activity.
 */
public class VideoApplyZhiBoActivity$$ViewBinder<T extends com.caltanex.app.newhjswapp.activitynew.VideoApplyZhiBoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, which is the activity itself when
   * ButterKnife.bind(this) is used; the one view local is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted description if the id is missing from
    // the layout, so any missing id stops binding; castView then checks the view against the
    // field's type.
    view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
    target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.right_more, "field 'rightMore'");
    target.rightMore = finder.castView(view, R.id.right_more, "field 'rightMore'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ivImg, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.ivImg, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.etFullName, "field 'etFullName'");
    target.etFullName = finder.castView(view, R.id.etFullName, "field 'etFullName'");
    view = finder.findRequiredView(source, R.id.etMemberCode, "field 'etMemberCode'");
    target.etMemberCode = finder.castView(view, R.id.etMemberCode, "field 'etMemberCode'");
    view = finder.findRequiredView(source, R.id.layoutFullName, "field 'layoutFullName'");
    target.layoutFullName = finder.castView(view, R.id.layoutFullName, "field 'layoutFullName'");
    view = finder.findRequiredView(source, R.id.rgGender, "field 'rgGender'");
    target.rgGender = finder.castView(view, R.id.rgGender, "field 'rgGender'");
    view = finder.findRequiredView(source, R.id.etWxCode, "field 'etWxCode'");
    target.etWxCode = finder.castView(view, R.id.etWxCode, "field 'etWxCode'");
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.layoutGender, "field 'layoutGender'");
    target.layoutGender = finder.castView(view, R.id.layoutGender, "field 'layoutGender'");
    view = finder.findRequiredView(source, R.id.etIDCard, "field 'etIDCard'");
    target.etIDCard = finder.castView(view, R.id.etIDCard, "field 'etIDCard'");
    view = finder.findRequiredView(source, R.id.tvSelectAddress, "field 'tvSelectAddress'");
    target.tvSelectAddress = finder.castView(view, R.id.tvSelectAddress, "field 'tvSelectAddress'");
    // The description names both the field and onViewClicked because this view is bound to both;
    // the same view object receives the listener below.
    view = finder.findRequiredView(source, R.id.layoutSelectAddress, "field 'layoutSelectAddress' and method 'onViewClicked'");
    target.layoutSelectAddress = finder.castView(view, R.id.layoutSelectAddress, "field 'layoutSelectAddress'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // dispatched, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.etAddress, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.etAddress, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.layoutIDCard, "field 'layoutIDCard'");
    target.layoutIDCard = finder.castView(view, R.id.layoutIDCard, "field 'layoutIDCard'");
    // Clicks on the checkbox also go to onViewClicked, which opens the terms page.
    view = finder.findRequiredView(source, R.id.cbSelected, "field 'cbSelected' and method 'onViewClicked'");
    target.cbSelected = finder.castView(view, R.id.cbSelected, "field 'cbSelected'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Debouncing keeps a quick double tap on confirm from dispatching validation and submission
    // twice back to back.
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = finder.castView(view, R.id.tvConfirm, "field 'tvConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both gender radio buttons route through onViewClicked, which is where mGender is updated;
    // the RadioGroup itself gets no listener.
    view = finder.findRequiredView(source, R.id.rbGenderNan, "field 'rbGenderNan' and method 'onViewClicked'");
    target.rbGenderNan = finder.castView(view, R.id.rbGenderNan, "field 'rbGenderNan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rbGenderNv, "field 'rbGenderNv' and method 'onViewClicked'");
    target.rbGenderNv = finder.castView(view, R.id.rbGenderNv, "field 'rbGenderNv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Sets every bound field back to null so the activity no longer holds the views; the listeners
   * attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.leftBack = null;
    target.toolbarTitle = null;
    target.rightMore = null;
    target.toolbar = null;
    target.ivImg = null;
    target.etFullName = null;
    target.etMemberCode = null;
    target.layoutFullName = null;
    target.rgGender = null;
    target.etWxCode = null;
    target.etPhone = null;
    target.layoutGender = null;
    target.etIDCard = null;
    target.tvSelectAddress = null;
    target.layoutSelectAddress = null;
    target.etAddress = null;
    target.layoutIDCard = null;
    target.cbSelected = null;
    target.tvConfirm = null;
    target.rbGenderNan = null;
    target.rbGenderNv = null;
  }
}
