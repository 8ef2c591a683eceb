package com.bytedance.im.core.api.interfaces;

import com.bytedance.im.core.api.enums.BIMErrorCode;
import com.bytedance.im.core.api.model.BIMMessage;

/**
 * Send progress of one message: saved locally, upload progress, then success or error.
 */
public abstract class BIMSendCallback {
    public void onProgress(BIMMessage message, int progress) {
    }

    public void onSaved(BIMMessage message) {
    }

    public abstract void onSuccess(BIMMessage message);

    public abstract void onError(BIMMessage message, BIMErrorCode code);
}
