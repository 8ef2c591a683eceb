/*
 * Callback for message events. Receive, send, recall, delete and update come as single messages.
 * The two kinds of read receipt come as lists: per message (BIMMessageReadReceipt) and per
 * reader's index (BIMReadReceipt).
 */
package com.bytedance.im.core.api.interfaces;

import com.bytedance.im.core.api.model.BIMMessage;
import com.bytedance.im.core.api.model.BIMMessageReadReceipt;
import com.bytedance.im.core.api.model.BIMReadReceipt;

import java.util.List;

public interface BIMMessageListener {
    void onReceiveMessage(BIMMessage message);

    void onSendMessage(BIMMessage message);

    void onRecallMessage(BIMMessage message);

    void onDeleteMessage(BIMMessage message);

    void onUpdateMessage(BIMMessage message);

    void onReceiveMessagesReadReceipt(List<BIMMessageReadReceipt> receiptList);

    void onReceiveReadReceipt(List<BIMReadReceipt> receiptList);
}
