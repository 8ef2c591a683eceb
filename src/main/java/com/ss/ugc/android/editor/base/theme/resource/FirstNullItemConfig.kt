package com.ss.ugc.android.editor.base.theme.resource

import com.ss.ugc.android.editor.base.R

/**
 * The "none" item a resource list may put before its resources. Panels name the same settings in
 * several ways (isNeedFirstNull for showFirstNullItem, bgColor for nullBgRes, iconId for
 * nullIconRes); a name given wins over the default of the other. Drawables are resource ids.
 * isIdentical: the none item is highlighted like any other item when selected.
 */
class FirstNullItemConfig(
    showFirstNullItem: Boolean = true,
    val needLeftOffset: Boolean = false,
    nullBgRes: Int = R.drawable.editor_uibase_null_filter,
    nullIconRes: Int = R.drawable.editor_uibase_ic_item_filter_no,
    val showTitle: Boolean = false,
    val showIcon: Boolean = true,
    val isIdentical: Boolean = false,
    isNeedFirstNull: Boolean? = null,
    bgColor: Int? = null,
    iconId: Int? = null
) {
    val showFirstNullItem: Boolean = isNeedFirstNull ?: showFirstNullItem
    val nullBgRes: Int = bgColor ?: nullBgRes
    val nullIconRes: Int = iconId ?: nullIconRes
}
