/*
 * After a selection change, reports a result that is not enabled while fewer than minCount items
 * are selected.
 */
package com.bytedance.creativex.mediaimport.view.internal.validator

import com.bytedance.creativex.mediaimport.view.internal.IPostSelectValidator

internal open class MinCountPostValidator<DATA>(
    private val minCount: Int,
    private val onMinCountNotSatisfied: (Int) -> Unit) : IPostSelectValidator<DATA> {

    init {
        // A minimum of zero or less could never fail, so construction fails.
        require(minCount > 0)
    }

    override suspend fun postCheck(selected: List<DATA>,
                                   selectedImage: List<DATA>,
                                   selectedVideo: List<DATA>): IPostSelectValidator.Result {
        // Unlike the pre-select checks, the callback here runs unconditionally, with the current
        // count.
        if (selected.size < minCount) {
            onMinCountNotSatisfied(selected.size)
            // A failing result is built with false, while success reuses the ENABLE constant.
            return IPostSelectValidator.Result(false)
        }
        return IPostSelectValidator.Result.ENABLE
    }
}
