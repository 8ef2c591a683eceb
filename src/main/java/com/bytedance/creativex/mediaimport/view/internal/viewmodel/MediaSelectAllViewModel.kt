/*
 * Binds the generic select-all logic to MediaItem and FolderItem. Folder lookup goes through the
 * optional outer view model's folder view model, per-category lists come from the folder itself,
 * and the video check uses the repository extension. Lookups return null when no outer view model
 * was passed or no folder matches.
 */
package com.bytedance.creativex.mediaimport.view.internal.viewmodel

import androidx.lifecycle.LifecycleOwner

import com.bytedance.creativex.mediaimport.repository.api.FolderItem
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.getRealFolderId
import com.bytedance.creativex.mediaimport.repository.api.getRealFolderName
import com.bytedance.creativex.mediaimport.repository.api.isVideo as isVideoItem
import com.bytedance.creativex.mediaimport.repository.api.mediaList
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectViewModel

internal open class MediaSelectAllViewModel(
    lifecycleOwner: LifecycleOwner,
    viewModel: IMediaSelectViewModel<MediaItem, FolderItem>? = null,
    isFolderSupportSelectAll: ((FolderItem, LocalMediaCategory.Type) -> Boolean)? = null
) : BaseMediaSelectAllViewModel<MediaItem, FolderItem>(
    lifecycleOwner, viewModel, isFolderSupportSelectAll
) {

    /**
     * The key is the pair (real folder name, real folder id) in that order; swapping them would
     * miss every entry.
     */
    override fun mediaRelatedFolder(data: MediaItem): FolderItem? =
        getViewModel()?.mediaFolderViewModel?.getFolder(data.getRealFolderName() to data.getRealFolderId())

    override fun categoricalListInFolder(folder: FolderItem, category: LocalMediaCategory.Type): List<MediaItem> =
        folder.mediaList(category)

    /**
     * The aliased import is needed because an unqualified isVideo() here would resolve to this
     * member extension and recurse.
     */
    override fun MediaItem.isVideo(): Boolean = isVideoItem()
}
