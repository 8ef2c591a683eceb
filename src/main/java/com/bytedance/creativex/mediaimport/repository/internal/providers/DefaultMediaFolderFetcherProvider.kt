/*
 * Hands out one folder-list fetcher per media category. Each fetcher is created lazily on its
 * first request and reused after that. All three fetchers read from the same listIterableSource.
 * The extra-folder list and the fetch range for a category are each requested once, when that
 * category's fetcher is built. Subclasses can override provideFolderListFetcher to change the
 * fetcher type.
 */
package com.bytedance.creativex.mediaimport.repository.internal.providers

import com.bytedance.creativex.mediaimport.repository.api.FolderItem
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.MediaRange
import com.bytedance.creativex.mediaimport.repository.internal.IMediaExtraFolder
import com.bytedance.creativex.mediaimport.repository.internal.IMediaFolderFetcher
import com.bytedance.creativex.mediaimport.repository.internal.IMediaFolderFetcherProvider
import com.bytedance.creativex.mediaimport.repository.internal.IMediaListIterableSource
import com.bytedance.creativex.mediaimport.repository.internal.main.DefaultFolderListFetcher

internal open class DefaultMediaFolderFetcherProvider(
    private val listIterableSource: IMediaListIterableSource<MediaItem>,
    private val folderFetchRangeProvider: (category: LocalMediaCategory.Type) -> MediaRange,
    private val extraFolderListProvider: (category: LocalMediaCategory.Type) -> List<IMediaExtraFolder<MediaItem>>
) : IMediaFolderFetcherProvider<FolderItem> {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first requests still build only one
     * fetcher; the extra folders captured here are not re-read if the provider later returns a
     * different list.
     */
    private val imageFolderFetcher by lazy {
        provideFolderListFetcher(
            listIterableSource, LocalMediaCategory.Type.IMAGE,
            extraFolderListProvider(LocalMediaCategory.Type.IMAGE)
        )
    }

    private val videoFolderFetcher by lazy {
        provideFolderListFetcher(
            listIterableSource, LocalMediaCategory.Type.VIDEO,
            extraFolderListProvider(LocalMediaCategory.Type.VIDEO)
        )
    }

    private val allFolderFetcher by lazy {
        provideFolderListFetcher(
            listIterableSource, LocalMediaCategory.Type.ALL,
            extraFolderListProvider(LocalMediaCategory.Type.ALL)
        )
    }

    /**
     * Repeated calls with the same category return the same cached instance, so any state held in
     * a fetcher persists across callers.
     */
    override fun provide(category: LocalMediaCategory.Type): IMediaFolderFetcher<FolderItem> {
        return when (category) {
            LocalMediaCategory.Type.IMAGE -> imageFolderFetcher
            LocalMediaCategory.Type.VIDEO -> videoFolderFetcher
            LocalMediaCategory.Type.ALL -> allFolderFetcher
        }
    }

    /**
     * folderFetchRangeProvider is called here with the category, so each fetcher keeps the range
     * returned at build time for as long as it is cached.
     */
    protected open fun provideFolderListFetcher(
        listIterableSource: IMediaListIterableSource<MediaItem>,
        category: LocalMediaCategory.Type,
        extraFolderList: List<IMediaExtraFolder<MediaItem>>
    ): IMediaFolderFetcher<FolderItem> {
        return DefaultFolderListFetcher(
            listIterableSource,
            category,
            extraFolderList,
            folderFetchRangeProvider(category)
        )
    }

}
