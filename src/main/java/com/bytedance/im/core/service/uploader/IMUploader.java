/*
 * A handle whose only operation, stop, halts a running upload.
 */
package com.bytedance.im.core.service.uploader;

public interface IMUploader {
    void stop();
}
