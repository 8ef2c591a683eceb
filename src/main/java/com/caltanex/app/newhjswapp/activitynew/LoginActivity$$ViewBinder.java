/*
 * Binds the login layout's widgets to LoginActivity's fields and routes their clicks to its
 * onViewClicked. bind looks up each view by id, casts it to the field's type, and attaches a click
 * listener where one is declared. unbind clears the fields afterwards.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltanex.app.R;

public class LoginActivity$$ViewBinder<T extends com.caltanex.app.newhjswapp.activitynew.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every widget that needs both a field and a click listener, so one lookup
    // serves both steps.
    View view;
    // findRequiredView throws if the id is absent from the layout. The quoted text names the field
    // and method so the error shows which binding failed.
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    // Each of the five DebouncingOnClickListener instances suppresses rapid repeat clicks. All of
    // them forward to the same onViewClicked, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.vBg = finder.findRequiredView(source, R.id.vBg, "field 'vBg'");
    // castView casts to the declared field type and fails with the quoted description if the
    // layout's view is of another type.
    target.ivLoginIcon = finder.castView(finder.findRequiredView(source, R.id.ivLoginIcon, "field 'ivLoginIcon'"), R.id.ivLoginIcon, "field 'ivLoginIcon'");
    target.tvTextView = finder.castView(finder.findRequiredView(source, R.id.tvTextView, "field 'tvTextView'"), R.id.tvTextView, "field 'tvTextView'");
    target.etUserName = finder.castView(finder.findRequiredView(source, R.id.etUserName, "field 'etUserName'"), R.id.etUserName, "field 'etUserName'");
    target.etPassword = finder.castView(finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'"), R.id.etPassword, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.tvForgetPassword, "field 'tvForgetPassword' and method 'onViewClicked'");
    target.tvForgetPassword = finder.castView(view, R.id.tvForgetPassword, "field 'tvForgetPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutLogin, "field 'layoutLogin' and method 'onViewClicked'");
    target.layoutLogin = finder.castView(view, R.id.layoutLogin, "field 'layoutLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tvRegister, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = finder.castView(view, R.id.tvRegister, "field 'tvRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.cbTerms = finder.castView(finder.findRequiredView(source, R.id.cbTerms, "field 'cbTerms'"), R.id.cbTerms, "field 'cbTerms'");
    // ivWxLogin gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ivWxLogin, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Nulls the ten bound fields so the activity stops referencing its views. The click listeners
   * stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.vBg = null;
    target.ivLoginIcon = null;
    target.tvTextView = null;
    target.etUserName = null;
    target.etPassword = null;
    target.tvForgetPassword = null;
    target.layoutLogin = null;
    target.tvRegister = null;
    target.cbTerms = null;
  }
}
