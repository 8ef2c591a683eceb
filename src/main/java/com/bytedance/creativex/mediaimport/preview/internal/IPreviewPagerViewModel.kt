/*
 * Preview pager view model that adds two values, the category the preview was entered from and
 * whether the pager is idle; enterFrom and updatePageState supply them.
 */
package com.bytedance.creativex.mediaimport.preview.internal

import androidx.lifecycle.LiveData
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectPagerViewModel

/**
 * 进行了拓展，所以是个顶层抽象，属于约束的一种
 */
interface IPreviewPagerViewModel<DATA> : IMediaSelectPagerViewModel<DATA> {
    val categoryEntered: LiveData<LocalMediaCategory.Type?>
    val pageStateIdle: LiveData<Boolean>
    fun enterFrom(category: LocalMediaCategory.Type?)
    fun updatePageState(idle: Boolean)
}
