// Stand-in for the IM SDK engine's command messages (com.bytedance.im.core.internal.link.handler.CommandMessage):
// messages that carry an event (member joined, left, group dissolved) rather than content.
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MessageType;

public class CommandMessage {
    public static boolean isCommandMsg(MessageBody body) {
        return body != null && body.message_type != null && body.message_type == MessageType.MESSAGE_TYPE_COMMAND.getValue();
    }
}
