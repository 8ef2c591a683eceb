package com.ss.android.ugc.tools

import android.content.Context
import com.google.gson.Gson

/** What the app hands the tools at launch (see [com.ss.android.ugc.tools.launcher.Cukaie]). */
object CukaieManifest {
    internal lateinit var context: Context
    internal var debug: Boolean = false
    internal var gson: Gson = Gson()

    @JvmStatic
    fun getAppContext(): Context = context

    @JvmStatic
    fun getDebug(): Boolean = debug
}
