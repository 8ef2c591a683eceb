/*
 * Declares a factory that returns the folder fetcher for a given local media category type.
 */
package com.bytedance.creativex.mediaimport.repository.internal

import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory

interface IMediaFolderFetcherProvider<DATA> {
    // provide a IMediaFolderFetcher by type
    fun provide(category: LocalMediaCategory.Type): IMediaFolderFetcher<DATA>
}
