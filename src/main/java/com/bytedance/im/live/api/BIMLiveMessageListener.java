/*
 * Hears a live group's messages sent, received, deleted or updated; the service relays each to
 * every registered listener.
 */
package com.bytedance.im.live.api;

import com.bytedance.im.core.api.model.BIMMessage;

public interface BIMLiveMessageListener {
    void onSendMessage(BIMMessage message);

    void onReceiveMessage(BIMMessage message);

    void onDeleteMessage(BIMMessage message);

    void onUpdateMessage(BIMMessage message);
}
