package com.ss.ugc.android.editor.core.event

/**
 * Asks the open bottom panel to close ("common_close_panel_event").
 */
data class CommonClosePanelEvent(val close: Boolean)
