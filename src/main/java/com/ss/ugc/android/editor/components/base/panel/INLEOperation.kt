package com.ss.ugc.android.editor.components.base.panel

/**
 * What a panel does when the model changes under it by undo or redo: it shows the model's values
 * again.
 */
interface INLEOperation {
    fun onUndoRedoUpdate()
}
