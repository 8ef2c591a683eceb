/*
 * Fills in a MediaItem's missing dimensions before selection and always returns true, so it never
 * blocks an item.
 */
package com.bytedance.creativex.mediaimport.view.internal.validator

import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IPreSelectValidator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 通用的素材信息更新的 VALIDATOR
object MediaDimensionUpdatePreSelectValidator : IPreSelectValidator<MediaItem> {

    override suspend fun preCheck(
        incoming: MediaItem,
        selected: List<MediaItem>,
        selectedImage: List<MediaItem>,
        selectedVideo: List<MediaItem>,
        visible: Boolean
    ): Boolean {
        // Only a zero width or height triggers tryUpdateWidthHeight; items with both sides set
        // skip it.
        if (incoming.width == 0 || incoming.height == 0) {
            // The update runs on Dispatchers.IO, and withContext suspends preCheck until it
            // finishes, so true is returned only after the attempt completes.
            withContext(Dispatchers.IO) {
                tryUpdateWidthHeight(incoming)
            }
        }
        return true
    }
}
