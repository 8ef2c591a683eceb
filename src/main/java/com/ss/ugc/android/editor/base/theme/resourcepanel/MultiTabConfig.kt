package com.ss.ugc.android.editor.base.theme.resourcepanel

import com.ss.ugc.android.editor.base.R

/**
 * A tabbed resource panel: the menu whose categories make its tabs ("text" for the text panel,
 * else a panel key), smaller tabs, the selected tab's text colour (resource id), the back button
 * and its action, and whether only the categories usable on a cover are shown.
 */
data class MultiTabConfig(
    val menuItemName: String = "",
    val smallTabStyle: Boolean = false,
    val selectTextColorId: Int = R.color.ck_editor_theme_color,
    val leftIconClickAction: (() -> Unit)? = null,
    val showOnlyCover: Boolean = false,
    val showBackBtn: Boolean = false
)
