/*
 * Starts the album runtime once per process by binding the application into AppSingleton, then
 * configuring and launching Cukaie with that context, debug mode and the shared Gson.
 */
package com.volcengine.ck.album.init

import android.app.Application
import com.ss.android.ugc.tools.launcher.Cukaie
import com.volcengine.ckbase.singleton.AppSingleton
import com.volcengine.ckbase.singleton.GsonSingleton
import java.util.concurrent.atomic.AtomicBoolean

object AlbumInit {

    private val isInitialized = AtomicBoolean(false)

    fun init(application: Application) {
        // The plain read returns early after setup; compareAndSet lets only one of several racing
        // callers run it.
        if (isInitialized.get()) {
            return
        }

        if (isInitialized.compareAndSet(false, true)) {
            // The album's validators show their messages through AppSingleton's context.
            AppSingleton.bindInstance(application)
            Cukaie.app {
                appContext(application)
                debug(true)
                gson(GsonSingleton.gson)
            }
            Cukaie.launch()
        }
    }
}
