// Stand-in for the IM SDK engine's message hooks (com.bytedance.im.core.client.IExtendMsgHandler).
package com.bytedance.im.core.client;

import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.MessageBody;

public interface IExtendMsgHandler {
    int genMsgSvrStatus(Message message);

    void notifyMessageDropped(MessageBody body);

    boolean isMsgUnread(Message message);

    MessageBody hackMessage(MessageBody body, int systemMessageState);
}
