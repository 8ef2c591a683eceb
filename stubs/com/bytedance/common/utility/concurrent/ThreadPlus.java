// Stand-in for ByteDance's thread helper (com.bytedance.common.utility.concurrent.ThreadPlus).
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPlus {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void submitRunnable(Runnable runnable) {
        POOL.execute(runnable);
    }
}
