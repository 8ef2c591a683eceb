// Stand-in for ByteDance's base logger (com.bytedance.common.utility.Logger): lines go to the
// registered handlers.
package com.bytedance.common.utility;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Logger {
    /**
     * Receives the library's log lines; levels as android.util.Log's.
     */
    public interface ILogHandler {
        void log(int level, String tag, String msg);
    }

    private static final List<ILogHandler> handlers = new CopyOnWriteArrayList<>();

    public static void registerLogHandler(ILogHandler handler) {
        handlers.add(handler);
    }

    public static void d(String tag, String msg) {
        for (ILogHandler h : handlers) {
            h.log(android.util.Log.DEBUG, tag, msg);
        }
    }
}
