/*
 * Refuses further selection once the selected list has reached a fixed maximum, and reports the
 * current count through a callback.
 */
package com.bytedance.creativex.mediaimport.view.internal.validator

import com.bytedance.creativex.mediaimport.view.internal.IPostSelectValidator

open class MaxCountPostValidator<DATA>(
    private val maxCount: Int,
    private val onMaxCountReached: (Int) -> Unit
) : IPostSelectValidator<DATA> {
    init {
        // A maxCount of zero or below throws IllegalArgumentException at construction.
        require(maxCount > 0)
    }

    override suspend fun postCheck(
        selected: List<DATA>,
        selectedImage: List<DATA>,
        selectedVideo: List<DATA>,
    ): IPostSelectValidator.Result {
        // With maxCount 3 and three items selected, 3 >= 3, so onMaxCountReached(3) runs and the
        // non-selectable result is returned; with two items, ENABLE is returned.
        if (selected.size >= maxCount) {
            onMaxCountReached(selected.size)
            return IPostSelectValidator.Result.ofNonSelectable(true)
        }
        return IPostSelectValidator.Result.ENABLE
    }
}
