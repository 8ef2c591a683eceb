/*
 * Callback for long-link changes: each new BIMConnectStatus, and an invalid token with its error
 * code.
 */
package com.bytedance.im.core.api.interfaces;

import com.bytedance.im.core.api.enums.BIMConnectStatus;
import com.bytedance.im.core.api.enums.BIMErrorCode;

public interface BIMConnectListener {
    void onConnectStatusChanged(BIMConnectStatus status);

    void onTokenInvalid(BIMErrorCode code);
}
