// Stand-in for the IM SDK engine's mention table (com.bytedance.im.core.internal.db.IMMentionDao).
package com.bytedance.im.core.internal.db;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class IMMentionDao {
    private static final Map<String, Set<String>> TABLE = new ConcurrentHashMap<>();

    public static void deleteAll(String conversationId) {
        TABLE.remove(conversationId);
    }
}
