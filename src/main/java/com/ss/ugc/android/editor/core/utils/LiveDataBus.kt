package com.ss.ugc.android.editor.core.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * One MutableLiveData per key, shared by every caller that asks for that key. The keys carry events: an observer
 * hears the values set after it began to observe, not one set before (a panel opened after the full screen closed
 * does not hear that close, a new editor does not add the music that an earlier one was given).
 */
class LiveDataBus private constructor() {

    private val bus = HashMap<String, EventLiveData<Any?>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> =
        bus.getOrPut(key) { EventLiveData() } as MutableLiveData<T>

    private class EventLiveData<T> : MutableLiveData<T>() {
        private var sets = 0

        override fun setValue(value: T) {
            sets++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            val since = sets
            super.observe(owner) { if (sets > since) observer.onChanged(it) }
        }
    }

    companion object {
        private val instance = LiveDataBus()

        @JvmStatic
        fun getInstance(): LiveDataBus = instance
    }
}
