package com.ss.ugc.android.editor.base.theme

/**
 * The preview's console icons; 0 keeps the layout's own icons.
 */
class PreviewUIConfig(
    var playIconRes: Int = 0,
    var undoIconRes: Int = 0,
    var redoIconRes: Int = 0
)
