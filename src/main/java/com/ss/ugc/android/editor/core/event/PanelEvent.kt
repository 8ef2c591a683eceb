package com.ss.ugc.android.editor.core.event

/**
 * A panel that changes how the preview handles touches was opened or closed
 * ("panel_operation_event").
 */
data class PanelEvent(val panel: Panel, val state: State) {
    enum class Panel { VIDEO_MASK, CHROMA_MATTING }

    enum class State { OPEN, CLOSE }
}
