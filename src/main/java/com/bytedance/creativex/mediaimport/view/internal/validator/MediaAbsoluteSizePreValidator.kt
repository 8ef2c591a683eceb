/*
 * Checks an item's width and height against two side-length bounds, reading them through
 * IMaterialPropertyGetter, which Default takes from IMaterialPropertyGetter.Default. Items that
 * canHandle refuses pass. Otherwise the shorter and longer sides are compared, and any failure
 * returns false, calling onMediaSizeNotSatisfied only when visible is true.
 */
package com.bytedance.creativex.mediaimport.view.internal.validator

import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IPreSelectValidator

/**
 * 素材大小规则校验
 */
abstract class MediaAbsoluteSizePreValidator<DATA>(
    private val minSideLength: Int,
    private val maxSideLength: Int,
    private val canHandle: (DATA) -> Boolean = { true },
    private val onMediaSizeNotSatisfied: () -> Unit,
) : IPreSelectValidator<DATA>, IMaterialPropertyGetter<DATA> {

    init {
        // Both bounds must be positive or construction throws; their order relative to each other
        // is not checked.
        require(minSideLength > 0 && maxSideLength > 0)
    }

    override suspend fun preCheck(
        incoming: DATA,
        selected: List<DATA>,
        selectedImage: List<DATA>,
        selectedVideo: List<DATA>,
        visible: Boolean
    ): Boolean {
        return if (!canHandle(incoming)) {
            true
        } else {
            val width = getWidth(incoming)
            val height = getHeight(incoming)
            // Sorting the sides makes orientation irrelevant: 1280x720 and 720x1280 both give min
            // 720 and max 1280.
            val min = width.coerceAtMost(height)
            val max = width.coerceAtLeast(height)
            // Both comparisons are strict and both must hold: with bounds 1080 and 1920, 720x1280
            // passes, while 1080x1920 fails because 1080 is not below 1080.
            if (min < minSideLength && max < maxSideLength) {
                true
            } else {
                if (visible) {
                    onMediaSizeNotSatisfied()
                }
                false
            }
        }
    }

    // Default keeps the accept-all canHandle default unless a filter is passed.
    class Default(
        minSideLength: Int,
        maxSideLength: Int,
        canHandle: (MediaItem) -> Boolean = { true },
        onMediaSizeNotSatisfied: () -> Unit,
    ) : MediaAbsoluteSizePreValidator<MediaItem>(
        minSideLength,
        maxSideLength,
        canHandle,
        onMediaSizeNotSatisfied
    ), IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default
}
