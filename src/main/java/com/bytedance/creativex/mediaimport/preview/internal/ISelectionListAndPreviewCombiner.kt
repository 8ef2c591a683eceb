/*
 * Declares how the selection list and its preview trade places, like the material combiner but
 * with no default arguments. Every enterPreview call passes a selection state, the positional form
 * needs a non-null category, and the view provider receives non-null items. The preview view may
 * be absent; the selection list view may not.
 */
package com.bytedance.creativex.mediaimport.preview.internal

import android.view.View
import com.bytedance.creativex.mediaimport.preview.api.IPreviewView
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectionListView
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState

/** Joins the selection list and its preview. */
interface ISelectionListAndPreviewCombiner<DATA> {
    fun showSelectionListView()

    fun enterPreview(
        data: DATA,
        list: List<DATA>,
        position: Int,
        state: MaterialSelectedState,
        transViewProvider: ((DATA) -> View?)?
    )

    fun enterPreview(data: DATA, position: Int, state: MaterialSelectedState, category: LocalMediaCategory.Type)

    fun exitPreview()

    fun getPreviewView(): IPreviewView<DATA>?

    fun getSelectionListView(): IMaterialSelectionListView<DATA>
}
