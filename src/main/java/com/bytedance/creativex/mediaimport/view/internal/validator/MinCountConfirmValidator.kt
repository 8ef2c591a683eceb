/*
 * Fails confirmation when fewer than minCount items are selected and reports the current count.
 */
package com.bytedance.creativex.mediaimport.view.internal.validator

import com.bytedance.creativex.mediaimport.view.internal.IConfirmValidator

internal class MinCountConfirmValidator<DATA>(
    private val minCount: Int,
    private val onMinCountNotSatisfied: (Int) -> Unit
) : IConfirmValidator<DATA> {

    init {
        // Zero or negative would never block, so construction fails.
        require(minCount > 0)
    }

    override suspend fun check(selected: List<DATA>,
                               selectedImage: List<DATA>,
                               selectedVideo: List<DATA>): Boolean {
        // With minCount 3 and two items selected, the callback gets 2 and check returns false.
        if (selected.size < minCount) {
            onMinCountNotSatisfied(selected.size)
            return false
        }

        return true
    }
}
