package com.ss.ugc.android.editor.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import java.util.WeakHashMap

/**
 * One editing context per activity, made on first ask and dropped when the activity is destroyed.
 */
object ContextProvider {

    private val contexts = WeakHashMap<FragmentActivity, NLEEditorContext>()

    @JvmStatic
    @Synchronized
    operator fun get(activity: FragmentActivity): NLEEditorContext =
        contexts.getOrPut(activity) {
            NLEEditorContext(activity).also { context ->
                activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        synchronized(this) { contexts.remove(activity) }
                        context.player.release()
                    }
                })
            }
        }

    @JvmStatic
    operator fun get(fragment: Fragment): NLEEditorContext = get(fragment.requireActivity())
}
