/*
 * Wire enum for changing a conversation's block white list, with Add as 0 and Remove as 1.
 */
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Changes to a conversation's block white list.
 */
public enum updateBlockConversationWhiteMemberListAction implements WireEnum {
    Add(0),
    Remove(1);

    public static final ProtoAdapter<updateBlockConversationWhiteMemberListAction> ADAPTER = ProtoAdapter.newEnumAdapter(updateBlockConversationWhiteMemberListAction.class);

    private final int value;

    updateBlockConversationWhiteMemberListAction(int value) {
        this.value = value;
    }

    /**
     * Maps 0 to Add and 1 to Remove. Anything else returns null, so a caller must check the result
     * before calling getValue on it.
     */
    public static updateBlockConversationWhiteMemberListAction fromValue(int value) {
        switch (value) {
            case 0:
                return Add;
            case 1:
                return Remove;
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
