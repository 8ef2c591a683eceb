/*
 * Builds and ties together the media selection view models: category, folder list, selector,
 * pager, per-category lists and select-all. Each one can be replaced through a constructor
 * argument or a protected provide method, and passing null disables it. requestData starts only
 * the folder view model, and the per-category list view models then receive their data through
 * folder updates.
 */
package com.bytedance.creativex.mediaimport.view.internal.viewmodel

import androidx.lifecycle.LifecycleOwner
import com.bytedance.creativex.mediaimport.repository.api.FolderItem
import com.bytedance.creativex.mediaimport.repository.api.IMediaRepository
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMaterialSelectorViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMediaCategoryViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMediaFolderListViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectAllViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectListViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectPagerViewModel
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectViewModel

open class MediaSelectViewModel(
    private val lifecycleOwner: LifecycleOwner,
    private val mediaRepository: IMediaRepository,
    private val supportCategory: LocalMediaCategory.Type = LocalMediaCategory.ALL,
    override val mediaCategoryViewModel: IMediaCategoryViewModel? =
        MediaCategoryViewModel(lifecycleOwner, mediaRepository),
    override val mediaFolderViewModel: IMediaFolderListViewModel<FolderItem>? =
        MediaSelectFolderListViewModel(
            lifecycleOwner, mediaRepository, supportCategory
        ),
    override val mediaSelectorViewModel: IMaterialSelectorViewModel<MediaItem>? =
        MaterialIndexedSelectorViewModel(lifecycleOwner),
    override val mediaPagerViewModel: IMediaSelectPagerViewModel<MediaCategory>? =
        MediaSelectPagerViewModel(),
    configureBuilder: (ViewModelConfigure.() -> Unit)? = null
) : IMediaSelectViewModel<MediaItem, FolderItem> {

    /**
     * Optional settings filled by configureBuilder; isFolderSupportSelectAll is handed to the
     * select-all view model as a predicate over folder and category.
     */
    open class ViewModelConfigure(
        var isFolderSupportSelectAll: ((FolderItem, LocalMediaCategory.Type) -> Boolean)? = null
    )

    /**
     * Declared before the init block because initializers run in declaration order and init writes
     * into this object.
     */
    protected val viewModelConfigure = ViewModelConfigure()

    init {
        if (configureBuilder != null) {
            configureBuilder(viewModelConfigure)
        }
    }

    private val mediaListViewModelMap: MutableMap<LocalMediaCategory.Type, IMediaSelectListViewModel<MediaItem>?> =
        mutableMapOf()

    /**
     * Lazy, so it is built on first access, after init has applied configureBuilder, and so this
     * is passed only after construction has finished.
     */
    override val selectAllViewModel: IMediaSelectAllViewModel by lazy {
        provideSelectAllViewModel(lifecycleOwner)
    }

    override fun mediaSelectListViewModel(category: LocalMediaCategory.Type): IMediaSelectListViewModel<MediaItem>? {
        return getMediaSelectListViewModelInternal(category)
    }

    /**
     * Caches one list view model per category. A null result is stored, but the elvis operator
     * treats it as missing, so provideSelectListViewModel is called again on the next request.
     */
    private fun getMediaSelectListViewModelInternal(category: LocalMediaCategory.Type): IMediaSelectListViewModel<MediaItem>? {
        return mediaListViewModelMap[category]
            ?: provideSelectListViewModel(category).also {
                mediaListViewModelMap[category] = it
            }
    }

    override fun requestData() {
        // Does nothing when there is no folder view model.
        mediaFolderViewModel?.requestData()
    }

    protected open fun provideSelectListViewModel(category: LocalMediaCategory.Type):
        IMediaSelectListViewModel<MediaItem>? {
        // Returns null when there is no folder view model, because list view models get their data
        // only from folder updates.
        return mediaFolderViewModel?.let {
            MediaSelectListViewModel(lifecycleOwner, category, it)
        }
    }

    protected open fun provideSelectAllViewModel(lifecycleOwner: LifecycleOwner):
        IMediaSelectAllViewModel {
        return MediaSelectAllViewModel(
            lifecycleOwner,
            this,
            viewModelConfigure.isFolderSupportSelectAll
        )
    }
}
