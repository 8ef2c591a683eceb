package com.dalrivio.verecorder.record.utils

import com.volcengine.ckbase.singleton.AppSingleton

object ToastUtils {
    /** Shows the message in the recorder's toast, over the app's context. */
    fun show(message: String) {
        CKOneToast.show(AppSingleton.instance, message)
    }
}
