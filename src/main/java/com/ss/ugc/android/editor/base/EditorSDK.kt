package com.ss.ugc.android.editor.base

/**
 * Holds the editor's config, given once by init.
 */
class EditorSDK private constructor() {

    lateinit var config: EditorConfig
        private set

    val context get() = if (this::config.isInitialized) config.context else null

    fun init(config: EditorConfig) {
        this.config = config
    }

    fun functionBarConfig(): EditorConfig.IFunctionBarConfig? =
        if (this::config.isInitialized) config.functionBarConfig else null

    companion object {
        private val INSTANCE = EditorSDK()

        val instance: EditorSDK
            @JvmName("instanceValue") get() = INSTANCE

        @JvmStatic
        fun getInstance(): EditorSDK = INSTANCE
    }
}
