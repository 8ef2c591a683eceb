/*
 * These helpers provide a lazy delegate without locking and a View extension that routes clicks
 * through SafeClickListener to drop rapid repeats.
 */
package com.ss.ugc.android.editor.components.base.utils

import android.view.View
import com.ss.ugc.android.editor.components.base.utils.SafeClickListener
import kotlin.Lazy
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

/**
 * LazyThreadSafetyMode.NONE skips synchronisation, so the value must be first read from a single
 * thread.
 */
fun <T> lazyFast(operation: () -> T): Lazy<T> = lazy(mode = LazyThreadSafetyMode.NONE) { operation() }

/**
 * 设置防重复点击的点击监听
 */
fun View.setSafeOnClickListener(defaultInterval: Int = 500, onSafeClick: (View) -> Unit) {
    this.setOnClickListener(SafeClickListener(defaultInterval, onSafeClick))
}
