/*
 * Posts editor lifecycle events through CKEvent under fixed string names: first frame, import
 * start, export start and export end. Only export start attaches a payload.
 */
package com.ss.ugc.android.editor.components.base.event

import com.google.gson.JsonObject
import com.ss.ugc.android.editor.base.monitior.ReportUtils
import com.volcengine.ckbase.event.CKEvent

import kotlin.jvm.JvmStatic

internal object CKEditorEvent {
    const val CK_EDITOR_EVENT_FIRST_FRAME = "ck_editor_event_first_frame"
    const val CK_EDITOR_EVENT_IMPORT_START = "ck_editor_event_import_start"
    const val CK_EDITOR_EVENT_EXPORT_START = "ck_editor_event_export_start"
    const val CK_EDITOR_EVENT_EXPORT_END = "ck_editor_event_export_end"

    /**
     * JvmStatic lets Java callers use these methods as statics, without going through INSTANCE.
     */
    @JvmStatic()
    fun editorFirstFrame() {
        CKEvent.postCKEvent(CK_EDITOR_EVENT_FIRST_FRAME)
    }

    @JvmStatic()
    fun editorImportStart() {
        CKEvent.postCKEvent(CK_EDITOR_EVENT_IMPORT_START)
    }

    @JvmStatic()
    fun editorExportStart() {
        // The payload is a JSON string holding frameRate and resolutionRate, read from ReportUtils
        // when the call is made.
        val json = JsonObject()
        json.addProperty("frameRate", ReportUtils.frameRate)
        json.addProperty("resolutionRate", ReportUtils.resolutionRate)
        val content = json.toString()
        CKEvent.postCKEvent(CK_EDITOR_EVENT_EXPORT_START, content)
    }

    @JvmStatic()
    fun editorExportEnd() {
        CKEvent.postCKEvent(CK_EDITOR_EVENT_EXPORT_END)
    }

}
