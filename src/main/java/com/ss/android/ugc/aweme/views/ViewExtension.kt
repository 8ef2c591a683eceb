/*
 * Kotlin extensions for views and contexts: click listeners that drop rapid repeat taps,
 * dip-to-pixel conversion, visibility setters that return the view for chaining, and a post that
 * runs only while a lifecycle is alive.
 */
package com.ss.android.ugc.aweme.views

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

//切换防暴力点击
fun View.setDebounceOnClickListener(run: () -> Unit) {
    setOnClickListener(object : DebounceOnClickListener() {
        override fun doClick(v: View) {
            run()
        }
    })
}

fun View.setGlobalDebounceOnClickListener(interval: Int = 300, run: () -> Unit) {
    setOnClickListener(object : GlobalDebounceOnClickListener(interval, true) {
        override fun doClick(v: View) {
            run()
        }
    })
}

fun Context.dip2Px(dipValue: Float): Float {
    // The added 0.5 rounds to the nearest pixel when the caller truncates. For example, 10 dip at
    // density 2.75 gives 27.5 + 0.5 = 28.0.
    return (dipValue * resources.displayMetrics.density + 0.5f)
}

fun View.showIf(show: Boolean): View {
    // GONE, not INVISIBLE, so a hidden view also gives up its layout space.
    this.visibility = if (show) View.VISIBLE else View.GONE
    return this
}

fun View.show(): View {
    this.visibility = View.VISIBLE
    return this
}

fun View.hide(): View {
    this.visibility = View.GONE
    return this
}

fun View.invisible(): View {
    this.visibility = View.INVISIBLE
    return this
}

fun View.postSafely(
    lifecycleOwner: LifecycleOwner,
    runnable: () -> Unit
) {
    this.post {
        try {
            // The state is checked when the posted block runs, not when it is posted, so a
            // lifecycle destroyed in between skips the action. Any exception from the check or the
            // action is swallowed.
            if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                runnable()
            }
        } catch (e: Exception) {
        }
    }
}
