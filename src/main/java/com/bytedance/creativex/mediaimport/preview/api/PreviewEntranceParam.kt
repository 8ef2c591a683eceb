/*
 * Bundles the inputs that enter takes: the item, its list and selection index, the selection
 * state, an optional source category, and an optional function mapping an item to a View.
 */
package com.bytedance.creativex.mediaimport.preview.api

import android.view.View

import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState

data class PreviewEntranceParam<out DATA>(
    val data: DATA,
    val list: List<DATA>,
    val selectionIndex: Int,
    val state: MaterialSelectedState,
    val enterFrom: LocalMediaCategory.Type? = null,
    val transViewProvider: ((@UnsafeVariance DATA) -> View?)? = null
)
