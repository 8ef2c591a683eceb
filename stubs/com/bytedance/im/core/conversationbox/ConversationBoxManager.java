// Stand-in for the IM SDK engine's folded conversation box (com.bytedance.im.core.conversationbox.ConversationBoxManager).
package com.bytedance.im.core.conversationbox;

public class ConversationBoxManager {
    private static final ConversationBoxManager INSTANCE = new ConversationBoxManager();
    private long updateTime;

    public static boolean enableConversationBox() {
        return false;
    }

    public static ConversationBoxManager inst() {
        return INSTANCE;
    }

    public void setUpdateTime(long time) {
        updateTime = time;
    }
}
