// Stand-in for the Easemob kefu ChatManager (see ChatClient): listeners and the local message store.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.ValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class ChatManager {
    private final List<MessageListener> listeners = new ArrayList<>();
    private final List<Message> saved = new ArrayList<>();

    public interface MessageListener {
        void onMessage(List<Message> list);

        void onCmdMessage(List<Message> list);

        void onMessageSent();

        void onMessageStatusUpdate();
    }

    public void addMessageListener(MessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Always fails with -1 here; the SDK fetches the welcome text from the customer-service
     * server.
     */
    public void getEnterpriseWelcome(ValueCallBack<String> callBack) {
        callBack.onError(-1, "no customer-service server");
    }

    public void getCurrentSessionId(String imNumber, ValueCallBack<String> callBack) {
        callBack.onSuccess(saved.isEmpty() ? "" : saved.get(0).getMsgId());
    }

    public void saveMessage(Message message) {
        saved.add(message);
    }
}
