package com.ss.ugc.android.editor.base.monitior

import com.ss.ugc.android.editor.core.utils.DLog

/**
 * The editor's event reports: the export settings chosen go with every event; a reporter set by
 * the app receives them (the log otherwise).
 */
object ReportUtils {

    interface IReporter {
        fun onEvent(event: String, params: Map<String, Any>)
    }

    @JvmStatic
    var reporter: IReporter? = null

    private var fps = 30
    private var resolution = 720

    val frameRate: Int get() = fps
    val resolutionRate: Int get() = resolution

    /** Music pieces added so far (the music page stops adding at its maximum). */
    var musicCnt = 0

    @JvmStatic
    fun setFrameRate(fps: Int) {
        this.fps = fps
    }

    @JvmStatic
    fun setResolutionRate(resolution: Int) {
        this.resolution = resolution
    }

    @JvmStatic
    fun doReport(event: String, params: Map<String, Any>) {
        val all = params + mapOf("frame_rate" to fps.toString(), "resolution_rate" to resolution.toString())
        reporter?.onEvent(event, all) ?: DLog.d("ReportUtils", "$event $all")
    }
}
