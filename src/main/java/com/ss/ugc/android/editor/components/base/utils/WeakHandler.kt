package com.ss.ugc.android.editor.components.base.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * A Handler that passes its messages to an [IHandler] it holds weakly; once that receiver is gone,
 * messages are dropped.
 */
open class WeakHandler(looper: Looper, handler: IHandler) : Handler(looper) {
    private val handlerRef = WeakReference(handler)

    interface IHandler {
        fun handleMsg(msg: Message)
    }

    override fun handleMessage(msg: Message) {
        handlerRef.get()?.handleMsg(msg)
    }
}
