package com.ss.ugc.android.editor.core.utils

import com.google.gson.Gson

/**
 * One shared Gson for the editor's JSON (saved extras, action messages, bundled asset lists).
 */
object GsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun toJson(src: Any?): String = gson.toJson(src)

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = gson.fromJson(json, clazz)
}
