/*
 * Pages through media by cursor. The inherited base keeps the current cursor in cursorReference,
 * and requestActual turns each index-and-cursor request into a fetch over the fixed range.
 * position and hasNext read straight from that stored cursor, so they reflect whichever cursor the
 * base last stored.
 */
package com.bytedance.creativex.mediaimport.repository.internal.iterablesource

import com.bytedance.creativex.mediaimport.repository.api.IMediaIterator
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.MediaRange
import com.bytedance.creativex.mediaimport.repository.internal.IMediaFetcher
import com.ss.android.ugc.tools.repository.internal.fetcher.AbstractCukaieIterator

import io.reactivex.Observable

import kotlin.Pair
import kotlin.Unit

open class DefaultMediaListIterator(
    private val mediaFetcher: IMediaFetcher<MediaItem, MediaCursor>,
    private val range: MediaRange,
    startCursor: MediaCursor = INITIAL_CURSOR
) : AbstractCukaieIterator<MediaItem, MediaCursor, Unit>(startCursor),
    IMediaIterator<MediaItem> {

    override fun isSameCursor(a: MediaCursor, b: MediaCursor): Boolean {
        // Data-class equality applies here, so cursors with the same position and hasNext count as
        // the same.
        return a == b
    }

    override val position: Int
        get() = cursorReference.get().position

    override fun hasNext(): Boolean {
        return cursorReference.get().hasNext
    }

    override fun requestActual(
        req: Pair<Int, MediaCursor>
    ): Observable<Pair<MediaCursor, Pair<List<MediaItem>, Unit>>> {
        val (index, cursor) = req
        return mediaFetcher.fetch(
            index,
            cursor,
            range
        ).map { (cursor, list) -> cursor to (list to Unit) }
    }
}
