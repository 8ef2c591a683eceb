// Stand-in for ByteDance's com.bytedance.ktx LiveData extensions, which no registry serves: hands on
// to androidx.lifecycle's Transformations.distinctUntilChanged.
@file:JvmName("LiveDataKtx")

package com.bytedance.ktx

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

/** Emits a value only when it differs from the last one emitted. */
fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> = Transformations.distinctUntilChanged(this)
