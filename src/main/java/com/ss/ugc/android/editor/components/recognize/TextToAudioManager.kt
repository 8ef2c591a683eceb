/*
 * Wraps a speech engine that either reads text aloud or synthesizes it to a file, and reports
 * progress to one reading listener or one saving listener. init must run first: it prepares the
 * environment, creates and configures the engine, and routes every engine message to
 * onSpeechMsgReceive. startReading and saveAudio set per-task options, store their listener and
 * send the start directive. Engine messages then move currentStatus through loading, playing, end
 * or error and forward each change to whichever listener is set. postStopCommand and the
 * cancelling flag let a new reading replace a running one without the old task's end reaching the
 * new listener.
 */
package com.ss.ugc.android.editor.components.recognize

import android.app.Application
import android.util.Log
import com.bytedance.speech.speechengine.SpeechEngine
import com.bytedance.speech.speechengine.SpeechEngineGenerator
import com.ss.ugc.android.editor.base.EditorSDK
import com.ss.ugc.android.editor.components.recognize.bean.ResourceListItem
import com.ss.ugc.android.editor.core.utils.DLog
import java.io.File

class TextToAudioManager {
    /**
     * Null until init runs and again after destroy; the task methods treat null as an engine that
     * cannot run.
     */
    private var speechEngine: SpeechEngine? = null

    /**
     * True only once initEngine returned 0 and the message listener was set; it stops init from
     * rebuilding a working engine, and destroy resets it.
     */
    private var hasInit = false

    /**
     * At most one of these two listeners is set after a task starts, since starting either kind
     * clears the other; both are dropped after END or ERROR so each task ends once.
     */
    private var readAudioCallback: TextToAudioReadingListener? = null
    private var saveAudioCallback: TextToAudioSavingListener? = null

    /**
     * Built once at construction from the SDK context; if that context is null, string
     * interpolation yields a path starting with "null".
     */
    private val audioSaveDirPath =
        "${EditorSDK.instance.context?.filesDir}/downloadAudio/speechAudio"
    /**
     * Set from the synthesis-start payload, e.g. payload "42" gives ".../speechAudio/tts_42.wav",
     * and checked for existence on END.
     */
    private var audioFilePath = ""

    /**
     * Written both by the task methods and by engine messages; postStopCommand reads its value to
     * decide whether a cancel must be sent.
     */
    private var currentStatus : EngineStatus = EngineStatus.NONE

    // Set when a cancel is sent; the next END or ERROR is the cancelled task's.
    private var cancelling = false

    /**
     * The save directory is created on every call, before the hasInit guard, because configParam
     * points the engine's output paths into it.
     */
    fun init() {
        val saveDir = File(audioSaveDirPath)
        if (!saveDir.exists()) {
            saveDir.mkdirs()
        }
        if (hasInit)
            return

        // 1.创建 Speech Engine 的生成器
        SpeechEngineGenerator.PrepareEnvironment(EditorSDK.instance.context!!, EditorSDK.instance.context!!.applicationContext as Application)

        // 2.创建 Speech Engine 的实例
        this.speechEngine?.destroyEngine()
        // Any engine kept from a failed earlier attempt is destroyed just above, so retries do not
        // leave engines behind.
        val speechEngine = SpeechEngineGenerator.getInstance()
        speechEngine.createEngine()

        // 3.配置 Speech Engine 参数
        configParam(speechEngine)

        // 4.初始化 Speech Engine 实例
        val initEngineRes = speechEngine.initEngine()
        // On failure the engine is still stored below but has no message listener and hasInit
        // stays false, so the next init destroys and rebuilds it.
        if (initEngineRes != 0) {
            Log.i(TAG, "initEngine failed")
        } else {
            speechEngine.setListener { type, data, len ->
                onSpeechMsgReceive(type, data)
            }
            hasInit = true
        }
        this.speechEngine = speechEngine
    }

