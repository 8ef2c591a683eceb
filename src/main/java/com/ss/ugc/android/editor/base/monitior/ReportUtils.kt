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

    private var frameRate = 30
    private var resolutionRate = 720

    @JvmStatic
    fun setFrameRate(fps: Int) {
        frameRate = fps
    }

    @JvmStatic
    fun setResolutionRate(resolution: Int) {
        resolutionRate = resolution
    }

    @JvmStatic
    fun doReport(event: String, params: Map<String, Any>) {
        val all = params + mapOf("frame_rate" to frameRate.toString(), "resolution_rate" to resolutionRate.toString())
        reporter?.onEvent(event, all) ?: DLog.d("ReportUtils", "$event $all")
    }
}
