/*
 * Takes a chat line in a centred popup and, after confirm has closed the popup, hands the trimmed
 * text to the room's text-send listener. Blank text closes the popup without sending.
 */
package com.caltanex.app.xpopup;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.widget.TextMsgInputDialog;
import com.caltanex.app.R;

/**
 * FileName:  VideoInputXpopup
 * <p>
 * Description： 直播间输入框
 */
public class VideoInputXpopup extends CenterPopupView {
    private EditText etText;
    private TextView tvConfirm;

    private TextMsgInputDialog.OnTextSendListener setOnClickListener;


    public VideoInputXpopup(Context context, TextMsgInputDialog.OnTextSendListener textSendListener) {
        super(context);
        this.setOnClickListener = textSendListener;

    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        etText = findViewById(R.id.etText);
        tvConfirm = findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(v -> dismissWith(() -> {

            if (setOnClickListener != null && etText.getText().toString().trim().length() > 0) {

                // The text is trimmed, so "  hi " is sent as "hi", and the second argument is
                // always false here.
                setOnClickListener.onTextSend(etText.getText().toString().trim(), false);
            }
        }));
    }

    //内置的Popup内容布局
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_video_input;
    }
}
