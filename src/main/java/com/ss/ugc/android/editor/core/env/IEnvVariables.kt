package com.ss.ugc.android.editor.core.env

/**
 * The editing session's named values (ctx.setVariable / getVariable / asLiveData go through it).
 */
interface IEnvVariables {
    fun <T> get(key: String, default: T): T
    fun set(key: String, value: Any?, activeEvent: Boolean = true)
    fun <T> asLiveData(key: String): androidx.lifecycle.LiveData<T>
}
