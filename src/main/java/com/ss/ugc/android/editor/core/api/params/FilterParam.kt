package com.ss.ugc.android.editor.core.api.params

/**
 * A filter effect: its name (one filter of a name per slot), file, resource id, intensity (0..1)
 * and optional JSON extra.
 */
data class FilterParam(
    val filterName: String,
    val filterPath: String,
    val filterId: String = "",
    val intensity: Float = 1f,
    val extra: String? = null
)
