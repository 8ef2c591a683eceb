// Stand-in for the IM SDK engine's task API (com.bytedance.im.core.internal.task.ITaskCallback).
package com.bytedance.im.core.internal.task;

public interface ITaskCallback<T> {
    void onCallback(T result);
}
