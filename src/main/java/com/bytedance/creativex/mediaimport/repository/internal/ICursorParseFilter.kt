/*
 * Defines a check that drops parsed cursor entries; its companion object is a MediaItem filter
 * that keeps every item.
 */
package com.bytedance.creativex.mediaimport.repository.internal

import com.bytedance.creativex.mediaimport.repository.api.MediaItem

interface ICursorParseFilter<DATA> {
    // 判断data是否是脏数据
    fun shouldFilter(data: DATA): Boolean

    companion object : ICursorParseFilter<MediaItem> {
        override fun shouldFilter(data: MediaItem): Boolean {
            return false
        }
    }
}
