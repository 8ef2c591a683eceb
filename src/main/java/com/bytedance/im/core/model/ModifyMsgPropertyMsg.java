/*
 * Collects property edits for one message of one conversation through a fluent builder, each edit
 * an Item holding an operation type, a key, a value and an idempotent id.
 */
package com.bytedance.im.core.model;

import com.bytedance.im.core.proto.OPERATION_TYPE;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of property changes to one message of a conversation.
 */
public class ModifyMsgPropertyMsg {
    public Conversation conversation;
    public Message message;
    public final List<Item> items = new ArrayList<>();

    public static class Item {
        public OPERATION_TYPE type;
        public String key;
        public String value;
        public String idempotentId;
    }

    /**
     * True when either target is unset or no edit was added, so a batch that has a conversation
     * and a message but no addPropertyContent call is still invalid.
     */
    public boolean invalid() {
        return conversation == null || message == null || items.isEmpty();
    }

    public static class Builder {
        private final ModifyMsgPropertyMsg msg = new ModifyMsgPropertyMsg();

        public Builder conversation(Conversation conversation) {
            msg.conversation = conversation;
            return this;
        }

        public Builder message(Message message) {
            msg.message = message;
            return this;
        }

        public Builder addPropertyContent(OPERATION_TYPE type, String key, String value, String idempotentId) {
            Item item = new Item();
            item.type = type;
            item.key = key;
            item.value = value;
            item.idempotentId = idempotentId;
            // Items are appended in call order, and a repeated key is added again instead of
            // replacing the earlier entry.
            msg.items.add(item);
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so builder calls made after build still
         * change the returned batch.
         */
        public ModifyMsgPropertyMsg build() {
            return msg;
        }
    }
}
