/*
 * Connects MyOrderDetailNewActivity's view fields and its click handling to the inflated layout
 * for ButterKnife. bind looks up each id in source, casts the view to the field's type and stores
 * it on the target. For the action views, bind also installs a debouncing listener that forwards
 * to the activity's single onViewClicked method, and unbind later clears the fields. bind must run
 * after the activity's content view is set, because every lookup here is required.
 */
package com.caltanex.app.newhjswapp.activitynew;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caltanex.app.R;

/**
 * Generic over T so one binder also serves subclasses of the activity. It writes the target's
 * package-private fields directly, so those fields must stay non-private and keep these exact
 * names.
 */
public class MyOrderDetailNewActivity$$ViewBinder<T extends MyOrderDetailNewActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs once per bind call, and source is what the finder searches, here the activity itself.
     * The order of lookups only decides which missing view is reported, because the first failure
     * throws and stops binding.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each value is consumed before the next assignment
        // overwrites it.
        View view;
        // findRequiredView throws when the id is absent from the layout and puts the quoted
        // description in its message. A layout without left_back therefore fails the whole screen
        // at bind time, not later with a null field.
        view = finder.findRequiredView(source, R.id.left_back, "field 'leftBack'");
        // castView casts to the field's declared type, here ImageView. If the layout uses another
        // widget class for this id, binding fails with an error that names the field.
        target.leftBack = finder.castView(view, R.id.left_back, "field 'leftBack'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
        target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.imgLogcar, "field 'imgLogcar'");
        target.imgLogcar = finder.castView(view, R.id.imgLogcar, "field 'imgLogcar'");
        view = finder.findRequiredView(source, R.id.tvLogsicText, "field 'tvLogsicText'");
        target.tvLogsicText = finder.castView(view, R.id.tvLogsicText, "field 'tvLogsicText'");
        view = finder.findRequiredView(source, R.id.tvLogsicTime, "field 'tvLogsicTime'");
        target.tvLogsicTime = finder.castView(view, R.id.tvLogsicTime, "field 'tvLogsicTime'");
        view = finder.findRequiredView(source, R.id.layoutState, "field 'layoutState'");
        target.layoutState = finder.castView(view, R.id.layoutState, "field 'layoutState'");
        view = finder.findRequiredView(source, R.id.tvNameAndPhone, "field 'tvNameAndPhone'");
        target.tvNameAndPhone = finder.castView(view, R.id.tvNameAndPhone, "field 'tvNameAndPhone'");
        view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
        target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
        view = finder.findRequiredView(source, R.id.layoutAddress, "field 'layoutAddress'");
        target.layoutAddress = finder.castView(view, R.id.layoutAddress, "field 'layoutAddress'");
        // layoutProductList is a TableLayout, and the activity clears it and refills it with one
        // inflated row per order line on every load.
        view = finder.findRequiredView(source, R.id.layoutProductList, "field 'layoutProductList'");
        target.layoutProductList = finder.castView(view, R.id.layoutProductList, "field 'layoutProductList'");
        view = finder.findRequiredView(source, R.id.tvAssembleState, "field 'tvAssembleState'");
        target.tvAssembleState = finder.castView(view, R.id.tvAssembleState, "field 'tvAssembleState'");
        // Both RecyclerViews are bound here only as plain views. The activity sets their layout
        // managers and adapters afterwards.
        view = finder.findRequiredView(source, R.id.rvAssembleHeadImg, "field 'rvAssembleHeadImg'");
        target.rvAssembleHeadImg = finder.castView(view, R.id.rvAssembleHeadImg, "field 'rvAssembleHeadImg'");
        view = finder.findRequiredView(source, R.id.tvProductDiscountPrice, "field 'tvProductDiscountPrice'");
        target.tvProductDiscountPrice = finder.castView(view, R.id.tvProductDiscountPrice, "field 'tvProductDiscountPrice'");
        view = finder.findRequiredView(source, R.id.tvFee, "field 'tvFee'");
        target.tvFee = finder.castView(view, R.id.tvFee, "field 'tvFee'");
        view = finder.findRequiredView(source, R.id.tvDiscountPrice, "field 'tvDiscountPrice'");
        target.tvDiscountPrice = finder.castView(view, R.id.tvDiscountPrice, "field 'tvDiscountPrice'");
        view = finder.findRequiredView(source, R.id.tvVoucherAmount, "field 'tvVoucherAmount'");
        target.tvVoucherAmount = finder.castView(view, R.id.tvVoucherAmount, "field 'tvVoucherAmount'");
        view = finder.findRequiredView(source, R.id.tvOrderCode, "field 'tvOrderCode'");
        target.tvOrderCode = finder.castView(view, R.id.tvOrderCode, "field 'tvOrderCode'");
        view = finder.findRequiredView(source, R.id.tvOrderStatus, "field 'tvOrderStatus'");
        target.tvOrderStatus = finder.castView(view, R.id.tvOrderStatus, "field 'tvOrderStatus'");
        view = finder.findRequiredView(source, R.id.tvPayTypeName, "field 'tvPayTypeName'");
        target.tvPayTypeName = finder.castView(view, R.id.tvPayTypeName, "field 'tvPayTypeName'");
        view = finder.findRequiredView(source, R.id.layoutPayTypeName, "field 'layoutPayTypeName'");
        target.layoutPayTypeName = finder.castView(view, R.id.layoutPayTypeName, "field 'layoutPayTypeName'");
        view = finder.findRequiredView(source, R.id.tvCreationTime, "field 'tvCreationTime'");
        target.tvCreationTime = finder.castView(view, R.id.tvCreationTime, "field 'tvCreationTime'");
        view = finder.findRequiredView(source, R.id.tvPayDate, "field 'tvPayDate'");
        target.tvPayDate = finder.castView(view, R.id.tvPayDate, "field 'tvPayDate'");
        view = finder.findRequiredView(source, R.id.layoutPayDate, "field 'layoutPayDate'");
        target.layoutPayDate = finder.castView(view, R.id.layoutPayDate, "field 'layoutPayDate'");
        view = finder.findRequiredView(source, R.id.tvRemark, "field 'tvRemark'");
        target.tvRemark = finder.castView(view, R.id.tvRemark, "field 'tvRemark'");
        view = finder.findRequiredView(source, R.id.layoutLogistics, "field 'layoutLogistics'");
        target.layoutLogistics = finder.castView(view, R.id.layoutLogistics, "field 'layoutLogistics'");
        view = finder.findRequiredView(source, R.id.layoutOrderDetail, "field 'layoutOrderDetail'");
        target.layoutOrderDetail = finder.castView(view, R.id.layoutOrderDetail, "field 'layoutOrderDetail'");
        // When a description mentions method 'onViewClicked', the view gets both a field and a
        // click listener. The longer description makes a failure say which binding needed the
        // view.
        view = finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = finder.castView(view, R.id.tvCancel, "field 'tvCancel'");
        // DebouncingOnClickListener ignores a click that arrives while the previous click's
        // re-enable post is still pending, so a rapid double tap normally reaches onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener calls the same method with the clicked view, and the activity
                // tells the views apart by id.
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvDetermine, "field 'tvDetermine' and method 'onViewClicked'");
        target.tvDetermine = finder.castView(view, R.id.tvDetermine, "field 'tvDetermine'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvConfirmationOfReceipt, "field 'tvConfirmationOfReceipt' and method 'onViewClicked'");
        target.tvConfirmationOfReceipt = finder.castView(view, R.id.tvConfirmationOfReceipt, "field 'tvConfirmationOfReceipt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvEvaluate, "field 'tvEvaluate' and method 'onViewClicked'");
        target.tvEvaluate = finder.castView(view, R.id.tvEvaluate, "field 'tvEvaluate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // castView here targets TextView, which is the type the activity declares for
        // layoutLogistic.
        view = finder.findRequiredView(source, R.id.layoutLogistic, "field 'layoutLogistic' and method 'onViewClicked'");
        target.layoutLogistic = finder.castView(view, R.id.layoutLogistic, "field 'layoutLogistic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layoutButton, "field 'layoutButton'");
        target.layoutButton = finder.castView(view, R.id.layoutButton, "field 'layoutButton'");
        view = finder.findRequiredView(source, R.id.layoutLoading, "field 'layoutLoading'");
        target.layoutLoading = finder.castView(view, R.id.layoutLoading, "field 'layoutLoading'");
        view = finder.findRequiredView(source, R.id.rvLogisticsRecyclerView, "field 'rvLogisticsRecyclerView'");
        target.rvLogisticsRecyclerView = finder.castView(view, R.id.rvLogisticsRecyclerView, "field 'rvLogisticsRecyclerView'");
        view = finder.findRequiredView(source, R.id.btRevoke, "field 'btRevoke' and method 'onViewClicked'");
        target.btRevoke = finder.castView(view, R.id.btRevoke, "field 'btRevoke'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tvCopy has no field on the activity, only a click listener, which is why it does not
        // appear in unbind.
        view = finder.findRequiredView(source, R.id.tvCopy, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Nulls every bound field in binding order so the target no longer holds the views. The click
     * listeners set in bind stay on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.leftBack = null;
        target.toolbarTitle = null;
        target.toolbar = null;
        target.imgLogcar = null;
        target.tvLogsicText = null;
        target.tvLogsicTime = null;
        target.layoutState = null;
        target.tvNameAndPhone = null;
        target.tvAddress = null;
        target.layoutAddress = null;
        target.layoutProductList = null;
        target.tvAssembleState = null;
        target.rvAssembleHeadImg = null;
        target.tvProductDiscountPrice = null;
        target.tvFee = null;
        target.tvDiscountPrice = null;
        target.tvVoucherAmount = null;
        target.tvOrderCode = null;
        target.tvOrderStatus = null;
        target.tvPayTypeName = null;
        target.layoutPayTypeName = null;
        target.tvCreationTime = null;
        target.tvPayDate = null;
        target.layoutPayDate = null;
        target.tvRemark = null;
        target.layoutLogistics = null;
        target.layoutOrderDetail = null;
        target.tvCancel = null;
        target.tvDetermine = null;
        target.tvConfirmationOfReceipt = null;
        target.tvEvaluate = null;
        target.layoutLogistic = null;
        target.layoutButton = null;
        target.layoutLoading = null;
        target.rvLogisticsRecyclerView = null;
        target.btRevoke = null;
    }
}
