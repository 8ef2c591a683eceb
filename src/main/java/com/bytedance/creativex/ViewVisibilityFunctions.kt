@file:JvmName("ViewVisibilityFunctions")

package com.bytedance.creativex

import android.view.View

// The accessor forms of the properties in ViewExtensions.kt, as the callers name them.
fun View.getVisibleOrGone(): Boolean = visibleOrGone

fun View.setVisibleOrGone(visible: Boolean) {
    visibleOrGone = visible
}

fun View.getVisibleOrInvisible(): Boolean = visibleOrInvisible

fun View.setVisibleOrInvisible(visible: Boolean) {
    visibleOrInvisible = visible
}
