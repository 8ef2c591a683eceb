package com.bytedance.im.live.utils;

import com.bytedance.im.core.api.model.BIMMessage;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.proto.MessageBody;

public class BIMLiveUtils {
    /**
     * A live group message as the server sent it; live messages are not stored.
     */
    public static BIMMessage convert(MessageBody body) {
        return new BIMMessage(ConvertUtils.convert(body));
    }
}
