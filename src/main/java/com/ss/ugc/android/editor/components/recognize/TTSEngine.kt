/*
 * Wraps one lazily created TextToAudioManager in a process-wide singleton that forwards reading,
 * saving and stop requests to it. init() must run before textToAudioReading or textToAudioSaving,
 * which otherwise throw UnInitializationException. recycle() destroys the manager, and the next
 * init() builds a new one.
 */
package com.ss.ugc.android.editor.components.recognize

import com.ss.ugc.android.editor.components.recognize.bean.ResourceListItem

class TTSEngine private constructor() {
    companion object {
        @JvmStatic
        val instance: TTSEngine by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            TTSEngine()
        }
    }

    private var textToAudioManager: TextToAudioManager? = null
    private var hasInit: Boolean = false

    /**
     * Repeated calls reuse the existing manager. Only the first call after construction or after
     * recycle() creates and initialises one.
     */
    fun init() {
        if (textToAudioManager == null) {
            textToAudioManager = TextToAudioManager()
            textToAudioManager!!.init()
        }

        hasInit = true
    }

    fun textToAudioReading(
        text: String,
        data: ResourceListItem,
        volume: Int = 10,
        listener: TextToAudioReadingListener
    ) {
        if (judgeInit()) {
            throw UnInitializationException("Speech-to-subtitle engine not initialized.")
        }

        textToAudioManager?.startReading(text, data, volume, listener)
    }

    fun postStopCommand(listener: TextToAudioReadingListener?) {
        textToAudioManager?.postStopCommand(listener)
    }

    fun textToAudioSaving(text: String, data: ResourceListItem, listener: TextToAudioSavingListener) {
        if (judgeInit()) {
            throw UnInitializationException("Speech-to-subtitle engine not initialized.")
        }

        textToAudioManager?.saveAudio(text, data, listener)
    }

    private fun judgeInit(): Boolean {
        return !hasInit
    }

    /**
     * hasInit stays true here, so after recycle the init check passes and the forwarding calls do
     * nothing until init() runs again.
     */
    fun recycle() {
        textToAudioManager?.destroy()
        textToAudioManager = null
    }
}
