/*
 * Callback for peer-to-peer messages, received or sent, one message at a time.
 */
package com.bytedance.im.core.api.interfaces;

import com.bytedance.im.core.api.model.BIMMessage;

public interface BIMP2PMessageListener {
    void onReceiveP2PMessage(BIMMessage message);

    void onSendP2PMessage(BIMMessage message);
}
