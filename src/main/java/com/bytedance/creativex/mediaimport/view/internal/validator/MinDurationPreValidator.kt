/*
 * Rejects an incoming video whose duration does not exceed minDuration and reports that duration
 * through the callback only when the check is visible. Items that are not videos always pass, and
 * Default takes isVideo and getDuration from IMaterialPropertyGetter.Default.
 */
package com.bytedance.creativex.mediaimport.view.internal.validator

import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IPreSelectValidator

abstract class MinDurationPreValidator<DATA>(
    private val minDuration: Long,
    private val onMinDurationNotSatisfied: (Long) -> Unit,
) : IPreSelectValidator<DATA>, IMaterialPropertyGetter<DATA> {
    init {
        // A zero or negative minimum throws IllegalArgumentException at construction.
        require(minDuration > 0)
    }

    override suspend fun preCheck(
        incoming: DATA,
        selected: List<DATA>,
        selectedImage: List<DATA>,
        selectedVideo: List<DATA>,
        visible: Boolean
    ): Boolean {
        if (!isVideo(incoming)) return true
        val duration = getDuration(incoming)
        // The bound is inclusive: with minDuration 3000, a video of 3000 fails and one of 3001
        // passes.
        return if (duration <= minDuration) {
            if (visible) {
                onMinDurationNotSatisfied(duration)
            }
            false
        } else {
            true
        }
    }

    class Default(
        minDuration: Long,
        onMinDurationNotSatisfied: (Long) -> Unit
    ) : MinDurationPreValidator<MediaItem>(minDuration, onMinDurationNotSatisfied), IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default
}
