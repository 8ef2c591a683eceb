/*
 * Dialog base that keeps show and dismiss failures from reaching callers: dismiss logs an
 * IllegalArgumentException as a warning, and show prints the stack trace of any Throwable.
 */
package com.volcengine.ckbase.widget

import android.content.Context
import androidx.appcompat.app.AppCompatDialog
import com.volcengine.ck.logkit.LogKit

/**
 * Description: 通用Dialog基础类
 */
open class BaseDialog constructor(context: Context, themeResId: Int = 0) :
    AppCompatDialog(context, themeResId) {
    companion object {
        @JvmStatic
        val TAG: String = "BaseDialog"
    }

    /**
     * Only IllegalArgumentException is caught here; any other exception still propagates.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: IllegalArgumentException) {
            LogKit.w(TAG, "ex: $e")
        }
    }

    override fun show() {
        try {
            super.show()
        } catch (e: Throwable) {
            (e as java.lang.Throwable).printStackTrace()
        }
    }
}
