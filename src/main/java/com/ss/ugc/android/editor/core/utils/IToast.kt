package com.ss.ugc.android.editor.core.utils

import android.content.Context

/**
 * Shows the editor's toasts in the app's own way; set through Toaster.setToast.
 */
interface IToast {
    fun onToast(context: Context, message: String, duration: Int?, showIcon: Boolean)
}
