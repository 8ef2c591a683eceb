/*
 * A single shared instance that reads conversations from IMConversationDao and, on each update or
 * delete, writes to the DAO first and then calls every registered observer in the order they were
 * added. It holds no conversation data itself; only the observer list is its own state.
 */
package com.bytedance.im.core.model;

import com.bytedance.im.core.internal.db.IMConversationDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The logged-in user's conversations, newest first, and the observers of their changes.
 */
public class ConversationListModel {
    /**
     * Created eagerly when the class loads, so inst() always returns the same non-null object.
     */
    private static final ConversationListModel INSTANCE = new ConversationListModel();
    /**
     * A copy-on-write list: each notification loop works on a snapshot, so an observer that
     * removes itself during a callback causes no ConcurrentModificationException.
     */
    private final List<IConversationListObserver> observers = new CopyOnWriteArrayList<>();

    public static ConversationListModel inst() {
        return INSTANCE;
    }

    public void addObserver(IConversationListObserver observer) {
        // Uses equals, so registering the same observer twice still gets it one callback per
        // event.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(IConversationListObserver observer) {
        observers.remove(observer);
    }

    public List<Conversation> getAllConversationSync() {
        // Copies the DAO's result so that sorting never reorders a list the DAO may keep.
        List<Conversation> list = new ArrayList<>(IMConversationDao.getAll());
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                // Compares b before a, so newest comes first: updated times of 5 and 9 give 9,
                // then 5; equal times keep the DAO's order, since Collections.sort is stable.
                return Long.compare(b.getUpdatedTime(), a.getUpdatedTime());
            }
        });
        return list;
    }

    public Conversation getConversation(String conversationId) {
        return IMConversationDao.getConversation(conversationId);
    }

    public void onUpdateConversation(Conversation conversation, int reason) {
        // The store is written before observers run, so an observer that reads back from the DAO
        // sees the new state.
        IMConversationDao.insertOrUpdate(conversation);
        for (IConversationListObserver o : observers) {
            o.onUpdateConversation(conversation, reason);
        }
    }

    public void onDeleteConversation(Conversation conversation) {
        // The DAO deletes by a list of ids, so the single id is wrapped in a one-element list.
        IMConversationDao.delete(Collections.singletonList(conversation.getConversationId()));
        for (IConversationListObserver o : observers) {
            o.onDeleteConversation(conversation);
        }
    }

    public void onLoadMember(String conversationId, List<Member> members) {
        Conversation c = IMConversationDao.getConversation(conversationId);
        // Does nothing when the conversation is unknown or no list is given.
        if (c == null || members == null) {
            return;
        }
        // Changes the object the DAO returned; this method does not call insertOrUpdate or notify
        // observers.
        c.setMembers(members);
        List<Long> ids = new ArrayList<>();
        for (Member m : members) {
            ids.add(m.getUid());
        }
        c.setMemberIds(ids);
        // The count is the list's size, so a list holding the same uid twice counts it twice: 3
        // entries give 3.
        c.setMemberCount(members.size());
    }
}
