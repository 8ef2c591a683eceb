package com.ss.ugc.android.editor.base.utils

/**
 * Runs the block on the main thread (at once when already there and no delay is asked), as
 * com.volcengine.ckbase.utils.runOnUiThread does.
 */
fun runOnUiThread(delay: Long = 0L, block: () -> Unit) = com.volcengine.ckbase.utils.runOnUiThread(delay, block)
