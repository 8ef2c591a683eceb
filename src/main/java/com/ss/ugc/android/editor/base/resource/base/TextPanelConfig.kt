package com.ss.ugc.android.editor.base.resource.base

/**
 * TextPanel对应的icon
 */
data class TextPanelConfig(val textPanel: String, val iconKey: String = "")
