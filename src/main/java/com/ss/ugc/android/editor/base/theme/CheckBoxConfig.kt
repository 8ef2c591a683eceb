package com.ss.ugc.android.editor.base.theme

/**
 * The timeline's markers between main-track clips: icon size and margin (px), and whether the
 * transition icon shows.
 */
class CheckBoxConfig(
    var iconSize: Int = 0,
    var iconMargin: Int = 0,
    var showTransitionIcon: Boolean = true
)
