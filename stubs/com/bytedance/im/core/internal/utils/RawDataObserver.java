// Stand-in for the IM SDK engine's raw message hook (com.bytedance.im.core.internal.utils.RawDataObserver):
// one observer sees every message saved.
package com.bytedance.im.core.internal.utils;

import com.bytedance.im.core.model.Message;

public class RawDataObserver {
    public interface IRawDataObserver {
        void onMessageSaved(Message message);
    }

    private static volatile IRawDataObserver observer;

    public static void setObserver(IRawDataObserver o) {
        observer = o;
    }

    public static void onMessageSaved(Message message) {
        IRawDataObserver o = observer;
        if (o != null) {
            o.onMessageSaved(message);
        }
    }
}
