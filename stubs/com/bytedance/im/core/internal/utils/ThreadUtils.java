// Stand-in for the IM SDK engine's thread helpers (com.bytedance.im.core.internal.utils.ThreadUtils).
package com.bytedance.im.core.internal.utils;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static final ExecutorService WORK = Executors.newCachedThreadPool();

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runInWorkThread(Runnable runnable) {
        WORK.execute(runnable);
    }
}
