/*
 * Supplies a fixed list of media categories, by default all, video and image in that order. The
 * list is emitted through the jedi single-fetcher base class.
 */
package com.bytedance.creativex.mediaimport.repository.internal.main

import com.bytedance.creativex.mediaimport.repository.api.LocalMediaCategory
import com.bytedance.creativex.mediaimport.repository.api.MediaCategory
import com.bytedance.creativex.mediaimport.repository.internal.IMediaCategoryFetcher
import com.bytedance.jedi.model.keyless.SimpleSingleFetcher
import io.reactivex.Observable

/**
 * 提供本地媒体分类
 */
class DefaultMediaCategoryFetcher(
    private val categories: List<MediaCategory> =
        listOf(
            LocalMediaCategory.ofAll(),
            LocalMediaCategory.ofVideo(),
            LocalMediaCategory.ofImage()
        )
) : SimpleSingleFetcher<List<MediaCategory>>(), IMediaCategoryFetcher {
    /**
     * Emits the same list on every request and completes, with nothing loaded.
     */
    override fun requestActual(): Observable<List<MediaCategory>> {
        return Observable.just(categories)
    }
}
