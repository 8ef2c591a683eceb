// Stand-in for ByteDance's com.bytedance.ktx LiveData extensions, which no registry serves: hands on
// to androidx.lifecycle's distinctUntilChanged.
@file:JvmName("LiveDataKtx")

package com.bytedance.ktx

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged as androidxDistinctUntilChanged

/** Emits a value only when it differs from the last one emitted. */
fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> = androidxDistinctUntilChanged()
