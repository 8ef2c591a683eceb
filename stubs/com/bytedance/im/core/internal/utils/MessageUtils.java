// Stand-in for the IM SDK engine's message helpers (com.bytedance.im.core.internal.utils.MessageUtils).
package com.bytedance.im.core.internal.utils;

import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MessageStatus;

public class MessageUtils {
    /**
     * A message shows unless the server marked it deleted or unavailable.
     */
    public static boolean isMsgEnable(MessageBody body) {
        return body != null && (body.status == null || body.status == MessageStatus.AVAILABLE.getValue()
                || body.status == MessageStatus.RECALLED.getValue());
    }
}
