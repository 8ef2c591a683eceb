/*
 * Rejects an incoming item once the selection already holds maxCount items, counting only items
 * that canHandle accepts; visible only decides whether onMaxCountReached is called, not the
 * result.
 */
package com.bytedance.creativex.mediaimport.view.internal.validator

import com.bytedance.creativex.mediaimport.view.internal.IPreSelectValidator

/**
 * 素材选择最大数量校验
 */
open class MaxCountPreValidator<DATA>(
    private val maxCount: Int,
    private val canHandle: (DATA) -> Boolean = { true },
    private val onMaxCountReached: (currentCount: Int) -> Unit,
) : IPreSelectValidator<DATA> {

    init {
        // A zero or negative maxCount throws IllegalArgumentException at construction.
        require(maxCount > 0)
    }

    override suspend fun preCheck(
        incoming: DATA,
        selected: List<DATA>,
        selectedImage: List<DATA>,
        selectedVideo: List<DATA>,
        visible: Boolean
    ): Boolean {
        // Items that canHandle refuses pass unchecked; with maxCount 9 and 9 already selected, 9
        // >= 9 rejects and the callback receives 9.
        return !canHandle(incoming) || if (selected.size >= maxCount) {
            if (visible) {
                onMaxCountReached(selected.size)
            }
            false
        } else {
            true
        }
    }
}
