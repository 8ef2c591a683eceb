/*
 * Exports the editor's NLE model to an MP4 file through a second media session that is built
 * lazily from the editor's media config. compileVideo reads export variables from the editor
 * context (fps, resolution, size bounds, encoder flags and extra settings) and works out the
 * output width and height. Outside template mode it also puts the cover image at the start of the
 * main track. It then starts the compile and posts progress, done and error callbacks to the
 * listener on the main handler. The "is_compiling_video_event" variable is set true before
 * compiling, and set false on done, on error, or when there is no exporter. pause cancels through
 * the same session, and calculateVideoSize estimates the file size from the model length and a
 * bitrate chosen by resolution.
 */
package com.ss.ugc.android.editor.core.handler.real

import android.content.Context
import android.os.Environment

import com.bytedance.ies.nle.editor_jni.INLEListenerCompile
import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceAV
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLEVideoEncodeSettings
import com.bytedance.ies.nle.editor_jni.NLEWatermarkParam
import com.bytedance.ies.nle.editor_jni.PairIntInt
import com.bytedance.ies.nle.mediapublic.nlesession.NLEMediaSessionPublic
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.commit
import com.ss.ugc.android.editor.core.fileInfo
import com.ss.ugc.android.editor.core.getNLEModel
import com.ss.ugc.android.editor.core.getVariable
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.api.IExportStateListener
import com.ss.ugc.android.editor.core.api.IVideoCompile
import com.ss.ugc.android.editor.core.api.params.ORIGINAL
import com.ss.ugc.android.editor.core.api.params.Resolution
import com.ss.ugc.android.editor.core.mapper.OriAudioTrackSlotSyncManager
import com.ss.ugc.android.editor.core.settings.KVSettingsManager
import com.ss.ugc.android.editor.core.settings.SettingsKey
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.core.utils.EditorCoreUtil
import com.ss.ugc.android.editor.core.utils.FileUtil
import com.ss.ugc.android.editor.core.utils.VECompileBpsConfig
import com.volcengine.ckbase.CKGlobalConstant

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VideoCompileImpl constructor(editorContext: IEditorContext) : BaseNLEHandler(editorContext), IVideoCompile {

    /**
     * Fallbacks used when the "change_fps_event" or "change_resolution_event" variables have not
     * been set on the editor context.
     */
    private val defaultFps = 30
    private val defaultRes = 720

    override var exportFilePath = ""

    companion object {
        const val TAG = "VideoCompileImpl"
        const val WATER_MARK_WIDTH = 164f
        const val WATER_MARK_HEIGHT_ZH = 40f
        const val WATER_MARK_HEIGHT_I18N = 34f
        const val WATER_MARK_OFFSET_X = 40f
        const val WATER_MARK_OFFSET_Y = 32f
        const val WATER_MARK_BASE_WIDTH = 720f
    }

    /**
     * Returns null when nleMediaConfig is null, and because lazy caches that null, the session
     * stays null for this handler's lifetime. compileVideo sets the data source again before each
     * compile, so edits made after this point still reach the export.
     */
    private val compileNLESession: NLEMediaSessionPublic? by lazy {
        editorContext.nleMediaConfig?.let { config ->
            val mediaSessionPublic = NLEMediaSessionPublic.create(config, null, NLEEditor())
            mediaSessionPublic.setDataSource(nleModel)
            mediaSessionPublic
        }
    }

    /**
     * Returns the exporter's cancelCompile result, or 0 when no session or exporter exists.
     */
    override fun pause(): Int {
        compileNLESession?.exporterApi?.let {
            return it.cancelCompile()
        }
        return 0
    }

    override fun compileVideo(exportVideoPath: String?, listener: IExportStateListener?): Boolean {
        // 导出需要的变量
        editorContext.setVariable("play_position_when_compile", editorContext.player.curPosition())
        // 水印地址
        val waterMarkPath = KVSettingsManager.get(SettingsKey.WATER_MARK_PATH) as String?
        editorContext.setVariable("is_support_HW_encoder", true)
        // Kept in the overridden property so callers can find the output file after the export
        // starts.
        exportFilePath = confirmExportFilePath(editorContext.activity, exportVideoPath)
        val path = exportFilePath
        val exportRatio = editorContext.editor.getRatio(
            KVSettingsManager.get(
                SettingsKey.FIXED_CANVAS_RATIO,
                ORIGINAL
            )
        )
        var fps = editorContext.getVariable("change_fps_event", defaultFps)
        val res = editorContext.getVariable("change_resolution_event", defaultRes)
        val isSupportHWEncoder = editorContext.getVariable("is_support_HW_encoder", false)
        val compileBigSide = editorContext.getVariable("compile_resolution_big_side", 1080)
        val compileSmallSide = editorContext.getVariable("compile_resolution_small_side", 720)
        val compileExtraSetting = editorContext.getVariable("compile_extra_setting", "")
        val compileMaxFps = editorContext.getVariable("compile_max_fps", 60)
        val resolution = Resolution(res, exportRatio)
        // Caps fps at compileMaxFps, for example 60 with a cap of 30 becomes 30.
        if (compileMaxFps < fps) fps = compileMaxFps
        var width = resolution.width.toLong()
        var height = resolution.height.toLong()
        // The exporter's ratio rederives one side from the other. With height 720 and ratio
        // 1.7777, width becomes 1279 after truncation. With width 720 and ratio 0.5625, height
        // becomes 1280.
        val resizeRatio = editorContext.exporter.exportRatio
        if (resizeRatio >= 1.0F) {
            width = (height * resizeRatio).toLong()
        } else {
            height = (width / resizeRatio).toLong()
        }
        // 宽高都小于最小边时，强制设为最小边；一边超出最大边而另一边小于最小边时，按比例缩小
        if (width < compileSmallSide && height < compileSmallSide) {
            width = compileSmallSide.toLong()
            height = width
        } else if (width > compileBigSide && height < compileSmallSide) {
            val ratio = Math.max(width / compileBigSide, height / compileSmallSide)
            width /= ratio
            height /= ratio
        } else if (height > compileBigSide && width < compileSmallSide) {
            val ratio = Math.max(height / compileBigSide, width / compileSmallSide)
            width /= ratio
            height /= ratio
        }
        val videoEncodeSettings = NLEVideoEncodeSettings().apply {
            this.fps = fps.toInt()
            this.outputSize = PairIntInt(width.toInt(), height.toInt())

            genWatermarkParam(waterMarkPath, width.toInt())?.let {
                this.mWatermarkParam = it
                this.watermarkSize = PairIntInt(
                    width.toInt(),
                    height.toInt()
                )
            }
            resizeMode = 4
            // The default "" means no extra JSON, so externalSettingsJsonStr is left untouched in
            // that case.
            if (compileExtraSetting.isNotEmpty()) externalSettingsJsonStr = compileExtraSetting
            this.isSupportHWEncoder = isSupportHWEncoder
            this.mVideoCompileEncodeSetting.isUseHWEncoder = isSupportHWEncoder
            this.mVideoCompileEncodeSetting.isSupportHWEncoder = isSupportHWEncoder

        }
        editorContext.setVariable("IS_ACTIVE_TRACKPANEL", false)

        // In template mode the cover slot is not inserted, so the model is exported as it is.
        val enableTemplate = KVSettingsManager.get(SettingsKey.ENABLE_TEMPLATE_MODE, false)
        if (enableTemplate.not()) {
            addCover2MainTrack()
        }

        // Raised before checking for an exporter, so the run branch below must lower it again.
        // Otherwise the flag would stay true with no compile running.
        sentEvent(true)
        return (compileNLESession?.exporterApi)?.let { iNLEExporter ->
            compileNLESession?.setDataSource(nleModel)
            iNLEExporter.compile(
                path, videoEncodeSettings, object : INLEListenerCompile {
                    // Every listener callback is posted to mainHandler, whatever thread the
                    // compiler reports on.
                    override fun onCompileProgress(progress: Float) {
                        mainHandler.post {
                            listener?.onExportProgress(progress)
                        }
                    }

                    // The compiling flag is cleared on the callback thread, before the listener's
                    // done call is posted.
                    override fun onCompileDone() {
                        sentEvent(false)
                        mainHandler.post {
                            listener?.onExportDone()
                        }
                    }

                    override fun onCompileError(
                        errorType: Int,
                        errCode: Int,
                        progress: Float,
                        message: String?
                    ) {
                        sentEvent(false)
                        mainHandler.post {
                            listener?.onExportError(errorType, errCode, progress, message)
                        }
                    }
                })
        } ?: run {
            sentEvent(false)
            false
        }
    }

    /**
     * Publishes compile state under one variable. It is true from the start of compileVideo until
     * done, error, or a missing exporter.
     */
    private fun sentEvent(isCompilingVideo: Boolean) {
        editorContext.setVariable("is_compiling_video_event", isCompilingVideo, activeEvent = true)
    }

    /**
     * Runs only when the cover snapshot path is non-blank and the file exists. It changes and
     * commits the editor's own model, not a copy made for export, so the cover slot stays in the
     * project afterward.
     */
    private fun addCover2MainTrack() {
        editorContext.getNLEModel().cover?.snapshot?.resourceFile?.let { filePath ->
            if (filePath.isNotBlank() && FileUtil.isFileExist(filePath)) {
                val info = fileInfo(filePath, NLEResType.IMAGE)
                val trackSlot = NLETrackSlot()
                val segmentVideo = NLESegmentVideo()
                val resourceAV = NLEResourceAV()
                // Width and height are swapped for rotations of 90 or 270, so a 1080x1920 image at
                // rotation 90 gives w=1920 and h=1080.
                val w = if (info.rotation == 90 || info.rotation == 270) info.height else info.width
                val h = if (info.rotation == 90 || info.rotation == 270) info.width else info.height
                resourceAV.apply {
                    resourceType = NLEResType.IMAGE
                    duration = 500000
                    height = h
                    width = w
                    resourceFile = filePath
                    hasAudio = false
                }
                segmentVideo.apply {
                    avFile = resourceAV
                    timeClipStart = 0
                    // The segment uses only 0 to 33000 of the 500000-long image resource, and it
                    // is muted with volume 0.
                    timeClipEnd = 33000
                    keepTone = true
                    volume = 0f
                    EditorCoreUtil.setDefaultCanvasColor(this)
                }
                trackSlot.mainSegment = segmentVideo
                // Index 0 puts the cover ahead of all existing slots. The audio slots are then
                // realigned to the shifted video, and the track is time-sorted before the commit.
                editorContext.mainTrack?.addSlotAtIndex(trackSlot, 0)
                OriAudioTrackSlotSyncManager.realignVideoAndAudioSlot(editorContext.getNLEModel())
                OriAudioTrackSlotSyncManager.realign(editorContext.getNLEModel())
                editorContext.mainTrack?.timeSort()
                editorContext.commit()
            }
        }
    }
    /**
     * 确保导出文件路径
     */
    private fun confirmExportFilePath(context: Context, defaultSavePath: String?): String {
        // The DCIM directory is used only when both the stored setting and the "is_save_in_album"
        // variable are true. The generated name is the app name, a dash, a yyyyMMdd-HHmmss
        // timestamp, then ".mp4".
        val isDefaultSaveInAlbum =
            KVSettingsManager.get(SettingsKey.IS_DEFAULT_SAVE_IN_ALBUM, true)
        val isSaveInAlbum =
            editorContext.getVariable("is_save_in_album", true)
        val sdf = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault())
        val fileName =
                "${CKGlobalConstant.appName}-${sdf.format(Date())}.mp4"
        val filePath = if (isDefaultSaveInAlbum && isSaveInAlbum) {
            val savePath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
            FileUtil.makeDir(savePath)
            "$savePath${File.separator}$fileName"
        } else {
            val savePath = context.filesDir?.absolutePath
            FileUtil.makeDir(savePath)
            // The caller's path is honoured only in this branch. When saving to the album, it is
            // ignored in favour of the generated name.
            defaultSavePath ?: "$savePath${File.separator}$fileName"
        }
        DLog.i(TAG, "confirmExportFilePath:$filePath")
        return filePath
    }

    override fun calculateVideoSize(): Long {
        // maxTargetEnd is divided by 1,000,000, multiplied by bps, then divided by 8 and by 1024
        // twice. For example, 30,000,000 with a bps of 4,000,000 gives 15,000,000 bytes, which
        // truncates to 14.
        val maxLength = nleModel.maxTargetEnd
        val index = editorContext.getVariable("change_resolution_event", defaultRes)
        val bps = when (index) {
            540 -> VECompileBpsConfig.getBpsFor540p()
            720 -> VECompileBpsConfig.getBpsFor720p()
            1080 -> VECompileBpsConfig.getBpsFor1080p()
            2160 -> VECompileBpsConfig.getBpsFor2K()
            else -> VECompileBpsConfig.getBpsFor720p()
        }
        return ((maxLength / 1000.0) / 1000.0 * bps / 8 / 1024 / 1024).toLong()
    }

    /**
     * Computes the same value that compileVideo reads into its local exportRatio before building
     * the Resolution.
     */
    override val exportRatio: Float get() {
        return editorContext.editor.getRatio(
            KVSettingsManager.get(
                SettingsKey.FIXED_CANVAS_RATIO,
                ORIGINAL
            )
        )
    }

    private fun genWatermarkParam(
        waterMarkPath: String?,
        outputWidth: Int
    ): NLEWatermarkParam? {
        return null
    }
}
