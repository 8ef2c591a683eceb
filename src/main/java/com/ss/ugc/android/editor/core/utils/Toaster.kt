package com.ss.ugc.android.editor.core.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.ss.ugc.android.editor.core.EditorCoreInitializer

/**
 * The editor's toasts, with the app context given to EditorCoreInitializer: through the IToast set by
 * setToast, or else a plain android Toast; always on the main thread.
 */
object Toaster {

    private var toast: IToast? = null
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun setToast(toast: IToast?) {
        this.toast = toast
    }

    @JvmStatic
    @JvmOverloads
    fun show(message: String, duration: Int? = null) = post(message, duration)

    @JvmStatic
    fun show(@StringRes resId: Int) {
        val context = EditorCoreInitializer.instance.appContext ?: return
        post(context.getString(resId), null)
    }

    @JvmStatic
    fun toast(message: String) = post(message, null)

    private fun post(message: String, duration: Int?) {
        val context = EditorCoreInitializer.instance.appContext ?: return
        val action = Runnable {
            toast?.onToast(context, message, duration, false)
                ?: Toast.makeText(context, message, duration ?: Toast.LENGTH_SHORT).show()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else mainHandler.post(action)
    }
}
