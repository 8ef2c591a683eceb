/*
 * Callback of a message download: progress as an int, success, or an error with its code, each
 * with the message.
 */
package com.bytedance.im.core.api.interfaces;

import com.bytedance.im.core.api.enums.BIMErrorCode;
import com.bytedance.im.core.api.model.BIMMessage;

public interface BIMDownloadCallback {
    void onSuccess(BIMMessage message);

    void onProgress(BIMMessage message, int progress);

    void onError(BIMMessage message, BIMErrorCode code);
}
