// Stand-in for the Easemob kefu ValueCallBack (see com.hyphenate.chat.ChatClient).
package com.hyphenate.helpdesk.callback;

public interface ValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
