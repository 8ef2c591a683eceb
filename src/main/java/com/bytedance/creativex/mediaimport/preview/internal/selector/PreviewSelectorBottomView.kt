package com.bytedance.creativex.mediaimport.preview.internal.selector

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPagerViewModel
import com.bytedance.creativex.mediaimport.preview.internal.base.BasePreviewSelectorView
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorUpdater
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel

/**
 * 简介 带有下一步的预览选择器
 */
internal open class PreviewSelectorBottomView(
    root: ViewGroup,
    lifecycleOwner: LifecycleOwner,
    selectorViewModel: IMaterialSelectorViewModel<MediaItem>?,
    selectorUpdater: IMaterialSelectorUpdater<MediaItem>?,
    previewPagerViewModel: IPreviewPagerViewModel<MediaItem>? = null,
    enableIndexedSelect: Boolean = true,
    enableIndexedConfirm: Boolean = true,
    confirmText: Int = R.string.tools_media_next,
    viewConfigureBuilder: ((BasePreviewSelectorView.ViewConfigure).() -> Unit)? = null
) : BasePreviewSelectorView<MediaItem>(
    root,
    lifecycleOwner,
    selectorViewModel,
    selectorUpdater,
    previewPagerViewModel,
    enableIndexedSelect,
    enableIndexedConfirm,
    confirmText,
    viewConfigureBuilder
)
