/*
 * Provides an LRU cache of media item lists, keyed by a pair of integers, by combining
 * DirectLruCache storage with the IMediaCache interface.
 */
package com.bytedance.creativex.mediaimport.repository.internal.cache

import com.bytedance.creativex.mediaimport.repository.api.IMediaCache
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.jedi.model.direct.DirectLruCache

internal class DefaultMediaItemCache : DirectLruCache<Pair<Int, Int>, List<MediaItem>>(), IMediaCache<Pair<Int, Int>, List<MediaItem>>
