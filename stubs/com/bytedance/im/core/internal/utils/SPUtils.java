// Stand-in for the IM SDK engine's preferences (com.bytedance.im.core.internal.utils.SPUtils).
package com.bytedance.im.core.internal.utils;

import android.content.Context;

import com.bytedance.im.core.client.IMClient;

public class SPUtils {
    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils get() {
        return INSTANCE;
    }

    public void setConversationBoxDeleteTime(long time) {
        Context c = IMClient.inst().getContext();
        if (c != null) {
            c.getSharedPreferences("imsdk", Context.MODE_PRIVATE).edit().putLong("conversation_box_delete_time", time).apply();
        }
    }
}
