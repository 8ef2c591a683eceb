// Stand-in for the IM SDK engine's log (com.bytedance.im.core.internal.utils.IMLog): lines go to
// logcat and to the added log listeners.
package com.bytedance.im.core.internal.utils;

import android.util.Log;

import com.bytedance.im.core.api.enums.BIMLogLevel;
import com.bytedance.im.core.api.interfaces.BIMLogListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMLog {
    private static final String DEFAULT_TAG = "imsdk";
    private static final List<BIMLogListener> listeners = new CopyOnWriteArrayList<>();

    public static void addLogListener(BIMLogListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private static void out(BIMLogLevel level, String tag, String msg) {
        Log.println(level == BIMLogLevel.BIM_LOG_ERROR ? Log.ERROR : level == BIMLogLevel.BIM_LOG_WARN ? Log.WARN : Log.INFO, tag, String.valueOf(msg));
        for (BIMLogListener l : listeners) {
            l.onLog(level, tag + " " + msg);
        }
    }

    public static void i(String tag, String msg) {
        out(BIMLogLevel.BIM_LOG_INFO, tag, msg);
    }

    public static void i(String msg) {
        out(BIMLogLevel.BIM_LOG_INFO, DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        out(BIMLogLevel.BIM_LOG_WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        out(BIMLogLevel.BIM_LOG_ERROR, tag, msg);
    }

    public static void e(String msg) {
        out(BIMLogLevel.BIM_LOG_ERROR, DEFAULT_TAG, msg);
    }
}
