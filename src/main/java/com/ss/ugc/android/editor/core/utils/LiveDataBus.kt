package com.ss.ugc.android.editor.core.utils

import androidx.lifecycle.MutableLiveData

/**
 * One MutableLiveData per key, shared by every caller that asks for that key.
 */
class LiveDataBus private constructor() {

    private val bus = HashMap<String, MutableLiveData<Any?>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> =
        bus.getOrPut(key) { MutableLiveData() } as MutableLiveData<T>

    companion object {
        private val instance = LiveDataBus()

        @JvmStatic
        fun getInstance(): LiveDataBus = instance
    }
}
