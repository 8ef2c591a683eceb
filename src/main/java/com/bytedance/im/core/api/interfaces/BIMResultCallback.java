/*
 * Reports a call's result: a T on success, or an error code.
 */
package com.bytedance.im.core.api.interfaces;

import com.bytedance.im.core.api.enums.BIMErrorCode;

public interface BIMResultCallback<T> {
    void onSuccess(T t);

    void onFailed(BIMErrorCode code);
}
