// Stand-in for the IM SDK engine's message table (com.bytedance.im.core.internal.db.IMMsgDao), kept
// in memory: each conversation's messages by index.
package com.bytedance.im.core.internal.db;

import com.bytedance.im.core.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IMMsgDao {
    private static final Map<String, Message> BY_UUID = new ConcurrentHashMap<>();

    public static void insertOrUpdate(Message m) {
        BY_UUID.put(m.getUuid(), m);
    }

    public static void delete(Message m) {
        BY_UUID.remove(m.getUuid());
    }

    public static void clear() {
        BY_UUID.clear();
    }

    public static Message getMsg(String uuid) {
        return uuid == null ? null : BY_UUID.get(uuid);
    }

    public static Message getMsg(long serverId) {
        for (Message m : BY_UUID.values()) {
            if (m.getMsgId() == serverId) {
                return m;
            }
        }
        return null;
    }

    private static boolean typeOk(Message m, int[] types) {
        if (types == null) {
            return true;
        }
        for (int t : types) {
            if (t == m.getMsgType()) {
                return true;
            }
        }
        return false;
    }

    private static List<Message> of(String conversationId, int[] types) {
        List<Message> list = new ArrayList<>();
        for (Message m : BY_UUID.values()) {
            if (m.getConversationId() != null && m.getConversationId().equals(conversationId) && typeOk(m, types)) {
                list.add(m);
            }
        }
        return list;
    }

    private static void sortDesc(List<Message> list) {
        Collections.sort(list, new Comparator<Message>() {
            @Override
            public int compare(Message a, Message b) {
                int c = Long.compare(b.getIndex(), a.getIndex());
                return c != 0 ? c : Long.compare(b.getCreatedAt(), a.getCreatedAt());
            }
        });
    }

    private static List<Message> older(String cid, long beforeIndex, int limit, int[] types) {
        List<Message> list = of(cid, types);
        sortDesc(list);
        List<Message> out = new ArrayList<>();
        for (Message m : list) {
            if (m.getIndex() < beforeIndex && out.size() < limit) {
                out.add(m);
            }
        }
        return out;
    }

    private static List<Message> newer(String cid, long afterIndex, int limit, int[] types) {
        List<Message> list = of(cid, types);
        sortDesc(list);
        Collections.reverse(list);
        List<Message> out = new ArrayList<>();
        for (Message m : list) {
            if (m.getIndex() > afterIndex && out.size() < limit) {
                out.add(m);
            }
        }
        return out;
    }

    public static List<Message> queryOlderMessageListWithSkipRange(String cid, long index, long orderIndex, int limit, Object skip, Object filter, boolean withRecall) {
        return older(cid, index, limit, null);
    }

    public static List<Message> queryOlderMessageList(String cid, long index, long orderIndex, int limit, int[] types, boolean withRecall) {
        return older(cid, index, limit, types);
    }

    public static List<Message> queryNewerMessageList(String cid, long index, long orderIndex, int limit, int[] types, boolean withRecall, boolean asc) {
        return newer(cid, index, limit, types);
    }

    public static List<Message> queryNewerMessageList(String cid, long index, long orderIndex, int limit) {
        return newer(cid, index, limit, null);
    }

    public static List<Message> queryUnreadMessageList(String cid, long readIndex, long orderIndex, int limit, boolean withRecall, boolean asc) {
        return newer(cid, readIndex, limit, null);
    }

    public static void markLocalMsgRead(String cid) {
        for (Message m : of(cid, null)) {
            m.getLocalExt().put("a:read", "1");
        }
    }
}
