/*
 * Turns the chosen FPS and RESOLUTION enum values into plain numbers, hands them to the editor
 * context as named variables and to ReportUtils, and can send back a short label through showText.
 * compileVideo pauses the player, reports the click, and starts the exporter with a wrapping
 * listener. On error or done, that listener reports the result, prepares the player again and then
 * forwards the callback to the caller's listener, which may be null.
 */
package com.ss.ugc.android.editor.base.controller.impl

import com.ss.ugc.android.editor.base.controller.FPS
import com.ss.ugc.android.editor.base.controller.ICompileController
import com.ss.ugc.android.editor.base.controller.RESOLUTION
import com.ss.ugc.android.editor.base.monitior.EditorExportUtils
import com.ss.ugc.android.editor.base.monitior.ReportUtils
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.api.IExportStateListener
import com.ss.ugc.android.editor.core.setVariable
import com.ss.ugc.android.editor.core.utils.DLog

/**
 * FPS、RESOLUTION 功能的调整，是通过 editorContext.setVariable 设置的。
 */
class DefaultCompileController(
    private val editorContext: IEditorContext
) : ICompileController {

    override fun setFps(fps: FPS, showText: ((String) -> Unit)?) {
        // Each FPS constant maps to its frame rate, e.g. VAL_50 gives 50; the when is exhaustive,
        // so any new enum constant must be given a value here.
        val fps1 = when (fps) {
            FPS.VAL_25 -> 25
            FPS.VAL_30 -> 30
            FPS.VAL_50 -> 50
            FPS.VAL_60 -> 60
        }
        editorContext.setVariable("change_fps_event", fps1)
        ReportUtils.setFrameRate(fps1)
        if (showText != null) {
            // The label is the number plus an FPS suffix, e.g. VAL_30 gives "30FPS".
            showText("${fps1}FPS")
        }
    }

    override fun setResolution(resolution: RESOLUTION, showText: ((String) -> Unit)?) {
        // VAL_4K maps to 2160, so every option passes a frame height, just as VAL_1080P passes
        // 1080.
        val resolution1 = when (resolution) {
            RESOLUTION.VAL_540P -> 540
            RESOLUTION.VAL_720P -> 720
            RESOLUTION.VAL_1080P -> 1080
            RESOLUTION.VAL_4K -> 2160
        }
        editorContext.setVariable("change_resolution_event", resolution1, false)
        ReportUtils.setResolutionRate(resolution1)
        if (showText != null) {
            // The label is chosen from the enum rather than built from the number, so 4K shows
            // "4K" and not "2160P".
            when (resolution) {
                RESOLUTION.VAL_540P -> showText("540P")
                RESOLUTION.VAL_720P -> showText("720P")
                RESOLUTION.VAL_1080P -> showText("1080P")
                RESOLUTION.VAL_4K -> showText("4K")
            }
        }
    }

    override fun compileVideo(
        exportVideoPath: String?,
        listener: IExportStateListener?
    ) {
        // Playback is paused before export starts, and both result callbacks below call prepare(),
        // so the player is prepared again whether the export fails or succeeds.
        editorContext.player.pause()
        EditorExportUtils.reportExportClickEvent()
        editorContext.exporter.compileVideo(exportVideoPath, object : IExportStateListener {
            override fun onExportError(error: Int, type: Int, waterMark: Float, info: String?) {
                // A null info is reported as an empty message, so the player is still prepared and
                // the caller's listener is still told.
                EditorExportUtils.reportExportVideoFinishedEvent(false, error, info ?: "")
                editorContext.player.prepare()
                // The caller's listener is told only after the report and the prepare, and the
                // call is skipped if the listener is null.
                listener?.onExportError(error, type, waterMark, info)
                DLog.d("CKEditor", "CompileController->onExportError::msg=${info}")
            }

            override fun onExportDone() {
                // A success is reported with error code 0 and an empty message.
                EditorExportUtils.reportExportVideoFinishedEvent(true, 0, "")
                editorContext.player.prepare()
                listener?.onExportDone()
                DLog.d("CKEditor", "CompileController->onExportDone")
            }

            override fun onExportProgress(progress: Float) {
                // Progress is only forwarded and logged; nothing is reported and the player is not
                // touched.
                listener?.onExportProgress(progress)
                DLog.d("CKEditor", "CompileController->onExportProgress::progress=${progress}, listener=$listener")
            }
        })
    }

}
