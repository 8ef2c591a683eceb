package com.ss.ugc.android.editor.components.base.panel

/**
 * An [INLEOperation] that does nothing; panels override what they need.
 */
open class NLEOperationAdapter : INLEOperation {
    override fun onUndoRedoUpdate() {
    }
}
