/*
 * Generic result callback: data on success, or an int code with a description on failure.
 */
package com.bytedance.im.core.service.interfaces;

public interface IMCommonCallback<T> {
    void onSuccess(T data);

    void onFailed(int code, String description);
}
