/*
 * Flip icon settings: a drawable resource id, a position that is NONE by default, and an enabled
 * flag.
 */
package com.ss.ugc.android.editor.base.theme

data class FlipIconConfig(
    val flipIconDrawableRes: Int = 0,
    val position: IconPosition = IconPosition.NONE,
    val enable: Boolean = true
)
