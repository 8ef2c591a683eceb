/*
 * Declares how the material list and its preview trade places: show the list, hide both, and enter
 * or exit preview. Preview is entered in one of two ways. One passes an explicit list and an
 * optional provider of each item's on-screen view. The other passes a position and an optional
 * category. Both default to an unselected state.
 */
package com.bytedance.creativex.mediaimport.preview.internal

import android.view.View
import com.bytedance.creativex.mediaimport.preview.api.IPreviewView
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.view.api.IMaterialSelectView
import com.bytedance.creativex.mediaimport.view.internal.MaterialSelectedState

/** Joins the material list and its preview: one of them shows at a time. */
interface IMaterialSelectAndPreviewCombiner<DATA> {
    val materialSelectView: IMaterialSelectView
    val previewView: IPreviewView<DATA>?

    fun showMaterialSelectView()

    fun hide()

    fun enterPreview(
        data: DATA,
        list: List<DATA>,
        position: Int,
        state: MaterialSelectedState = MaterialSelectedState.NON_SELECTED,
        transViewProvider: ((DATA?) -> View?)? = null
    )

    fun enterPreview(
        data: DATA,
        position: Int,
        state: MaterialSelectedState = MaterialSelectedState.NON_SELECTED,
        category: LocalMediaCategory.Type? = null
    )

    fun exitPreview()
}
