// Stand-in for Tencent's live-room demo TextMsgInputDialog (LiteAV, not served): a dialog with a text field that
// hands the typed text to its listener; the chat popup uses the same listener type.
package com.tencent.liteav.demo.lvb.liveroom.roomutil.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextMsgInputDialog extends Dialog {
    public interface OnTextSendListener {
        void onTextSend(String msg, boolean tanmuOpen);
    }

    private OnTextSendListener listener;

    public TextMsgInputDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        EditText text = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            if (listener != null && text.getText().length() > 0) listener.onTextSend(text.getText().toString(), false);
            text.setText("");
            dismiss();
        });
        layout.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(send);
        setContentView(layout);
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        this.listener = listener;
    }
}
