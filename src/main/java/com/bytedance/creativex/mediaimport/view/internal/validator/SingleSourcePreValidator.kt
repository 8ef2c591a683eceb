/*
 * Blocks an incoming item whose kind differs from what is already selected. A video is refused
 * while images are selected, and anything that is not a video is refused while videos are
 * selected. The callback fires only when visible is true, so checks that must stay silent can
 * reuse the same rule.
 */
package com.bytedance.creativex.mediaimport.view.internal.validator

import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IPreSelectValidator

abstract class SingleSourcePreValidator<DATA>(
    private val onMultiSourceSelected: () -> Unit,
) : IPreSelectValidator<DATA>, IMaterialPropertyGetter<DATA> {
    override suspend fun preCheck(
        incoming: DATA,
        selected: List<DATA>,
        selectedImage: List<DATA>,
        selectedVideo: List<DATA>,
        visible: Boolean
    ): Boolean {
        // With nothing selected, both branches pass, so the first pick decides which kind the rest
        // must match.
        return if (isVideo(incoming)) {
            if (selectedImage.isNotEmpty()) {
                if (visible) {
                    onMultiSourceSelected()
                }
                false
            } else {
                true
            }
        } else {
            if (selectedVideo.isNotEmpty()) {
                if (visible) {
                    onMultiSourceSelected()
                }
                false
            } else {
                true
            }
        }
    }

    class Default(
        onMultiSourceSelected: () -> Unit,
    ) : SingleSourcePreValidator<MediaItem>(onMultiSourceSelected), IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default
}
