package com.ss.ugc.android.editor.core.env

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The session's named values, each also a LiveData: a value set with activeEvent reaches the
 * key's observers (at once on the main thread, posted from other threads).
 */
class EnvVariables : IEnvVariables {

    private val values = HashMap<String, Any?>()
    private val liveDatas = HashMap<String, MutableLiveData<Any?>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    override fun <T> get(key: String, default: T): T =
        if (values.containsKey(key)) (values[key] as T) ?: default else default

    override fun set(key: String, value: Any?, activeEvent: Boolean) {
        val liveData = synchronized(this) {
            values[key] = value
            liveData(key)
        }
        if (activeEvent) {
            if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = value else liveData.postValue(value)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    override fun <T> asLiveData(key: String): LiveData<T> = liveData(key) as LiveData<T>

    private fun liveData(key: String) = liveDatas.getOrPut(key) { MutableLiveData() }
}
