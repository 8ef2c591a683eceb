/*
 * Two lazily created executors. One is a single background thread that runs IO tasks one at a
 * time, in order. The other posts each task to the main Looper's Handler.
 */
package com.volcengine.ckbase.resource

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object ExecutorsPool {

    val IO_EXECUTOR: Executor by lazy {
        Executors.newSingleThreadExecutor()
    }

    val MAIN_EXECUTOR: Executor by lazy {
        object : Executor {
            val handler: Handler = Handler(Looper.getMainLooper())
            override fun execute(command: Runnable) {
                handler.post(command)
            }

        }
    }
}
