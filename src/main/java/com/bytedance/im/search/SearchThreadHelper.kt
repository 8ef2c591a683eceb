package com.bytedance.im.search

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The one thread that the search index is written on.
 */
object SearchThreadHelper {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun getExecutor(): ExecutorService = executor
}
