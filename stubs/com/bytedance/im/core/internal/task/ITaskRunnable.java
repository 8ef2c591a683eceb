// Stand-in for the IM SDK engine's task API (com.bytedance.im.core.internal.task.ITaskRunnable).
package com.bytedance.im.core.internal.task;

public interface ITaskRunnable<T> {
    T onRun();
}
