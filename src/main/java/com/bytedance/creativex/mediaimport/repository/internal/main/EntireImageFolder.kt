/*
 * A folder filter whose membership test keeps only the items for which isImage() holds, under the
 * folder key it is given.
 */
package com.bytedance.creativex.mediaimport.repository.internal.main

import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.repository.api.isImage
import com.bytedance.creativex.mediaimport.repository.internal.IMediaExtraFolder

/**
 * @Description 筛选出全部图片
 */
class EntireImageFolder(override val folderKey: Pair<String, String>) : IMediaExtraFolder<MediaItem> {
    override fun contains(item: MediaItem): Boolean {
        // Each item is judged on its own; its folder id, path and size are not checked.
        return item.isImage()
    }
}
