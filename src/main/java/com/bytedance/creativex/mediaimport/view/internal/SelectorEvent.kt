package com.bytedance.creativex.mediaimport.view.internal

/** What the user did on a selector: confirm the selection, or clear it. */
sealed class SelectorEvent {
    object Confirm : SelectorEvent()
    object ClearClick : SelectorEvent()
}
