/*
 * Checks an incoming item before it is selected and rejects it when its width-to-height or
 * height-to-width proportion exceeds ratio. Items that canHandle declines pass unchecked. Width
 * and height come from IMaterialPropertyGetter, which Default delegates to
 * IMaterialPropertyGetter.Default for MediaItem.
 */
package com.bytedance.creativex.mediaimport.view.internal.validator

import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IPreSelectValidator

internal abstract class MediaSizeRatioPreValidator<DATA>(
    private val ratio: Double,
    private val canHandle: (DATA) -> Boolean = { true },
    private val onMediaSizeNotSatisfied: () -> Unit
) : IPreSelectValidator<DATA>, IMaterialPropertyGetter<DATA> {
    init {
        // A ratio of 1.0 or less would reject square items, so require throws
        // IllegalArgumentException at construction.
        require(ratio > 1.0)
    }

    override suspend fun preCheck(incoming: DATA,
                                  selected: List<DATA>,
                                  selectedImage: List<DATA>,
                                  selectedVideo: List<DATA>,
                                  visible: Boolean): Boolean {
        if (!canHandle(incoming)) {
            return true
        }

        val width = getWidth(incoming)
        val height = getHeight(incoming)
        // With ratio 2.0, a 1000x400 item fails because 1000 > 800, while 800x400 passes because
        // the limit itself is allowed.
        if (width > height * ratio
            || height > width * ratio) {
            // The item is rejected even when not visible; only the callback is suppressed.
            if (visible) {
                onMediaSizeNotSatisfied()
            }

            return false
        }

        return true
    }

    internal class Default(ratio: Double,
                           canHandle: (MediaItem) -> Boolean = { true },
                           onMediaSizeNotSatisfied: () -> Unit) :
        MediaSizeRatioPreValidator<MediaItem>(
            ratio = ratio,
            canHandle = canHandle,
            onMediaSizeNotSatisfied = onMediaSizeNotSatisfied),
        IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default
}
