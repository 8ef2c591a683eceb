/*
 * Fills a selector's ViewConfigure from the preview's SelectorViewConfigure. It picks the selected
 * and unselected indicator drawables, copies the duplicated-select flag, and then lets the
 * optional viewConfigureBuilder adjust the result.
 */
package com.bytedance.creativex.mediaimport.preview.internal.main

import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.preview.internal.base.BasePreviewSelectorView

internal class SelectorViewConfigurer(
    private val selectorConfigure: PreviewView.SelectorViewConfigure
) : (BasePreviewSelectorView.ViewConfigure) -> Unit {
    override fun invoke(viewConfigure: BasePreviewSelectorView.ViewConfigure) {
        // If both flags are set, duplicated select wins over indexed select, and it uses one
        // drawable for both states.
        viewConfigure.indicatorSelectedBg = if (selectorConfigure.enableDuplicatedSelect) {
            R.drawable.tools_media_import_icon_media_multi_select_red
        } else if (selectorConfigure.enableIndexedSelect) {
            R.drawable.tools_media_import_bg_image_selected
        } else {
            R.drawable.tools_media_import_ic_media_selected
        }

        viewConfigure.indicatorUnSelectedBg = if (selectorConfigure.enableDuplicatedSelect) {
            R.drawable.tools_media_import_icon_media_multi_select_red
        } else if (selectorConfigure.enableIndexedSelect) {
            R.drawable.tools_media_import_bg_image_select
        } else {
            R.drawable.tools_media_import_bg_image_select
        }

        viewConfigure.enableDuplicatedSelect = selectorConfigure.enableDuplicatedSelect

        // The custom builder runs last, so it can override any value set above.
        selectorConfigure.viewConfigureBuilder?.invoke(viewConfigure)
    }
}
