package com.ss.ugc.android.editor.base.theme.resource

import com.ss.ugc.android.editor.base.R

/**
 * The frame drawn around the selected item of a resource list, sizes in dp. The frame is the
 * selectedColorResId colour when set (not 0), else a selectorBorderWidth dp theme-colour border
 * when that is set, else the selectorBorderRes drawable. useSelect is another name for
 * enableSelector.
 */
class ItemSelectorConfig(
    enableSelector: Boolean = true,
    val selectorWidth: Int = 54,
    val selectorHeight: Int = 54,
    val selectorBorderRes: Int = R.drawable.editor_resview_selector_border,
    val selectorBorderWidth: Int = 0,
    val selectedColorResId: Int = 0,
    useSelect: Boolean? = null
) {
    val enableSelector: Boolean = useSelect ?: enableSelector
}
