package com.volcengine.ckbase.singleton

import com.google.gson.Gson

/** The app's one Gson. */
object GsonSingleton {
    @JvmStatic
    val gson: Gson by lazy { Gson() }
}
