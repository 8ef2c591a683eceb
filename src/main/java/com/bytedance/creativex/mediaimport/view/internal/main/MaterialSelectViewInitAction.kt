/*
 * A no-op action for any place that expects a () -> Unit.
 */
package com.bytedance.creativex.mediaimport.view.internal.main

internal object MaterialSelectViewInitAction : () -> Unit {
    override fun invoke() {

    }
}
