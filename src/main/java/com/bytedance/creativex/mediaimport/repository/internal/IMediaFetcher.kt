package com.bytedance.creativex.mediaimport.repository.internal

import com.bytedance.creativex.mediaimport.repository.api.MediaRange
import io.reactivex.Observable

/**
 * Emits the next cursor together with the page of items; both targetCursor and range may be null.
 */
interface IMediaFetcher<DATA, CURSOR> {
    // fetching media item list according to given count, cursor and range
    fun fetch(count: Int, targetCursor: CURSOR, range: MediaRange): Observable<Pair<CURSOR, List<DATA>>>
}
