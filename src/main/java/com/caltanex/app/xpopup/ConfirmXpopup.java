/*
 * Centered confirm dialog like Confirm2Xpopup, except that its message is a format string: terms()
 * fills two placeholders with the service-agreement and privacy-policy titles and makes each title
 * tappable to open a terms page. Constructors store the title, the message, whether to show the
 * close button and optional confirm and cancel listeners; initPopupContent binds them. Confirm
 * dismisses first, then records a preference flag and calls the confirm listener if present. Close
 * calls the cancel listener if present and dismisses.
 */
package com.caltanex.app.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.caltanex.app.R;
import com.caltanex.app.listener.IConfirmCancelView;
import com.caltanex.app.listener.IConfirmUpdateView;
import com.caltanex.app.util.IntentUtil;

/**
 * 注释：xPopup确认弹窗
 *
 */
public class ConfirmXpopup extends CenterPopupView {

    private TextView tvTitle;
    private TextView tvCotent;
    private TextView tvClose;
    private TextView tvConfirm;
    private String mTitle = "";
    private String mContent = "";
    private String mConfirmName="确认";
    private boolean isClose = false;
    private IConfirmUpdateView updateView;
    /**
     * Set only by the constructor that takes both listeners.
     */
    private IConfirmCancelView mIConfirmCancelView;

    /**
     * 需要标题 关闭按钮
     *  @param context
     * @param mTitle
     * @param mContent
     * @param isClose
     */
    public ConfirmXpopup(Context context, String mTitle, String mContent, String mConfirmName,boolean isClose) {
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
    public ConfirmXpopup(Context context, String mTitle, String mContent, boolean isClose) {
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
    public ConfirmXpopup(Context context, String mTitle, String mContent, boolean isClose, IConfirmUpdateView updateView) {
        super(context);
        this.mTitle = mTitle;
        this.mContent = mContent;
        this.isClose = isClose;
        this.updateView = updateView;
    }
    /**
     * 需要标题 关闭按钮
     *
     * @param mTitle
     * @param mContent
     * @param isClose
     * @param updateView
     */
    public ConfirmXpopup(Context context, String mTitle, String mContent, boolean isClose, IConfirmUpdateView updateView, IConfirmCancelView mIConfirmCancelView) {
        super(context);
        this.mTitle = mTitle;
        this.mContent = mContent;
        this.isClose = isClose;
        this.updateView = updateView;
        this.mIConfirmCancelView = mIConfirmCancelView;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tvTitle = findViewById(R.id.tvTitle);
        tvCotent = findViewById(R.id.tvCotent);
        tvClose = findViewById(R.id.tvClose);
        tvConfirm = findViewById(R.id.tvConfirm);
        // The constructors that take listeners never set a label, so they keep 确认. The label
        // constructor can pass null, which this guard skips, leaving the TextView's existing text.
        if (mConfirmName != null) {
            tvConfirm.setText(mConfirmName);
        }

        if (mTitle != null) {
            tvTitle.setText(mTitle);
            tvTitle.setVisibility(View.VISIBLE);
        }
        // A null message skips terms() entirely and leaves the content view as laid out; any
        // non-null message is formatted and shown.
        if (mContent != null) {
            terms();
            tvCotent.setVisibility(View.VISIBLE);
        }

        if (isClose) {
            tvClose.setVisibility(View.VISIBLE);
        }
        tvClose.setOnClickListener(view -> {
            if (mIConfirmCancelView != null) {
                mIConfirmCancelView.onConfirmCancelView();
            }
            dismiss();
        });
        // The preference write and the confirm callback run only after dismissal finishes; with no
        // confirm listener nothing is stored.
        tvConfirm.setOnClickListener(view -> {
            dismissWith(() -> {
                if (updateView != null) {
                    SPStaticUtils.put("isOneShowPolicyTerms",true);
                    updateView.confirmUpdateView();
                }
            });
        });

    }

    /**
     * Formats mContent with the two bracketed titles as its first and second %s arguments, then
     * attaches click handlers at fixed character offsets rather than by searching the text. Each
     * title is six characters including its 《》 brackets, so ranges 59..65 and 66..72 (end
     * exclusive) expect the first title to start at index 59 of the formatted string, with exactly
     * one character between the titles. A message laid out differently puts the links on other
     * characters, and one shorter than 72 characters makes setSpan throw.
     */
    private void terms() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(String.format(mContent, "《服务协议》", "《隐私政策》"));
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        //点击链接文字添加点击事件而且不显示超链接
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IntentUtil.goTermActivity(getContext(), "/ShowAgentTerms.aspx");
            }
        }, 59, 65, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(blackSpan, 59, 65, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IntentUtil.goTermActivity(getContext(), "/ShowMemberTerms.aspx");
            }
        }, 66, 72, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(blackSpan, 66, 72, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes touches on the text to the ClickableSpan onClick handlers;
        // without it, taps on the titles do nothing.
        tvCotent.setMovementMethod(LinkMovementMethod.getInstance());
        tvCotent.setText(spannableStringBuilder);

    }

    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        final SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        final URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }

        return clickableHtmlBuilder;
    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.i("TAG", "URL-click:" + urlSpan.getURL());
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_confirm;
    }
}
