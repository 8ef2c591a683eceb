// Stand-in for the listener type of Tencent's live-room demo TextMsgInputDialog (LiteAV, not served): the chat
// popup hands typed text to it.
package com.tencent.liteav.demo.lvb.liveroom.roomutil.widget;

public class TextMsgInputDialog {
    public interface OnTextSendListener {
        void onTextSend(String msg, boolean tanmuOpen);
    }
}
