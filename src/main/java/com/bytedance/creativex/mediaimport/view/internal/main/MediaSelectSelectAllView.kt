/*
 * Gives the select-all control its media list by taking a folder's items for one category, with
 * all other behaviour left to BaseMediaSelectSelectAllView.
 */
package com.bytedance.creativex.mediaimport.view.internal.main

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.bytedance.creativex.mediaimport.repository.api.FolderItem
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.mediaList
import com.bytedance.creativex.mediaimport.view.internal.IMediaSelectAllViewModel

open class MediaSelectSelectAllView(
    lifecycleOwner: LifecycleOwner,
    root: ViewGroup,
    selectAllViewModel: IMediaSelectAllViewModel?,
    viewConfigureBuilder: ((BaseMediaSelectSelectAllView.ViewConfigure) -> Unit)? = null
) : BaseMediaSelectSelectAllView<MediaItem, FolderItem>(
    lifecycleOwner,
    root,
    selectAllViewModel,
    viewConfigureBuilder
) {
    /**
     * Delegates to the mediaList extension on FolderItem, so which items count for the category is
     * decided there.
     */
    override fun categoricalListInFolder(
        folder: FolderItem,
        category: LocalMediaCategory.Type
    ): List<MediaItem> =
        folder.mediaList(category)
}
