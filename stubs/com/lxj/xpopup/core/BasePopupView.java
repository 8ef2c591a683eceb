// Stand-in for XPopup's BasePopupView (see com.lxj.xpopup.XPopup): the subclass's layout shown in a dialog as wide
// as the window, a BottomPopupView at its bottom, any other in its middle.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    protected void initPopupContent() {
    }

    public BasePopupView show() {
        LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
        initPopupContent();
        dialog = new Dialog(getContext());
        dialog.setContentView(this);
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        dialog.setCancelable(dismissOnBackPressed);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(this instanceof BottomPopupView ? Gravity.BOTTOM : Gravity.CENTER);
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Runs after at once here, whereas XPopup runs it only when the dismissal animation has ended.
     */
    public void dismissWith(Runnable after) {
        dismiss();
        if (after != null) after.run();
    }
}
