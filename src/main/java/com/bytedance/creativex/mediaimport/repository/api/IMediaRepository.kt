/*
 * Contract for reading local media by category: category and folder lists as Observables, one-shot
 * fetches, and plain or fixed iterators, plus a per-category refreshAll that returns nothing.
 */
package com.bytedance.creativex.mediaimport.repository.api

import io.reactivex.Observable

interface IMediaRepository {
    fun categories(): Observable<List<MediaCategory>>
    /**
     * range defaults to EMPTY_RANGE, MediaRange(0, 0), here and in both iterator methods.
     */
    fun fetch(category: LocalMediaCategory.Type, range: MediaRange = EMPTY_RANGE): Observable<List<MediaItem>>
    fun iterator(category: LocalMediaCategory.Type, range: MediaRange = EMPTY_RANGE): IMediaIterator<MediaItem>
    fun fixedIterator(category: LocalMediaCategory.Type, range: MediaRange = EMPTY_RANGE): IMediaFixedIterator<MediaItem>
    fun folders(category: LocalMediaCategory.Type): Observable<List<FolderItem>>
    fun refreshAll(category: LocalMediaCategory.Type)
}
