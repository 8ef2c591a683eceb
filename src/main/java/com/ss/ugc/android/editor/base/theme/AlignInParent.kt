package com.ss.ugc.android.editor.base.theme

/**
 * Where the function bar's entries sit in the bar's height.
 */
enum class AlignInParent { TOP, CENTER, BOTTOM }
