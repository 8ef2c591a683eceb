package com.ss.ugc.android.editor.core.listener

/**
 * Told before each undo or redo and after it, whether it changed the model.
 */
interface OnUndoRedoListener {
    fun before(op: Operation)
    fun after(op: Operation, succeed: Boolean)
}
