// Stand-in for XPopup (com.lxj.xpopup), which Maven Central does not serve: the builder calls the shop makes.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {
    public static class Builder {
        private boolean dismissOnTouchOutside = true;
        private boolean dismissOnBackPressed = true;

        public Builder(Context context) {
        }

        public Builder dismissOnTouchOutside(Boolean b) {
            dismissOnTouchOutside = b;
            return this;
        }

        public Builder dismissOnBackPressed(Boolean b) {
            dismissOnBackPressed = b;
            return this;
        }

        /**
         * Ignored here, unlike XPopup, where dragging a bottom popup can close it.
         */
        public Builder enableDrag(boolean b) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.dismissOnTouchOutside = dismissOnTouchOutside;
            popup.dismissOnBackPressed = dismissOnBackPressed;
            return popup;
        }
    }
}
