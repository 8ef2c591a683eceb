/*
 * Caps how many media items may be selected, both before each pick and when checking the selection
 * as a whole.
 */
package com.volcengine.ck.album.validator

import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IPostSelectValidator
import com.bytedance.creativex.mediaimport.view.internal.IPreSelectValidator

class MediaCountCheckValidator(
    private val maxMediaCount: Int,
    private val minMediaCount: Int
) : IPreSelectValidator<MediaItem>, IPostSelectValidator<MediaItem> {

    /**
     * 媒体总数检查
     */
    override suspend fun preCheck(
        incoming: MediaItem,
        selected: List<MediaItem>,
        selectedImage: List<MediaItem>,
        selectedVideo: List<MediaItem>,
        visible: Boolean
    ): Boolean {
        // Calls for non-visible items always pass.
        if (!visible) {
            return true
        }
        // Rejects the incoming item once the selection already holds maxMediaCount; with max 9 and
        // 9 selected, a tenth pick fails.
        if (selected.size >= maxMediaCount) {
            return false
        }
        return true
    }

    /**
     * 媒体总数检查
     */
    override suspend fun postCheck(
        selected: List<MediaItem>,
        selectedImage: List<MediaItem>,
        selectedVideo: List<MediaItem>
    ): IPostSelectValidator.Result {
        // All three fields require the size to be below maxMediaCount, and the first also requires
        // at least minMediaCount. Example: max 9, min 2, and 1 selected gives false, true, true.
        return IPostSelectValidator.Result(
            selected.size < maxMediaCount && minMediaCount <= selected.size,
            selected.size < maxMediaCount,
            selected.size < maxMediaCount
        )
    }
}
