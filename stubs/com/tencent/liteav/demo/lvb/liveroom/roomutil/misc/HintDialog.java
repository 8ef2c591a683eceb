// Stand-in for the MLVB demo's HintDialog (LiteAV, not served): a titled notice with one button.
package com.tencent.liteav.demo.lvb.liveroom.roomutil.misc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class HintDialog {
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTittle(String title) { builder.setTitle(title); return this; }
        public Builder setContent(String content) { builder.setMessage(content); return this; }
        public Builder setButtonText(String text) { builder.setPositiveButton(text, (d, w) -> d.dismiss()); return this; }
        public Builder setDismissListener(DialogInterface.OnDismissListener l) { builder.setOnDismissListener(l); return this; }
        public AlertDialog show() { return builder.show(); }
    }
}
