package com.ss.ugc.android.editor.core.api.params

/**
 * One adjustment (brightness, contrast, ...): its name, effect file, resource id and intensity.
 */
data class AdjustParam(
    val filterName: String,
    val filterPath: String,
    val intensity: Float,
    val filterId: String = ""
)
