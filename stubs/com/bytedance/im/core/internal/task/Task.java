// Stand-in for the IM SDK engine's task runner (com.bytedance.im.core.internal.task.Task): runs the
// work on a worker thread and the callback on the main thread.
package com.bytedance.im.core.internal.task;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.utils.IMLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Task {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static <T> void execute(final ITaskRunnable<T> runnable, final ITaskCallback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = runnable.onRun();
                } catch (RuntimeException e) {
                    IMLog.e("Task", "task failed: " + e);
                }
                final T r = result;
                if (callback != null) {
                    IMClient.inst().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCallback(r);
                        }
                    });
                }
            }
        });
    }
}
