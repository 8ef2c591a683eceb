/*
 * Paging state passed between fetches: a position and whether more items remain.
 */
package com.bytedance.creativex.mediaimport.repository.internal.iterablesource

data class MediaCursor(
    val position: Int = 0,
    val hasNext: Boolean = true
)
