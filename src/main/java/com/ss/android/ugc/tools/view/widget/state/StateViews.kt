@file:JvmName("StateViews")

package com.ss.android.ugc.tools.view.widget.state

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/** A spinner in the middle of the parent, for the LOADING state. */
fun ViewGroup.stateLoadingView(): View = FrameLayout(context).apply {
    addView(ProgressBar(context), FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
    ))
}
