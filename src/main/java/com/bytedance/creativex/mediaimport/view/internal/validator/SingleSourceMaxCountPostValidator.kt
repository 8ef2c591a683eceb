/*
 * Works out after each selection change whether more images or videos may be added, so that the
 * two kinds are never mixed and each stays under its own cap.
 */
package com.bytedance.creativex.mediaimport.view.internal.validator

import com.bytedance.creativex.mediaimport.view.internal.IPostSelectValidator

class SingleSourceMaxCountPostValidator<DATA>(
    private val maxVideoCount: Int,
    private val maxImageCount: Int,
) : IPostSelectValidator<DATA> {
    override suspend fun postCheck(
        selected: List<DATA>,
        selectedImage: List<DATA>,
        selectedVideo: List<DATA>
    ): IPostSelectValidator.Result {
        // With 2 images selected and maxImageCount 3, one more image is allowed but no video;
        // videos follow the same rule in mirror.
        val canSelectImage = selectedVideo.isEmpty() && selectedImage.size < maxImageCount
        val canSelectVideo = selectedImage.isEmpty() && selectedVideo.size < maxVideoCount
        return IPostSelectValidator.Result(
            selected.isNotEmpty(),
            canSelectVideo,
            canSelectImage
        )
    }
}
