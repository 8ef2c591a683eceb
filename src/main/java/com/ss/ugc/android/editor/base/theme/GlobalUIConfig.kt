package com.ss.ugc.android.editor.base.theme

/**
 * Editor-wide look: the theme colour (a colour resource id, 0 = the editor default) and whether
 * dialogs show a close button.
 */
class GlobalUIConfig(
    var themeColorRes: Int = 0,
    var showDialogCloseBtn: Boolean = false
)
