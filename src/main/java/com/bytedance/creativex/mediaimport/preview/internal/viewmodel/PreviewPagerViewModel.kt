/*
 * Keeps the preview pager's state as LiveData: whether paging is idle, and which media category
 * the preview was entered from. The mutable backing fields stay private and are exposed read-only.
 */
package com.bytedance.creativex.mediaimport.preview.internal.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPagerViewModel
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.viewmodel.MediaSelectPagerViewModel

internal class PreviewPagerViewModel : MediaSelectPagerViewModel<MediaItem>(),
    IPreviewPagerViewModel<MediaItem> {

    private val _pageStateIdle = MutableLiveData<Boolean>()
    override val pageStateIdle: LiveData<Boolean>
        get() = _pageStateIdle

    private val _categoryEntered = MutableLiveData<LocalMediaCategory.Type?>()

    override val categoryEntered: LiveData<LocalMediaCategory.Type?>
        get() = _categoryEntered

    override fun updatePageState(idle: Boolean) {
        // Skips equal values so observers hear each state once. Because the value starts as null,
        // the first call always posts. For example, true then true notifies only once.
        if (_pageStateIdle.value == idle) return
        _pageStateIdle.value = idle
    }

    override fun enterFrom(category: LocalMediaCategory.Type?) {
        // Unlike updatePageState there is no equality check, so setting the same category again,
        // or null, notifies observers again.
        _categoryEntered.value = category
    }
}