    /**
     * Every engine message is decoded as UTF-8 and logged; only the four handled type codes change
     * state or notify listeners.
     */
    private fun onSpeechMsgReceive(type: Int, data: ByteArray) {
        val stdOut = String(data, Charsets.UTF_8)
        Log.e(TAG, "$type  stdOut:$stdOut")
        when (type) {
            // 开始播放
            1401 -> {
                currentStatus = EngineStatus.PLAYING
                readAudioCallback?.stateChanged(EngineStatus.PLAYING)
            }
            // 开始合成
            1001 -> {
                currentStatus = EngineStatus.LOADING
                audioFilePath = "$audioSaveDirPath/tts_$stdOut.wav"
                readAudioCallback?.stateChanged(EngineStatus.LOADING)
                saveAudioCallback?.stateChanged(EngineStatus.LOADING, false, "")
            }
            // 合成结束
            1002 -> {
                // Whichever listeners are set get END, then are nulled; isValidFile is false when
                // nothing exists at the path built on synthesis start.
                if (endsCancelledTask()) return
                currentStatus = EngineStatus.END
                readAudioCallback?.stateChanged(EngineStatus.END)
                readAudioCallback = null
                val isValidFile = File(audioFilePath).exists()
                saveAudioCallback?.stateChanged(EngineStatus.END, isValidFile, audioFilePath)
                saveAudioCallback = null
            }
            // 引擎出错
            1003 -> {
                // ERROR also clears both listeners; a saving listener gets no path.
                if (endsCancelledTask()) return
                currentStatus = EngineStatus.ERROR
                readAudioCallback?.stateChanged(EngineStatus.ERROR)
                readAudioCallback = null
                saveAudioCallback?.stateChanged(EngineStatus.ERROR, false, "")
                saveAudioCallback = null
            }
        }
    }


    /**
     * True for the END or ERROR of a task cancelled to make way for a new one (started, not yet
     * loading): it goes to no listener, as the new task's listener waits for its own.
     */
    private fun endsCancelledTask(): Boolean {
        // Example: a reading is loading and startReading is called again; postStopCommand sets
        // cancelling, then status becomes START, so the old task's END finds both true and is
        // dropped. Any END or ERROR clears the flag, so it affects one message only.
        val replaced = cancelling && currentStatus == EngineStatus.START
        cancelling = false
        return replaced
    }

    /**
     * Options shared by all tasks, set once per init; startReading and saveAudio set their
     * per-task options on each call afterwards.
     */
    private fun configParam(speechEngine: SpeechEngine) {
        // 公共参数
        speechEngine.setOptionString(
            "log_level",
            "TRACE"
        )
        speechEngine.setOptionString(
            "tts_scenario",
            "normal"
        )
        speechEngine.setOptionString("debug_path", audioSaveDirPath)

        speechEngine.setOptionString("appid", RecognizeConstant.aid)
        speechEngine.setOptionString("token", "Bearer;"+ RecognizeConstant.token)

        speechEngine.setOptionString("recorder_data_source_type", "Recorder")

        speechEngine.setOptionString(
            "recorder_data_source_type",
            "File"
        )
        speechEngine.setOptionString(
            "recorder_file",
            "$audioSaveDirPath/recorder_file.pcm"
        )

        speechEngine.setOptionString("engine_name", "tts")
        speechEngine.setOptionString("uid", "1234567890")
        speechEngine.setOptionString(
            "tts_address",
            "wss://openspeech.bytedance.com"
        )
        speechEngine.setOptionString("tts_uri", "/api/v1/tts/ws_binary")
        speechEngine.setOptionString("tts_cluster", "demo_test")
        speechEngine.setOptionInt(
            "tts_speed",
            10
        )
        speechEngine.setOptionInt(
            "tts_compression_rate",
            10
        )
        speechEngine.setOptionInt(
            "tts_concurrency_mode",
            0
        )
        speechEngine.setOptionString("tts_audio_path", audioSaveDirPath)
        speechEngine.setOptionBoolean("enable_get_volume", true)
    }

