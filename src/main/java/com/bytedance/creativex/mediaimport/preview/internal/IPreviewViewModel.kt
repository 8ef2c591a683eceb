/*
 * Supplies the view models a preview needs: the pager one, one list model per media category, and
 * the selector one; any of them may be null, so callers must handle its absence.
 */
package com.bytedance.creativex.mediaimport.preview.internal

import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectListViewModel

/**
 * 预览类的ViewModel来源
 */
interface IPreviewViewModel<DATA> {
    val mediaPreviewPagerViewModel: IPreviewPagerViewModel<DATA>?
    fun mediaSelectListViewModel(category: LocalMediaCategory.Type): IMediaSelectListViewModel<DATA>?
    val mediaSelectorViewModel: IMaterialSelectorViewModel<DATA>?
}
