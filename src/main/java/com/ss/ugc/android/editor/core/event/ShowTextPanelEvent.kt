package com.ss.ugc.android.editor.core.event

/**
 * Asks for the text panel, in cover mode or not.
 */
data class ShowTextPanelEvent(val isCoverMode: Boolean)
