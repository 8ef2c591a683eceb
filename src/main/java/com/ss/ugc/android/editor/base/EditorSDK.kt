package com.ss.ugc.android.editor.base

import com.ss.ugc.android.editor.base.network.INetWorker
import com.ss.ugc.android.editor.base.resource.base.IResourceProvider
import com.ss.ugc.android.editor.base.theme.ThemeStore
import com.ss.ugc.android.editor.core.EditorCoreInitializer

/**
 * Holds the editor's config. init sets the editor up from it: the core (context, settings, draft
 * folder), the look, and the app's component services. A second init is ignored unless it asks to
 * replace the config.
 */
class EditorSDK private constructor() {

    lateinit var config: EditorConfig
        private set

    val context get() = if (this::config.isInitialized) config.context else null

    @JvmOverloads
    fun init(config: EditorConfig, replace: Boolean = false) {
        if (this::config.isInitialized && !replace) return
        this.config = config
        config.context?.let { context ->
            config.draftDir?.let { EditorCoreInitializer.instance.draftDir = it.absolutePath }
            EditorCoreInitializer.instance.init(context, config.kvSettings)
        }
        config.editorUIConfig?.let { ThemeStore.setUIConfig(it) }
        config.componentProvider?.registerComponentService()
    }

    fun functionBarConfig(): EditorConfig.IFunctionBarConfig? =
        if (this::config.isInitialized) config.functionBarConfig else null

    fun resourceProvider(): IResourceProvider? =
        if (this::config.isInitialized) config.resourceProvider else null

    /** The app's network; calling it before init or without one configured is an error. */
    fun netWorker(): INetWorker =
        (if (this::config.isInitialized) config.netWorker else null)
            ?: throw IllegalStateException("EditorSDK has no netWorker configured")

    companion object {
        private val INSTANCE = EditorSDK()

        val instance: EditorSDK
            @JvmName("instanceValue") get() = INSTANCE

        @JvmStatic
        fun getInstance(): EditorSDK = INSTANCE
    }
}
