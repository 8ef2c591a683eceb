package com.dalrivio.verecorder.record

import androidx.lifecycle.MutableLiveData

/**
 * Events between the panels and the preview by key ("start", "onPress"): one MutableLiveData a key, made on first
 * use. Like any LiveData it keeps its last value, so an observer that acts on an event clears it.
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
        fun getInstance() = instance
    }
}
