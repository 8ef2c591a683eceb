/*
 * Declares a factory that returns the media fetcher, paged by CURSOR, for a given local category
 * type.
 */
package com.bytedance.creativex.mediaimport.repository.internal

import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory

interface IMediaFetcherProvider<DATA, CURSOR> {
    // provide fetcher according to type
    fun provide(category: LocalMediaCategory.Type): IMediaFetcher<DATA, CURSOR>
}
