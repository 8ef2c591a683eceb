/*
 * Bundles the selector view model, the pager view model and a per-category list view model lookup
 * behind IPreviewViewModel. Each getter just returns what the constructor received. By default
 * every instance gets its own new PreviewPagerViewModel, and the lookup returns null.
 */
package com.bytedance.creativex.mediaimport.preview.internal.viewmodel

import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPagerViewModel
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewViewModel
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectListViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectViewModel

/**
 * 简介 包装一些预览用到的ViewModel
 */
internal open class PreviewViewModel(
    private val selectorViewModel: IMaterialSelectorViewModel<MediaItem>?,
    private val previewPagerViewModel: IPreviewPagerViewModel<MediaItem>? = PreviewPagerViewModel(),
    private val mediaSelectListViewModelProvider: (LocalMediaCategory.Type) -> IMediaSelectListViewModel<MediaItem>? = {
        null
    },
) : IPreviewViewModel<MediaItem> {

    companion object {
        /**
         * Takes the selector from the given view model and keeps the default pager, so each call
         * builds a fresh pager view model. The list lookup is forwarded per category when it is
         * asked for, not fetched up front.
         */
        fun create(
            mediaSelectViewModel: IMediaSelectViewModel<MediaItem, *>,
        ): IPreviewViewModel<MediaItem> {
            return PreviewViewModel(
                mediaSelectViewModel.mediaSelectorViewModel,
                mediaSelectListViewModelProvider = { type ->
                    mediaSelectViewModel.mediaSelectListViewModel(type)
                }
            )
        }
    }

    override val mediaSelectorViewModel: IMaterialSelectorViewModel<MediaItem>?
        get() = selectorViewModel

    override val mediaPreviewPagerViewModel: IPreviewPagerViewModel<MediaItem>?
        get() = previewPagerViewModel

    override fun mediaSelectListViewModel(category: LocalMediaCategory.Type): IMediaSelectListViewModel<MediaItem>? {
        // Calls the provider again on every request, so any caching is up to the provider.
        return mediaSelectListViewModelProvider(category)
    }
}
