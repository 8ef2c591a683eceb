package com.ss.ugc.android.editor.core.api.impl

import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.api.IUndoRedoManager
import com.ss.ugc.android.editor.core.listener.OnUndoRedoListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Undo and redo of the NLEEditor's finished steps (each done() is one step).
 */
class DefaultUndoRedoManager(private val editorContext: IEditorContext) : IUndoRedoManager {

    private val listeners = CopyOnWriteArrayList<OnUndoRedoListener>()

    override fun undo(): Boolean {
        val result = editorContext.editor.nleEditor.undo()
        listeners.forEach { it.onUndo(result) }
        return result
    }

    override fun redo(): Boolean {
        val result = editorContext.editor.nleEditor.redo()
        listeners.forEach { it.onRedo(result) }
        return result
    }

    override fun canUndo(): Boolean = editorContext.editor.nleEditor.canUndo()

    override fun canRedo(): Boolean = editorContext.editor.nleEditor.canRedo()

    override fun addUndoRedoListener(listener: OnUndoRedoListener) {
        listeners.add(listener)
    }

    override fun removeUndoRedoListener(listener: OnUndoRedoListener) {
        listeners.remove(listener)
    }
}
