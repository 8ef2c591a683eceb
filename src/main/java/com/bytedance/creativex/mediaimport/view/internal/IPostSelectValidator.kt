/*
 * Declares a suspending check over the current selection, split into all, image and video lists,
 * that returns a confirm flag and per-type select flags.
 */
package com.bytedance.creativex.mediaimport.view.internal

interface IPostSelectValidator<DATA> {

    data class Result(
        val confirmEnable: Boolean,
        val videoSelectEnable: Boolean = true,
        val imageSelectEnable: Boolean = true
    ) {
        companion object {
            /**
             * Keeps the given confirm flag but turns off both video and image selection.
             */
            fun ofNonSelectable(confirmEnable: Boolean) = Result(
                confirmEnable,
                videoSelectEnable = false,
                imageSelectEnable = false
            )

            val ENABLE = Result(
                confirmEnable = true,
                videoSelectEnable = true,
                imageSelectEnable = true
            )
        }
    }

    suspend fun postCheck(
        selected: List<DATA>,
        selectedImage: List<DATA>,
        selectedVideo: List<DATA>
    ): Result
}
