package com.bytedance.im.live.api;

import com.bytedance.im.core.api.model.BIMConversation;
import com.bytedance.im.core.api.model.BIMMember;

/**
 * A member's mark types changed in a live group.
 */
public interface BIMLiveGroupMarkTypeListener {
    void onMarkTypesChanged(BIMConversation conversation, BIMMember member);
}
