// Stand-in for the IM SDK engine's init observer (com.bytedance.im.core.client.InitObserver).
package com.bytedance.im.core.client;

public interface InitObserver {
    void onInboxInitEnd(int inboxType);

    void onInitEnd();

    void onInboxInitMessageEnd(int inboxType, boolean isForceInit);

    void onInitMessageEnd();
}
