package com.ss.ugc.android.editor.core

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import java.util.WeakHashMap

/**
 * One editing context per activity, made on first ask (from any thread) and dropped when the activity is destroyed.
 */
object ContextProvider {

    private val contexts = WeakHashMap<FragmentActivity, NLEEditorContext>()

    @JvmStatic
    @Synchronized
    operator fun get(activity: FragmentActivity): NLEEditorContext =
        contexts.getOrPut(activity) {
            NLEEditorContext(activity).also { context ->
                val observe = Runnable {
                    activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            synchronized(this) { contexts.remove(activity) }
                            context.player.release()
                        }
                    })
                }
                // a lifecycle takes observers on the main thread only
                if (Looper.myLooper() == Looper.getMainLooper()) observe.run() else Handler(Looper.getMainLooper()).post(observe)
            }
        }

    @JvmStatic
    operator fun get(fragment: Fragment): NLEEditorContext = get(fragment.requireActivity())
}