    // 朗读文字
    fun startReading(
        text: String,
        data: ResourceListItem,
        volume: Int = 10,
        listener: TextToAudioReadingListener
    ) {
        // Empty text, voice or voiceType returns without stopping the current task or notifying
        // the listener.
        if (text.isEmpty() || data.voice.isEmpty() || data.voiceType.isEmpty()) {
            return
        }

        // Clears the previous reading listener, so it receives no END for the task being stopped;
        // that END reaches no listener (endsCancelledTask).
        this.postStopCommand(null)
        // The stop has already run, so with no engine the old task is stopped and the new listener
        // is never notified.
        val speechEngine = this.speechEngine ?: return
        currentStatus = EngineStatus.START
        this.readAudioCallback = listener
        this.saveAudioCallback = null
        listener.stateChanged(EngineStatus.START)

        // 设置 Speech Engine 参数
        speechEngine.setOptionString("tts_text", text)
        speechEngine.setOptionBoolean("tts_enable_player", true)
        speechEngine.setOptionBoolean("enable_get_volume", true)
        speechEngine.setOptionBoolean("tts_enable_dump", false)

        speechEngine.setOptionString("tts_voice_online", data.voice)
        speechEngine.setOptionString("tts_voice_type_online", data.voiceType)
        // The rate is truncated by toInt.
        speechEngine.setOptionInt("tts_rate", data.rate.toInt())
        speechEngine.setOptionBoolean("asr_auto_stop", true)
        speechEngine.setOptionInt("tts_volume", volume)

        // 发送播放指令
        val resultCode = speechEngine.sendDirective(1000, "")
        DLog.i(TAG, "resultCode: $resultCode  volume:$volume")

        // A rejected directive is reported as END, not ERROR, and currentStatus stays START.
        if (resultCode != SEND_DIRECTIVE_SUCCESS) {
            readAudioCallback?.stateChanged(EngineStatus.END)
            readAudioCallback = null
        }
    }

    // 取消当前播放或合成任务
    fun postStopCommand(listener: TextToAudioReadingListener?) {
        // The given listener replaces the reading listener; passing null drops it.
        readAudioCallback = listener
        // A cancel is sent only when the status value lies strictly between START's and END's;
        // otherwise the listener gets END at once and is dropped.
        if (currentStatus.value > EngineStatus.START.value && currentStatus.value < EngineStatus.END.value) {
            cancelling = true
            // 发送取消指令
            speechEngine?.sendDirective(2001, "")
        } else {
            readAudioCallback?.stateChanged(EngineStatus.END)
            readAudioCallback = null
        }
        // Set before the engine confirms the cancel. A later 1002 or 1003 still reaches the
        // listener kept above, unless a new task has started meanwhile.
        currentStatus = EngineStatus.END
    }



    // 根据文本保存音频
    fun saveAudio(text: String, data: ResourceListItem, listener: TextToAudioSavingListener) {
        // No stop is sent before this task starts, unlike startReading.
        val speechEngine = this.speechEngine
        if (speechEngine != null) {
            this.saveAudioCallback = listener
            this.readAudioCallback = null
            currentStatus = EngineStatus.START
            saveAudioCallback?.stateChanged(EngineStatus.START, false, "")

            // 设置 Speech Engine 参数
            speechEngine.setOptionString("tts_voice_type_online", data.voiceType)
            speechEngine.setOptionString("tts_voice_online", data.voice)
            speechEngine.setOptionInt("tts_rate", data.rate.toInt())
            // Playback is off and dump is on, the reverse of startReading.
            speechEngine.setOptionBoolean("tts_enable_player", false)
            speechEngine.setOptionBoolean("tts_enable_dump", true)
            speechEngine.setOptionString("tts_text", text)
        }
        // 发送合成指令
        val resultCode = speechEngine?.sendDirective(1000, "")
        // A null engine and a rejected directive both end as ERROR; with no engine the listener
        // was never stored, so it is stored here only to be notified.
        if (resultCode == null || resultCode != SEND_DIRECTIVE_SUCCESS) {
            if (speechEngine == null) saveAudioCallback = listener
            saveAudioCallback?.stateChanged(EngineStatus.ERROR, false, "")
            saveAudioCallback = null
        }
    }


    /**
     * Afterwards init can build a new engine; listeners, currentStatus and cancelling keep their
     * values.
     */
    fun destroy() {
        this.speechEngine?.destroyEngine()
        this.speechEngine = null
        hasInit = false
    }

    companion object {
        private const val TAG = "TextToAudioReading"
        /**
         * The result code sendDirective returns on acceptance; any other value counts as failure.
         */
        private const val SEND_DIRECTIVE_SUCCESS = 0
    }
}
