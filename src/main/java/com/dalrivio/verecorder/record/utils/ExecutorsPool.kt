/*
 * Provides one shared instance with two lazy executors: a single background thread that runs tasks
 * in submission order, and one that posts each command to the main looper.
 */
package com.dalrivio.verecorder.record.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class ExecutorsPool {
    companion object {
        val instance = ExecutorsPool()
    }

    val IO_EXECUTOR: Executor by lazy {
        Executors.newSingleThreadExecutor()
    }

    // Runs commands on the main thread
    val MAIN_EXECUTOR: Executor by lazy {
        object : Executor {
            val handler = Handler(Looper.getMainLooper())

            override fun execute(command: Runnable) {
                handler.post(command)
            }
        }
    }
}
