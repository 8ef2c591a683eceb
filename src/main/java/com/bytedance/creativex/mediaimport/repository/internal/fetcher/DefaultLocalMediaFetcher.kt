/*
 * Fetches one page of media items from a single MediaStore query. Each call takes a fresh
 * QueryParam from queryParamProvider, gets a parser for it, opens a cursor for the range, and
 * parses up to count rows from the target cursor's position. It can then sort the page, and emits
 * the page with the next MediaCursor.
 */
package com.bytedance.creativex.mediaimport.repository.internal.fetcher

import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.MediaRange
import com.bytedance.creativex.mediaimport.repository.api.QueryParam
import com.bytedance.creativex.mediaimport.repository.internal.ICursorParserProvider
import com.bytedance.creativex.mediaimport.repository.internal.ICursorProvider
import com.bytedance.creativex.mediaimport.repository.internal.iterablesource.MediaCursor
import io.reactivex.Observable

class DefaultLocalMediaFetcher(
    private val cursorProvider: ICursorProvider,
    private val cursorParserProvider: ICursorParserProvider<MediaItem>,
    private val queryParamProvider: () -> QueryParam
) : BaseLocalMediaFetcher<MediaItem, MediaCursor>() {

    override fun fetch(
        count: Int,
        targetCursor: MediaCursor,
        range: MediaRange
    ): Observable<Pair<MediaCursor, List<MediaItem>>> {
        // An exhausted cursor returns at once, with no query.
        if (!targetCursor.hasNext) {
            return Observable.just(targetCursor to emptyList())
        }
        val queryParam = queryParamProvider()
        val cursorParser = cursorParserProvider.provideParser(queryParam)
        // If the cursor source completes without emitting, defaultIfEmpty emits the unchanged
        // position with hasNext false.
        return cursorProvider.provideCursor(queryParam, range)
            .map<Pair<MediaCursor, List<MediaItem>>> {
                // A closed cursor ends paging: the position is kept and hasNext becomes false.
                if (it.isClosed) {
                    MediaCursor(targetCursor.position, false) to emptyList()
                } else {
                    val position = targetCursor.position
                    // The position advances by the parser's actualCount, not by subList.size; e.g.
                    // position 40 with actualCount 30 gives a next position of 70.
                    val (subList, actualCount) = cursorParser.parseData(it, count, position)
                    var sortedSubList = subList
                    mediaSortOperator?.let {
                        // A null result from sort keeps the unsorted list.
                        sortedSubList = it.sort(subList) ?: sortedSubList
                    }
                    MediaCursor(position + actualCount, true) to sortedSubList
                }
            }.defaultIfEmpty(MediaCursor(targetCursor.position, false) to emptyList())
    }
}
