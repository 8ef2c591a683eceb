/*
 * Provides a Handler on the main looper whose pending work is cleared automatically when an
 * optional LifecycleOwner is destroyed. Construction registers the handler as a lifecycle
 * observer. ON_DESTROY, or a direct destroy call, drops queued work and unregisters the observer.
 * Observer changes always run on the main thread, so a call from another thread is posted through
 * this same handler.
 */
package com.volcengine.ck.editor.subtitle.ext

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A Handler that can be destroyed through Lifecycle lifecycle
 */
class SafeHandler(private val mOwner: LifecycleOwner?) : Handler(Looper.getMainLooper()),
    LifecycleEventObserver {

    init {
        registerObserver()
    }

    /**
     * release all task
     */
    fun destroy() {
        // A null token removes every pending callback and message, whatever token it was posted
        // with.
        removeCallbacksAndMessages(null)
        unregisterObserver()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                destroy()
            }

            else -> {}
        }
    }


    private fun registerObserver() {
        runOnMain {
            mOwner?.lifecycle?.addObserver(this@SafeHandler)
        }
    }

    private fun unregisterObserver() {
        runOnMain {
            mOwner?.lifecycle?.removeObserver(this@SafeHandler)
        }
    }

    private fun runOnMain(task: Runnable) {
        // Lifecycle observers are added and removed on the main thread, so a call from any other
        // thread is queued on this handler, which runs on the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(task)
        } else {
            task.run()
        }
    }
}
