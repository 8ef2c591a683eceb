/*
 * Wraps a block as a plain () -> Unit that runs it on each call.
 */
package com.bytedance.creativex.mediaimport.preview.internal.main

internal class TryExitBlock(private val block: () -> Unit) : () -> Unit {
    override fun invoke() {
        block.invoke()
    }
}
