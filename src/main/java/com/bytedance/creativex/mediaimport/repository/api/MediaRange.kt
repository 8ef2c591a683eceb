package com.bytedance.creativex.mediaimport.repository.api

/**
 * A range of media with the start(inclusive) and the length.
 */
data class MediaRange(val startPosition: Int, val totalCount: Int) {

    /**
     * Exclusive end of the range, e.g. start 20 with count 10 gives 30.
     */
    val targetPosition: Int
        get() = startPosition + totalCount

    /**
     * The empty range sorts after every other range; other ranges compare by end position.
     */
    operator fun compareTo(other: MediaRange): Int {
        return when {
            this == EMPTY_RANGE -> 1
            other == EMPTY_RANGE -> -1
            else -> targetPosition - other.targetPosition
        }
    }
}
