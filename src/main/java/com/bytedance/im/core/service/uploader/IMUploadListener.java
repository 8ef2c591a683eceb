/*
 * Callbacks for one upload: start, percent progress, typed result, failure or cancel.
 */
package com.bytedance.im.core.service.uploader;

public interface IMUploadListener<T> {
    void onStart();

    void onProgress(int percent);

    void onSuccess(T data);

    void onFailed(long code, String message);

    void onCancel();
}
