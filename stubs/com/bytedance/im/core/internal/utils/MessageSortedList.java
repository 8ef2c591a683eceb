// Stand-in for the IM SDK engine's message list (com.bytedance.im.core.internal.utils.MessageSortedList):
// messages by uuid, kept newest first.
package com.bytedance.im.core.internal.utils;

import com.bytedance.im.core.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageSortedList extends ArrayList<Message> {
    private void put(Message m) {
        for (int i = 0; i < size(); i++) {
            if (get(i).getUuid() != null && get(i).getUuid().equals(m.getUuid())) {
                set(i, m);
                return;
            }
        }
        super.add(m);
    }

    private void sort() {
        Collections.sort(this, new Comparator<Message>() {
            @Override
            public int compare(Message a, Message b) {
                return Long.compare(b.getIndex(), a.getIndex());
            }
        });
    }

    /**
     * Older messages (a page loaded backwards).
     */
    public void addList(List<Message> list) {
        for (Message m : list) {
            put(m);
        }
        sort();
    }

    /**
     * Newer messages.
     */
    public void appendList(List<Message> list) {
        addList(list);
    }
}
