/*
 * Builds and parses one-to-one conversation ids, using the logged-in uid, or 0 when the client has
 * no bridge.
 */
package com.bytedance.im.core.model;

import com.bytedance.im.core.client.IMClient;

/**
 * One-to-one conversation ids: "inbox:1:smallerUid:largerUid".
 */
public class ConversationModel {
    public static String findConversationIdByUid(int inboxType, long uid) {
        long self = IMClient.inst().getBridge() == null ? 0 : IMClient.inst().getBridge().getUid();
        // Ordering the two uids makes both users build the same id: inbox 0, self 42 and uid 7
        // give "0:1:7:42".
        return inboxType + ":1:" + Math.min(self, uid) + ":" + Math.max(self, uid);
    }

    /**
     * The other user of a one-to-one conversation id, or -1.
     */
    public static long getUidFromConversationId(String conversationId) {
        if (conversationId == null) {
            return -1;
        }
        String[] parts = conversationId.split(":");
        // Only ids with four parts and "1" as the second part are accepted; any other shape
        // returns -1.
        if (parts.length != 4 || !"1".equals(parts[1])) {
            return -1;
        }
        try {
            long a = Long.parseLong(parts[2]);
            long b = Long.parseLong(parts[3]);
            long self = IMClient.inst().getBridge() == null ? 0 : IMClient.inst().getBridge().getUid();
            // Returns whichever uid is not self: "0:1:7:42" with self 42 gives 7; when self is in
            // neither place, the first uid is returned.
            return a == self ? b : a;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
