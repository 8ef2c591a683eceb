/*
 * Holds a fixed panel string and three mutable category strings that stay null unless assigned.
 */
package com.ss.ugc.android.editor.base.resource.base

data class VideoEffectResConfig(
        val panel: String,
        var categoryHot: String? = null,
        var categoryBasic: String? = null,
        var categoryEnv: String? = null
)
