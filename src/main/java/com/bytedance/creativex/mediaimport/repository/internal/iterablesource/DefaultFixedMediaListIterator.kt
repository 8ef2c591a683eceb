/*
 * Fixed-index variant of the media list iterator: every nextWithExtra call takes the next index
 * from its indexer and hands it to the inherited overload that takes an index.
 */
package com.bytedance.creativex.mediaimport.repository.internal.iterablesource

import com.bytedance.creativex.mediaimport.repository.api.IMediaFixedIterator
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.MediaRange
import com.bytedance.creativex.mediaimport.repository.internal.IMediaFetcher
import com.bytedance.creativex.mediaimport.repository.internal.IMediaIteratorIndexer

import io.reactivex.Single

import kotlin.Pair
import kotlin.Unit

class DefaultFixedMediaListIterator(
    private val iteratorIndexer: IMediaIteratorIndexer,
    mediaFetcher: IMediaFetcher<MediaItem, MediaCursor>,
    range: MediaRange,
    startCursor: MediaCursor = INITIAL_CURSOR
) : DefaultMediaListIterator(mediaFetcher, range, startCursor),
    IMediaFixedIterator<MediaItem> {

    override fun nextWithExtra(): Single<Pair<List<MediaItem>, Unit>> {
        // The debug check in DefaultMediaListIterableSource requires that each fixed iterator gets
        // its own indexer instance.
        return nextWithExtra(iteratorIndexer.nextIndex())
    }
}
