/*
 * Sends two export events through ReportUtils.doReport, each under a fixed event name with string
 * values.
 */
package com.ss.ugc.android.editor.base.monitior

/**
 * Export events for the app's monitor: each goes to ReportUtils.
 */
object EditorExportUtils {
    @JvmStatic
    fun reportExportClickEvent() {
        ReportUtils.doReport("export_click", emptyMap())
    }

    @JvmStatic
    fun reportExportVideoFinishedEvent(success: Boolean, errorCode: Int, errorMsg: String) {
        // Success becomes "success" or "fail", and the code is sent as decimal text, so -1 goes as
        // "-1".
        ReportUtils.doReport(
            "export_finished",
            mapOf("result" to if (success) "success" else "fail", "error_code" to errorCode.toString(), "error_msg" to errorMsg)
        )
    }
}
