/*
 * Holds one shared MusicConfig for the process and hands out its music fetcher. The getters throw
 * IllegalStateException until init has run, and recycle clears the config so a later init can
 * install a new one.
 */
package com.ss.ugc.android.editor.components.music

import com.ss.ugc.android.editor.base.music.IMusicFetcher
import com.ss.ugc.android.editor.components.base.api.MusicConfig

class MusicModule private constructor() {

    private var hasInitialized: Boolean = false

    private var musicConfig: MusicConfig? = null

    companion object {

        @JvmStatic
        val instance: MusicModule by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MusicModule()
        }

    }

    fun init(config: MusicConfig) {
        // Later init calls are ignored until recycle resets this flag.
        if (!hasInitialized) {
            this.musicConfig = config
            hasInitialized = true
        }
    }


    fun getMusicFetcher(): IMusicFetcher {
        if (hasInitialized) {
            return musicConfig!!.getMusicFetcher()
        } else {
            throw IllegalStateException("MusicModule has not been init.")
        }
    }

    fun getMusicModuleConfig(): MusicConfig? {
        if (hasInitialized) {
            return musicConfig
        } else {
            throw IllegalStateException("MusicModule has not been init.")
        }
    }

    fun recycle() {
        hasInitialized = false
        musicConfig = null
    }
}
