/*
 * Centered confirm dialog with an optional title, a plain-text message, an optional close button
 * and a confirm button whose label defaults to 确认. Constructors only store their arguments;
 * initPopupContent binds them to the popup_confirm layout views. Close calls the cancel listener,
 * if any, then dismisses. Confirm dismisses first and only afterwards stores a preference flag and
 * calls the update listener, if any.
 */
package com.caltanex.app.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.caltanex.app.R;
import com.caltanex.app.listener.IConfirmCancelView;
import com.caltanex.app.listener.IConfirmUpdateView;

/**
 * 注释：xPopup确认弹窗
 *
 */
public class Confirm2Xpopup extends CenterPopupView {

    private TextView tvTitle;
    private TextView tvCotent;
    private TextView tvClose;
    private TextView tvConfirm;
    private String mTitle = "";
    private String mContent = "";
    /**
     * Keeps this default unless a constructor taking a label is used; the constructor taking both
     * listeners leaves it as is.
     */
    private String mConfirmName="确认";
    private boolean isClose = false;
    private IConfirmUpdateView updateView;
    /**
     * Only the constructor taking both listeners sets this, so it is the only one that gives a
     * cancel callback.
     */
    private IConfirmCancelView mIConfirmCancelView;

    /**
     * 需要标题 关闭按钮
     *
     * @param context
     * @param mTitle
     * @param mContent
     * @param isClose
     */
    public Confirm2Xpopup(Context context, String mTitle, String mContent, String mConfirmName, boolean isClose) {
        super(context);
        this.mTitle = mTitle;
        this.mContent = mContent;
        this.isClose = isClose;
        this.mConfirmName=mConfirmName;
    }
    /**
     * 需要标题
     * @param context
     * @param mTitle
     * @param mContent
     * @param isClose
     */
    public Confirm2Xpopup(Context context, String mTitle, String mContent, boolean isClose) {
        super(context);
        this.mTitle = mTitle;
        this.mContent = mContent;
        this.isClose = isClose;
    }

    /**
     * 需要标题 关闭按钮
     *
     * @param mTitle
     * @param mContent
     * @param isClose
     * @param updateView
     */
    public Confirm2Xpopup(Context context, String mTitle, String mContent, boolean isClose, IConfirmUpdateView updateView, IConfirmCancelView mIConfirmCancelView) {
        super(context);
        this.mTitle = mTitle;
        this.mContent = mContent;
        this.isClose = isClose;
        this.updateView = updateView;
        this.mIConfirmCancelView = mIConfirmCancelView;
    }

    /**
     * 需要标题 关闭按钮  自定义按钮文字
     *
     * @param mTitle
     * @param mContent
     * @param isClose
     * @param updateView
     */
    public Confirm2Xpopup(Context context, String mTitle, String mContent, boolean isClose, String mConfirmName, IConfirmUpdateView updateView) {
        super(context);
        this.mTitle = mTitle;
        this.mContent = mContent;
        this.isClose = isClose;
        this.updateView = updateView;
        this.mConfirmName = mConfirmName;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tvTitle = findViewById(R.id.tvTitle);
        tvCotent = findViewById(R.id.tvCotent);
        tvClose = findViewById(R.id.tvClose);
        tvConfirm = findViewById(R.id.tvConfirm);
        tvConfirm.setText(mConfirmName);

        // A null title leaves the title view's visibility untouched; any non-null title, including
        // the field default, makes it visible.
        if (mTitle != null) {
            tvTitle.setText(mTitle);
            tvTitle.setVisibility(View.VISIBLE);
        }
        tvCotent.setText(mContent);

        // isClose only ever shows the close button; when false, its visibility is left as the
        // layout sets it.
        if (isClose) {
            tvClose.setVisibility(View.VISIBLE);
        }
        tvClose.setOnClickListener(view -> {
            if (mIConfirmCancelView != null) {
                mIConfirmCancelView.onConfirmCancelView();
            }
            dismiss();
        });
        tvConfirm.setOnClickListener(view -> {
            // dismissWith defers the callback until dismissal completes, so the flag write and the
            // listener call happen only after the dialog has closed.
            dismissWith(() -> {
                if (updateView != null) {
                    SPStaticUtils.put("isOneShowPolicyTerms",true);
                    updateView.confirmUpdateView();
                }
            });
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_confirm;
    }
}
