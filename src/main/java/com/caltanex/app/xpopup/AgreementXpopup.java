/*
 * Bottom sheet that shows a title and loads a URL into a WebView, with a close icon and a confirm
 * button. When a confirm listener is supplied, the close icon is hidden, and a confirm tap records
 * a preference flag, notifies the listener and then dismisses. Without a listener both controls
 * just dismiss.
 */
package com.caltanex.app.xpopup;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.caltanex.app.R;
import com.caltanex.app.listener.IAgreementConfirm;

/**
 * 注释：xPopup底部协议弹框
 *
 */
public class AgreementXpopup extends BottomPopupView {

    private Context mContext;
    private WebView wvWebView;
    private String title;
    private String url;
    private IAgreementConfirm mIAgreementConfirm;
    private TextView tvTitle;
    private ImageView ivClose;
    private TextView tvConfirm;

    public AgreementXpopup(Context context, String title,String url) {
        super(context);
        this.title = title;
        this.url = url;
        mContext=context;
    }

    public AgreementXpopup(Context context, String title, String url, IAgreementConfirm mIAgreementConfirm) {
        super(context);
        this.title = title;
        this.url = url;
        this.mIAgreementConfirm = mIAgreementConfirm;
        mContext=context;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        wvWebView = findViewById(R.id.wvWebView);
        tvTitle = findViewById(R.id.tvTitle);
        tvConfirm = findViewById(R.id.tvConfirm);
        ivClose = findViewById(R.id.ivClose);

        // With a listener the close icon is removed, leaving the confirm button as the only
        // control inside the popup that dismisses it.
        if (mIAgreementConfirm != null) {
            ivClose.setVisibility(View.GONE);
        }

        ivClose.setOnClickListener(view -> {
            dismiss();
        });
        tvConfirm.setOnClickListener(view -> {
            dismiss();
        });

        // The preference is written before the callback, so the listener already sees the stored
        // flag.
        tvConfirm.setOnClickListener(view -> {
            if (mIAgreementConfirm != null) {
                SPStaticUtils.put("isOneShowPolicyTerms",true);
                mIAgreementConfirm.onAgreementConfirm();
            }
            dismiss();
        });

        // title must be non-null, because the equals call below throws otherwise.
        tvTitle.setText(title);
        if(title.equals("返佣规则")){
            tvConfirm.setVisibility(View.GONE);
        }
        wvWebView.loadUrl(url);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_bottom_agreement;
    }
}
