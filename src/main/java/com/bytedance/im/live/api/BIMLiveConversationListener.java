/*
 * Hears a live group's conversation whenever its details or online count change.
 */
package com.bytedance.im.live.api;

import com.bytedance.im.core.api.model.BIMConversation;

public interface BIMLiveConversationListener {
    void onConversationChanged(BIMConversation conversation);
}
