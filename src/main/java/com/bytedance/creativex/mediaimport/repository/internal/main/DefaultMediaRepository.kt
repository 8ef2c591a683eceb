/*
 * Serves the media repository API by passing each call on. Categories go to the category fetcher,
 * and folder lists and refreshes go to a per-category fetcher from the provider. Media lists and
 * iterators go to the iterable source. It holds no state of its own.
 */
package com.bytedance.creativex.mediaimport.repository.internal.main

import com.bytedance.creativex.mediaimport.repository.api.FolderItem
import com.bytedance.creativex.mediaimport.repository.api.IMediaFixedIterator
import com.bytedance.creativex.mediaimport.repository.api.IMediaIterator
import com.bytedance.creativex.mediaimport.repository.api.IMediaRepository
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.MediaRange
import com.bytedance.creativex.mediaimport.repository.internal.IMediaCategoryFetcher
import com.bytedance.creativex.mediaimport.repository.internal.IMediaFolderFetcherProvider
import com.bytedance.creativex.mediaimport.repository.internal.IMediaListIterableSource
import io.reactivex.Observable

class DefaultMediaRepository(
    private val listIterableSource: IMediaListIterableSource<MediaItem>,
    private val categoryFetcher: IMediaCategoryFetcher,
    private val folderFetcherProvider: IMediaFolderFetcherProvider<FolderItem>
) : IMediaRepository {

    override fun categories(): Observable<List<MediaCategory>> {
        return categoryFetcher.request()
    }

    /**
     * Calls provide again rather than keeping a fetcher. A subscriber of folders() sees this
     * refresh only if provide returns the same fetcher for this category.
     */
    override fun refreshAll(category: LocalMediaCategory.Type) {
        folderFetcherProvider
            .provide(category)
            .refreshFolders()
    }

    override fun folders(
        category: LocalMediaCategory.Type
    ): Observable<List<FolderItem>> {
        return folderFetcherProvider
            .provide(category)
            .requestFolders()
    }

    /**
     * Opens a new iterator on every call and returns only the result of next(0), so repeated calls
     * never share a position.
     */
    override fun fetch(category: LocalMediaCategory.Type, range: MediaRange): Observable<List<MediaItem>> {
        return listIterableSource.iterator(category, range).next(0).toObservable()
    }

    override fun iterator(category: LocalMediaCategory.Type, range: MediaRange): IMediaIterator<MediaItem> {
        return listIterableSource.iterator(category, range)
    }

    /**
     * This is the iterator kind the folder fetcher walks with hasNext and next.
     */
    override fun fixedIterator(category: LocalMediaCategory.Type, range: MediaRange): IMediaFixedIterator<MediaItem> {
        return listIterableSource.fixedIterator(category, range)
    }
}
