/*
 * Rejects a video whose duration exceeds maxDuration and lets every non-video item through.
 * isVideo and getDuration come from IMaterialPropertyGetter, which Default supplies by delegating
 * to IMaterialPropertyGetter.Default. The callback receives the offending duration and fires only
 * when visible is true.
 */
package com.bytedance.creativex.mediaimport.view.internal.validator

import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IPreSelectValidator

/**
 * 视频长度选择校验
 */
abstract class MaxDurationPreValidator<DATA>(
    private val maxDuration: Long,
    private val onMaxDurationNotSatisfied: (currentDuration: Long) -> Unit,
) : IPreSelectValidator<DATA>, IMaterialPropertyGetter<DATA> {

    init {
        // A zero or negative limit throws IllegalArgumentException at construction.
        require(maxDuration > 0L)
    }

    override suspend fun preCheck(
        incoming: DATA,
        selected: List<DATA>,
        selectedImage: List<DATA>,
        selectedVideo: List<DATA>,
        visible: Boolean
    ): Boolean {
        return if (!isVideo(incoming)) {
            // 图片强制通过，不校验其视频长度
            true
        } else {
            val duration = getDuration(incoming)
            // The comparison is strict, so a duration equal to maxDuration passes; both values are
            // compared in whatever unit getDuration returns.
            if (duration > maxDuration) {
                if (visible) {
                    onMaxDurationNotSatisfied(duration)
                }
                false
            } else {
                true
            }
        }
    }

    /**
     * Binds the validator to MediaItem; unlike the other validators it has no canHandle filter, so
     * every video is checked.
     */
    class Default(
        maxDuration: Long,
        onMaxDurationNotSatisfied: (currentDuration: Long) -> Unit,
    ) : MaxDurationPreValidator<MediaItem>(
        maxDuration,
        onMaxDurationNotSatisfied
    ), IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default
}
