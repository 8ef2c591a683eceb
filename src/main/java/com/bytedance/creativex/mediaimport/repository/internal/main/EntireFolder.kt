/*
 * A folder filter whose membership test accepts every MediaItem, whatever its type, under the
 * folder key it is given.
 */
package com.bytedance.creativex.mediaimport.repository.internal.main

import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.internal.IMediaExtraFolder

/**
 * @Description 筛选出全部媒体
 */
class EntireFolder(override val folderKey: Pair<String, String>) : IMediaExtraFolder<MediaItem> {
    override fun contains(item: MediaItem): Boolean {
        return true
    }
}
