/*
 * This is a coroutine scope on the main dispatcher whose children share one SupervisorJob, so a
 * failing child does not cancel its siblings.
 */
package com.ss.ugc.android.editor.components.base.utils

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext
import java.io.Closeable

/**
 * 作用域
 */
class EditorCoroutineScope : CoroutineScope, Closeable {
    private val job: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun close() {
        // Once cancelled, the scope cancels every child, and later launches in it are cancelled at
        // once.
        job.cancel()
    }

}
