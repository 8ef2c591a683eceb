/*
 * Like BIMResultCallback, but success carries no value.
 */
package com.bytedance.im.core.api.interfaces;

import com.bytedance.im.core.api.enums.BIMErrorCode;

public interface BIMSimpleCallback {
    void onSuccess();

    void onFailed(BIMErrorCode code);
}
