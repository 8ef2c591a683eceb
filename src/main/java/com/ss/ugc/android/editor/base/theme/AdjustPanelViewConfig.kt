package com.ss.ugc.android.editor.base.theme

/**
 * Icons of the adjust panel's entries (drawable ids, 0 keeps the item's own), one per adjust type
 * in this order: brightness, contrast, saturation, light, temperature, sharpen, shadow, fade,
 * vignette, exposure, tone.
 */
data class AdjustPanelViewConfig(
    var ldIconRes: Int = 0,
    var dbdIconRes: Int = 0,
    var bhdIconRes: Int = 0,
    var ggIconRes: Int = 0,
    var swIconRes: Int = 0,
    var rhIconRes: Int = 0,
    var yyIconRes: Int = 0,
    var tsIconRes: Int = 0,
    var ajIconRes: Int = 0,
    var bgdIconRes: Int = 0,
    var sdIconRes: Int = 0
)
