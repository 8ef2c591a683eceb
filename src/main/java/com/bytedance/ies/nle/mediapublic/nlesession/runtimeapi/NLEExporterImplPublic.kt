/*
 * Starts, cancels and queries video export through the editor's exporter controller, and turns
 * engine info and error messages into calls on a compile listener. The compile overloads that take
 * a listener store it, then set up one NLEMediaJNIClient attached to the player and one
 * NLEVEMessageListener added to that client, each created at most once per component. Every
 * listener call is posted to asyncHandler, not made on the callback thread, and the newest
 * listener replaces the old one.
 */
package com.bytedance.ies.nle.mediapublic.nlesession.runtimeapi

import com.bytedance.ies.nle.editor_jni.INLEExporter
import com.bytedance.ies.nle.editor_jni.INLEListenerCompile
import com.bytedance.ies.nle.editor_jni.KeyframeType
import com.bytedance.ies.nle.editor_jni.NLEExporterController
import com.bytedance.ies.nle.editor_jni.NLEVideoEncodeSettings
import com.bytedance.ies.nle.mediapublic.NLEMediaJNIClient
import com.bytedance.ies.nle.mediapublic.NLEVEMessageListener
import com.bytedance.ies.nle.mediapublic.nlesession.NLEBaseComponent

internal class NLEExporterImplPublic : NLEBaseComponent(), INLEExporter {

    private val exportController: NLEExporterController by lazy {
        nleEditorPublic.exporterApi
    }

    /**
     * Target of progress, done and error callbacks; only the most recent non-null listener passed
     * to compile is kept.
     */
    private var internalCompileListener: INLEListenerCompile? = null
    /**
     * Built once and never replaced, so later compile calls reuse it and only swap
     * internalCompileListener.
     */
    private var infoListener: NLEVEMessageListener? = null
    private var nleCallbackClient: NLEMediaJNIClient? = null

    override fun isEnableRemuxVideo(vSettings: NLEVideoEncodeSettings?): Boolean {
        return exportController.isEnableRemuxVideo(vSettings)
    }

    override fun isWatermarkCompileEncode(): Int {
        return exportController.isWatermarkCompileEncode()
    }

    override fun cancelCompile(): Int {
        return exportController.cancelCompile()
    }

    override fun compile(outPath: String?, vSettings: NLEVideoEncodeSettings?): Boolean {
        return exportController.compile(outPath, vSettings)
    }

    override fun compile(
        outPath: String?,
        vSettings: NLEVideoEncodeSettings?,
        l: INLEListenerCompile?,
    ): Boolean {
        // Set before the export starts so that messages sent early in the compile already find the
        // listener.
        setCompileListener(l)
        return exportController.compile(outPath, vSettings)
    }

    override fun compile(
        outVideoPath: String?,
        outAudioPath: String?,
        vSettings: NLEVideoEncodeSettings?,
    ): Boolean {
        return exportController.compile(outVideoPath, outAudioPath, vSettings)
    }

    override fun compile(
        outVideoPath: String?,
        outAudioPath: String?,
        vSettings: NLEVideoEncodeSettings?,
        l: INLEListenerCompile?,
    ): Boolean {
        setCompileListener(l)
        return exportController.compile(outVideoPath, outAudioPath, vSettings)
    }

    override fun getRemuxErrorCode(setting: NLEVideoEncodeSettings?): Int {
        return if (setting == null) -1 else exportController.getRemuxErrorCode(setting)
    }

    private fun setCompileListener(l: INLEListenerCompile?) {
        // A null listener leaves both the earlier listener and the existing message wiring in
        // place.
        if (l != null) {
            internalCompileListener = l
            innerSetInfoListener()
        }
    }

    /**
     * Synchronized so two concurrent compile calls cannot each create and register their own
     * message listener.
     */
    @Synchronized
    private fun innerSetInfoListener() {
        if (infoListener == null) {
            // The client must exist before the listener is built, since the listener is added to
            // it through the safe call below.
            ensureCallback()
            infoListener = object : NLEVEMessageListener {
                override fun onInfoCallback(rc: Int, intValue: Int, floatValue: Float, msg: String?) {
                    when (rc) {
                        // compile progress
                        4105 -> {
                            internalCompileListener?.let {
                                asyncHandler.post {
                                    it.onCompileProgress(floatValue)
                                }
                            }
                        }
                        // compile finished; a negative value is an error code
                        4103 -> {
                            // The listener is captured now, so the posted task reports to the one
                            // active when the message arrived; for example intValue -3 reaches
                            // onCompileError with -3 as both codes, 0 progress and an empty text
                            // if msg is null, while 0 or more calls onCompileDone.
                            internalCompileListener?.let { listener ->
                                asyncHandler.post {
                                    if (intValue < 0) {
                                        listener.onCompileError(
                                            intValue,
                                            intValue,
                                            0F,
                                            msg ?: ""
                                        )
                                    } else {
                                        listener.onCompileDone()
                                    }
                                    // Cleared only if no newer listener was set between the
                                    // message and this task running, so a compile started in that
                                    // gap keeps its listener.
                                    if (internalCompileListener === listener) {
                                        internalCompileListener = null
                                    }
                                }
                            }
                        }
                        else -> {

                        }
                    }
                }

                override fun onErrorCallback(
                    rc: Int,
                    intValue: Int,
                    floatValue: Float,
                    msg: String,
                ) {
                    // Any error message, whatever its code, goes to the current listener with all
                    // four values as received, and the listener is not cleared.
                    internalCompileListener?.let {
                        asyncHandler.post {
                            it.onCompileError(
                                rc,
                                intValue,
                                floatValue,
                                msg
                            )
                        }
                    }
                }

                override fun onKeyFrameProcess(
                    elementParents: String?,
                    actionTime: Long,
                    actionValue: String?,
                    keyframeType: KeyframeType?,
                ) {
                }
            }.also {
                nleCallbackClient?.addMessageListener(it)
            }
        }
    }

    private fun ensureCallback() {
        if (nleCallbackClient == null) {
            val callbackClient = NLEMediaJNIClient()
            // The client is attached to the player once and kept in nleCallbackClient for reuse.
            nleEditorPublic.playerApi.addMessageListener(callbackClient)
            nleCallbackClient = callbackClient
        }
    }
}
