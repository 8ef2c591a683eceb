/*
 * Declares a fetcher that, for a local media category, emits media items grouped into a
 * CategoryList keyed by CATEGORY, delivered through an RxJava Observable.
 */
package com.bytedance.creativex.mediaimport.repository.internal

import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.ss.android.ugc.tools.repository.api.CategoryList
import io.reactivex.Observable

interface IMediaCategoricalFetcher<CATEGORY> {
    // fetch media item list grouped by category
    fun fetchCategorically(category: LocalMediaCategory): Observable<CategoryList<CATEGORY, MediaItem>>
}
