/*
 * Gathers app settings from app blocks into one shared AppConfig, which launch then copies into
 * CukaieManifest. Repeated app calls edit the same config, so later values win.
 */
package com.ss.android.ugc.tools.launcher

import android.content.Context
import com.google.gson.Gson
import com.ss.android.ugc.tools.CukaieManifest

/** Sets up the tools: `app { appContext(..); debug(..); gson(..) }`, then `launch()`. */
object Cukaie {
    private val appConfig = AppConfig()

    fun app(configure: AppConfig.() -> Unit) {
        appConfig.configure()
    }

    fun launch() {
        // An unset context or gson leaves the manifest's value as it was; because the manifest's
        // context is lateinit, getAppContext fails unless launch has set it first.
        appConfig.context?.let { CukaieManifest.context = it }
        CukaieManifest.debug = appConfig.debug
        appConfig.gson?.let { CukaieManifest.gson = it }
    }

    class AppConfig {
        internal var context: Context? = null
        internal var debug = false
        internal var gson: Gson? = null

        fun appContext(context: Context) {
            this.context = context.applicationContext ?: context
        }

        fun debug(debug: Boolean) {
            this.debug = debug
        }

        fun gson(gson: Gson) {
            this.gson = gson
        }
    }
}
