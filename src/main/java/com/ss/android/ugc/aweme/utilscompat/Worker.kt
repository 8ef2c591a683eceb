/*
 * Runs work on one of two threads: the Android main thread, through a Handler on the main Looper,
 * or the shared AsyncTask thread pool. Each lambda overload wraps its argument in a Runnable and
 * passes it on.
 */
package com.ss.android.ugc.aweme.utilscompat

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService

object Worker {

    /**
     * The cast succeeds because the AsyncTask pool is a ThreadPoolExecutor, which implements
     * ExecutorService.
     */
    val EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR as ExecutorService

    @JvmStatic
    fun postMain(action: Runnable) {
        // A new Handler is built on each call, and all posts join the main Looper's queue in
        // order.
        Handler(Looper.getMainLooper()).post(action)
    }

    @JvmStatic
    fun postMain(action: () -> Unit) {
        postMain(Runnable(action))
    }

    @JvmStatic
    fun postWorker(action: () -> Unit) {
        postWorker(Runnable(action))
    }

    @JvmStatic
    fun postWorker(action: Runnable) {
        EXECUTOR.execute(action)
    }
}
