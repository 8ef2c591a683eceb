/*
 * Exposes two fields of a proto ReferenceInfo: the hint as it is, and the referenced server ID.
 */
package com.bytedance.im.core.api.model;

import com.bytedance.im.core.proto.ReferenceInfo;

/**
 * The message that a message quotes.
 */
public class BIMReferenceInfo {
    private final ReferenceInfo referenceInfo;

    public BIMReferenceInfo(ReferenceInfo referenceInfo) {
        this.referenceInfo = referenceInfo;
    }

    public String getHint() {
        return referenceInfo.hint;
    }

    public long getRefMessageServerID() {
        // The ID field is nullable: null reads as 0, and any other value is returned as a long.
        return referenceInfo.referenced_message_id == null ? 0 : referenceInfo.referenced_message_id;
    }
}
