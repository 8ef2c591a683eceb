package com.ss.ugc.android.editor.core.listener

/**
 * Told after each undo or redo whether it changed the model.
 */
interface OnUndoRedoListener {
    fun onUndo(success: Boolean)
    fun onRedo(success: Boolean)
}
