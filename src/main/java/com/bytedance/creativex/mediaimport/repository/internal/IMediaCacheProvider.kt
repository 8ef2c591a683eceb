/*
 * Declares a lookup that picks the IMediaCache, keyed by KEY and holding VALUE, to use for a given
 * query's parameters.
 */
package com.bytedance.creativex.mediaimport.repository.internal

import com.bytedance.creativex.mediaimport.repository.api.IMediaCache
import com.bytedance.creativex.mediaimport.repository.api.QueryParam

interface IMediaCacheProvider<KEY, VALUE> {
    // for provide IMediaCache according to queryParam
    fun provideCache(queryParam: QueryParam): IMediaCache<KEY, VALUE>
}
