package com.bytedance.creativex.mediaimport.repository.internal.providers

import com.bytedance.creativex.mediaimport.repository.api.IMediaCache
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.MediaType
import com.bytedance.creativex.mediaimport.repository.api.QueryParam
import com.bytedance.creativex.mediaimport.repository.internal.IMediaCacheProvider
import com.bytedance.creativex.mediaimport.repository.internal.cache.DefaultMediaItemCache

/**
 * default implementation for IMediaCacheProvider
 *
 * you can create new one to switch cache strategy by extends this
 */
open class DefaultMediaCacheProvider : IMediaCacheProvider<Pair<Int, Int>, List<MediaItem>> {

    /**
     * Lazy, so each cache is built on first request and then the same instance serves every later
     * query of that type; an override of provideImageCache or provideVideoCache runs at most once.
     */
    private val imageCache by lazy { provideImageCache() }
    private val videoCache by lazy { provideVideoCache() }


    override fun provideCache(queryParam: QueryParam): IMediaCache<Pair<Int, Int>, List<MediaItem>> {
        // The when has no else branch, so a new MediaType value needs a branch here before this
        // compiles.
        return when (queryParam.mediaType) {
            MediaType.IMAGE -> imageCache
            MediaType.VIDEO -> videoCache
        }
    }

    /**
     * create cache impl for images
     * default is [DefaultMediaItemCache]
     */
    protected open fun provideImageCache(): IMediaCache<Pair<Int, Int>, List<MediaItem>> {
        // Images and videos get separate instances, so entries for one type never mix with the
        // other.
        return DefaultMediaItemCache()
    }


    /**
     * create cache impl for videos
     * default is [DefaultMediaItemCache]
     */
    protected open fun provideVideoCache(): IMediaCache<Pair<Int, Int>, List<MediaItem>> {
        return DefaultMediaItemCache()
    }
}
