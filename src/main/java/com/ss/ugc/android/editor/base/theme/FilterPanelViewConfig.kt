/*
 * Drawable resource ids for the filter panel's no-filter item and its selector, each defaulting to
 * a library drawable, with @JvmOverloads giving Java callers overloads that omit trailing
 * arguments.
 */
package com.ss.ugc.android.editor.base.theme

import com.ss.ugc.android.editor.base.R

data class FilterPanelViewConfig @JvmOverloads constructor(
    var nullFilterBgRes: Int = R.drawable.editor_uibase_null_filter,
    var nullFilterIconRes: Int = R.drawable.editor_uibase_ic_item_filter_no,
    var filterSelectorIconRes: Int = R.drawable.editor_uibase_transparent_image,
)
