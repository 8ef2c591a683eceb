/*
 * Builds media iterators per category by taking a fetcher from the fetcher provider and pairing it
 * with the requested range. Plain iterators start from the initial cursor and page by cursor
 * alone. Fixed iterators also take an indexer from indexerProvider for the same category. In debug
 * builds, the constructor checks that indexerProvider returns a new instance on every call.
 */
package com.bytedance.creativex.mediaimport.repository.internal.iterablesource

import com.bytedance.creativex.mediaimport.repository.api.IMediaFixedIterator
import com.bytedance.creativex.mediaimport.repository.api.IMediaIterator
import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.MediaRange
import com.bytedance.creativex.mediaimport.repository.internal.IMediaFetcherProvider
import com.bytedance.creativex.mediaimport.repository.internal.IMediaIteratorIndexer
import com.bytedance.creativex.mediaimport.repository.internal.IMediaListIterableSource
import com.ss.android.ugc.tools.CukaieManifest

class DefaultMediaListIterableSource(
    private val fetcherProvider: IMediaFetcherProvider<MediaItem, MediaCursor>,
    private val indexerProvider: (LocalMediaCategory.Type) -> IMediaIteratorIndexer
) : IMediaListIterableSource<MediaItem> {

    init {
        if (CukaieManifest.getDebug()) {
            // The provider is called twice with the same type and the results are compared by
            // identity, so a provider that returns a cached indexer fails require with an
            // IllegalArgumentException.
            require(indexerProvider(LocalMediaCategory.Type.ALL) !== indexerProvider(LocalMediaCategory.Type.ALL)) {
                "iterator indexer cannot share between different instances"
            }
        }
    }

    override fun iterator(
        category: LocalMediaCategory.Type,
        range: MediaRange
    ): IMediaIterator<MediaItem> {
        return DefaultMediaListIterator(
            mediaFetcher = fetcherProvider.provide(category) ,
            range = range
        )
    }

    override fun fixedIterator(
        category: LocalMediaCategory.Type,
        range: MediaRange
    ): IMediaFixedIterator<MediaItem> {
        // indexerProvider is called once per fixed iterator, so each one gets a fresh indexer.
        return DefaultFixedMediaListIterator(
            iteratorIndexer = indexerProvider(category),
            mediaFetcher = fetcherProvider.provide(category),
            range = range
        )
    }
}
