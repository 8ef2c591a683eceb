/*
 * Edit icon settings: a drawable resource id, zero by default, and an enabled flag.
 */
package com.ss.ugc.android.editor.base.theme

data class EditIconConfig(
    var editIconDrawableRes: Int = 0,
    val enable: Boolean = true
)
