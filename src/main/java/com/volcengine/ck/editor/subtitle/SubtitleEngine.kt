/*
 * Process-wide entry point for speech-to-subtitle recognition that owns one AudioToTextManager.
 * init creates the manager if none exists, and it must run before audioToText, which otherwise
 * throws. Recognition, state reset and cleanup are all passed on to that manager. recycle drops
 * the manager but leaves the init flag set.
 */
package com.volcengine.ck.editor.subtitle

import com.ss.ugc.android.editor.core.IEditorContext
import com.volcengine.ck.editor.subtitle.view.RecognizeType

/**
 * 语音转字幕主类
 */
object SubtitleEngine {

    private var audioToTextManager: AudioToTextManager? = null
    /**
     * Set by init and never cleared, so it only guards against audioToText being called before the
     * first init.
     */
    private var hasInit = false

    /**
     * 初始化引擎
     */
    fun init() {
        if (audioToTextManager == null) {
            audioToTextManager = AudioToTextManager()
        }
        hasInit = true
    }

    /**
     * 开始识别
     * @param context 编辑器
     * @param listener 回调监听
     */
    fun audioToText(
        context: IEditorContext,
        type: RecognizeType,
        listener: AudioRecognizeListener
    ) {
        // judgeInit returns true when init has not run, so this throws only in that case.
        if (judgeInit()) throw IllegalArgumentException("Speech-to-subtitle engine not initialized.")
        // Skipped without error if recycle has since cleared the manager.
        audioToTextManager?.recognize(type, context = context, listener = listener)
    }

    fun resetState() {
        audioToTextManager?.resetState()
    }

    private fun judgeInit(): Boolean {
        return !hasInit
    }

    /**
     * 清理资源
     */
    fun recycle() {
        audioToTextManager?.recycle()
        audioToTextManager = null
    }
}
