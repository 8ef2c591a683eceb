package com.ss.ugc.android.editor.core.event

/**
 * A bottom panel rose (booleanShow) or went down ("panel_bounce_event").
 */
data class PanelBounceEvent(val booleanShow: Boolean)
