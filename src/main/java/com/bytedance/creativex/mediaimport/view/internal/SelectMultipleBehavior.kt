/*
 * Holds one mutable flag, on by default, for cancelling the selection when multi-select is
 * interrupted.
 */
package com.bytedance.creativex.mediaimport.view.internal

class SelectMultipleBehavior(
    var cancelSelectedIfSelectMultipleInterrupted: Boolean = true
)
