/*
 * Exit-full-screen icon settings: a drawable resource id, a position, an enabled flag that
 * defaults to off, and a bias defaulting to DEFAULT_BIAS.
 */
package com.ss.ugc.android.editor.base.theme

data class ExitFullScreenIconConfig(
    var exitFullScreenIconDrawableRes: Int = 0,
    val position: ExitFullScreenIConPosition = ExitFullScreenIConPosition.None,
    val enable: Boolean = false,
    var bias: Int = DEFAULT_BIAS
)
