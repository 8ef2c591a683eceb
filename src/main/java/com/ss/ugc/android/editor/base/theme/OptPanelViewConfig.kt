package com.ss.ugc.android.editor.base.theme

/**
 * The option panels' sliders and close icon; 0 means unset and each panel uses its own default.
 */
class OptPanelViewConfig(
    var slidingBarColor: Int = 0,
    var closeIconDrawableRes: Int = 0
)
