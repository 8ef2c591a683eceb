/*
 * A class rather than an interface, so every method has an empty body and a subclass overrides
 * only what it needs. LiveLifeEventManager calls these from a group's commands, passing its held
 * conversation and the members built from the command. operatorId is the command's operator, 0
 * when absent.
 */
package com.bytedance.im.live.api;

import com.bytedance.im.core.api.enums.BIMBlockStatus;
import com.bytedance.im.core.api.model.BIMConversation;
import com.bytedance.im.core.api.model.BIMMember;

import java.util.List;

/**
 * Member events of a live group; override the ones wanted.
 */
public class BIMLiveGroupMemberEventListener {
    public void onMemberJoined(BIMConversation conversation, List<BIMMember> memberList) {
    }

    public void onMemberLeave(BIMConversation conversation, List<BIMMember> memberList) {
    }

    public void onMemberKicked(BIMConversation conversation, List<BIMMember> memberList, long operatorId) {
    }

    /**
     * fromUid carries the command's operator and toUid its owner field.
     */
    public void onMemberOwnerChanged(BIMConversation conversation, long fromUid, long toUid) {
    }

    public void onMemberInfoChanged(BIMConversation conversation, BIMMember member) {
    }

    public void onAddAdmin(BIMConversation conversation, List<BIMMember> memberList, long operatorId) {
    }

    public void onRemoveAdmin(BIMConversation conversation, List<BIMMember> memberList, long operatorId) {
    }

    public void onAllMemberSilent(BIMConversation conversation, BIMBlockStatus status, long operatorId) {
    }

    public void onMemberSilent(BIMConversation conversation, List<BIMMember> memberList, BIMBlockStatus status, long operatorId) {
    }
}
