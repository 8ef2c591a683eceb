package com.ss.ugc.android.editor.base.theme

/**
 * Where an icon sits on the preview; NONE leaves it to the layout.
 */
enum class IconPosition { NONE, LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM }

enum class ExitFullScreenIConPosition { None, LeftTop, RightTop, LeftBottom, RightBottom }

/**
 * Offset (dp) of an icon from the corner it sits in.
 */
const val DEFAULT_BIAS = 12
