/*
 * Holds everything a ResourceListView needs and stays fixed once built; only the nested Builder
 * can make one. Each builder setter stores one value and returns the builder, so calls chain.
 * build copies the current values into a new config. Values that are never set keep the builder's
 * defaults, which are listed with its fields.
 */
package com.ss.ugc.android.editor.components.base.resourceview

import androidx.recyclerview.widget.RecyclerView
import com.ss.ugc.android.editor.base.theme.resource.DownloadIconConfig
import com.ss.ugc.android.editor.base.theme.resource.FirstNullItemConfig
import com.ss.ugc.android.editor.base.theme.resource.ItemSelectorConfig
import com.ss.ugc.android.editor.base.theme.resource.ResourceImageConfig
import com.ss.ugc.android.editor.base.theme.resource.ResourceTextConfig

/**
 * What a ResourceListView shows: the panel (and, with hasCategory, the category) whose items the
 * resource provider lists, how the list is laid out and how each item looks. The saved-position
 * getter gives the item to select (-1 for none) when the list loads and on selectSavedPosition.
 */
class ResourceViewConfig private constructor(
    val panelKey: String,
    val hasCategory: Boolean,
    val categoryKey: String,
    val layoutManager: RecyclerView.LayoutManager?,
    val itemDecoration: RecyclerView.ItemDecoration?,
    val nullItemInFirstConfig: FirstNullItemConfig,
    val downloadAfterFetchList: Boolean,
    val downloadIconConfig: DownloadIconConfig,
    val selectorConfig: ItemSelectorConfig,
    val resourceImageConfig: ResourceImageConfig,
    val resourceTextConfig: ResourceTextConfig,
    val iconStyle: IconStyle,
    val saveSelectedPositionGetter: (() -> Int)?
) {
    /**
     * Setters may be called in any order and more than once; the last value wins.
     */
    class Builder {
        /**
         * An empty key is passed to the provider as it is.
         */
        private var panelKey = ""
        /**
         * With false, the list fetches by panel only and ignores categoryKey.
         */
        private var hasCategory = false
        private var categoryKey = ""
        /**
         * If left null, the list view uses a horizontal LinearLayoutManager.
         */
        private var layoutManager: RecyclerView.LayoutManager? = null
        private var itemDecoration: RecyclerView.ItemDecoration? = null
        /**
         * By default there is no placeholder first item, so the first model is checked for
         * readiness like any other.
         */
        private var nullItemInFirstConfig = FirstNullItemConfig(showFirstNullItem = false)
        /**
         * Passed to the provider's fetchResourceList; category lists do not use it.
         */
        private var downloadAfterFetchList = false
        private var downloadIconConfig = DownloadIconConfig()
        private var selectorConfig = ItemSelectorConfig()
        private var resourceImageConfig = ResourceImageConfig()
        private var resourceTextConfig = ResourceTextConfig()
        private var iconStyle = IconStyle.IMAGE
        /**
         * Without a getter, the saved position is -1, which clears the selection.
         */
        private var saveSelectedPositionGetter: (() -> Int)? = null

        fun panelKey(panelKey: String) = apply { this.panelKey = panelKey }
        fun hasCategory(hasCategory: Boolean) = apply { this.hasCategory = hasCategory }
        fun categoryKey(categoryKey: String) = apply { this.categoryKey = categoryKey }
        fun layoutManager(layoutManager: RecyclerView.LayoutManager) = apply { this.layoutManager = layoutManager }
        fun itemDecoration(itemDecoration: RecyclerView.ItemDecoration) = apply { this.itemDecoration = itemDecoration }
        fun nullItemInFirstConfig(config: FirstNullItemConfig) = apply { nullItemInFirstConfig = config }
        fun downloadAfterFetchList(download: Boolean) = apply { downloadAfterFetchList = download }
        fun downloadIconConfig(config: DownloadIconConfig) = apply { downloadIconConfig = config }
        fun selectorConfig(config: ItemSelectorConfig) = apply { selectorConfig = config }
        fun resourceImageConfig(config: ResourceImageConfig) = apply { resourceImageConfig = config }
        fun resourceTextConfig(config: ResourceTextConfig) = apply { resourceTextConfig = config }
        fun iconStyle(iconStyle: IconStyle) = apply { this.iconStyle = iconStyle }
        /**
         * The getter is called each time the list loads or selectSavedPosition runs, so it can
         * return the current position each time.
         */
        fun setSaveSelectedPositionGetter(getter: () -> Int) = apply { saveSelectedPositionGetter = getter }

        /**
         * Can be called more than once; each call makes a new config from the values set so far.
         */
        fun build() = ResourceViewConfig(
            panelKey, hasCategory, categoryKey, layoutManager, itemDecoration, nullItemInFirstConfig,
            downloadAfterFetchList, downloadIconConfig, selectorConfig, resourceImageConfig,
            resourceTextConfig, iconStyle, saveSelectedPositionGetter
        )
    }
}
