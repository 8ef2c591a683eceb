// Stand-in for the IM SDK engine's push status helpers (com.bytedance.im.core.internal.utils.PushStatusUtils).
package com.bytedance.im.core.internal.utils;

import com.bytedance.im.core.model.Conversation;

public class PushStatusUtils {
    /**
     * Whether the current user is on the conversation's mute white list ("s:mute_wl" = "1").
     */
    public static boolean getMuteWLInfo(Conversation conversation) {
        return conversation != null && conversation.getSettingInfo() != null
                && "1".equals(conversation.getSettingInfo().getExt().get("s:mute_wl"));
    }
}
