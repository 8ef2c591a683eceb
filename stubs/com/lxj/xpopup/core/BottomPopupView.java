// Stand-in for XPopup's BottomPopupView (see com.lxj.xpopup.XPopup).
package com.lxj.xpopup.core;

import android.content.Context;

public abstract class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }
}
