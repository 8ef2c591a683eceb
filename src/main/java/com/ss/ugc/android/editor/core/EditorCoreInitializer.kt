package com.ss.ugc.android.editor.core

import android.content.Context
import com.ss.ugc.android.editor.core.draft.IDraftHelper
import com.ss.ugc.android.editor.core.settings.IKVSettings
import com.ss.ugc.android.editor.core.settings.KVSettingsManager

/**
 * The editor's app-wide setup: the app context, where drafts go (or a helper that keeps them), the
 * watermark image and the settings, given once by init.
 */
class EditorCoreInitializer private constructor() {

    var appContext: Context? = null
        private set

    var draftHelper: IDraftHelper? = null

    var draftDir: String? = null

    var waterMarkPath: String? = null

    fun init(context: Context, kvSettings: IKVSettings? = null): EditorCoreInitializer {
        appContext = context.applicationContext ?: context
        if (draftDir == null) draftDir = context.filesDir.absolutePath + "/CKEditor/draft"
        KVSettingsManager.init(kvSettings)
        return this
    }

    companion object {
        private val INSTANCE = EditorCoreInitializer()

        val instance: EditorCoreInitializer
            @JvmName("instanceValue") get() = INSTANCE

        @JvmStatic
        fun getInstance(): EditorCoreInitializer = INSTANCE
    }
}
