/*
 * Hands out growing indices under a lock. With the defaults, successive calls return 500, 1000,
 * 1500 and so on.
 */
package com.bytedance.creativex.mediaimport.repository.internal.main

import com.bytedance.creativex.mediaimport.repository.internal.IMediaIteratorIndexer

internal class DefaultMediaIteratorIndexer(
    private val initialStep: Int = 500,
    private val incrementStep: Int = 500
) : IMediaIteratorIndexer {
    @Volatile
    private var stepCount = 0

    @Synchronized
    override fun nextIndex(): Int {
        // Post-increment uses the old count, so the first call returns initialStep alone.
        return initialStep + incrementStep * stepCount++
    }
}
