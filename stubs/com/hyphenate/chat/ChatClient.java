// Stand-in for the Easemob (Hyphenate) customer-service SDK client, which no registry serves and whose server can't
// be had: it keeps who logged in and lets the shop's code run; nothing is sent anywhere.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class ChatClient {
    private static final ChatClient instance = new ChatClient();
    private final ChatManager chatManager = new ChatManager();
    private final List<ConnectionListener> listeners = new ArrayList<>();
    private String user;

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int errorCode);
    }

    public static ChatClient getInstance() {
        return instance;
    }

    public void addConnectionListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    public ChatManager getChat() {
        return chatManager;
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public boolean isLoggedInBefore() {
        return user != null;
    }

    public void login(String userName, String password, Callback callback) {
        user = userName;
        for (ConnectionListener l : new ArrayList<>(listeners)) l.onConnected();
        if (callback != null) callback.onSuccess();
    }

    public void logout(boolean unbindToken, Callback callback) {
        user = null;
        if (callback != null) callback.onSuccess();
    }
}
