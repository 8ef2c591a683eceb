/*
 * Runs the NLEEditor's undo and redo between listener callbacks. Each listener gets before(op),
 * then the step runs, then after(op, result) with the editor's result, which is also returned.
 * canUndo and canRedo ask the editor directly.
 */
package com.ss.ugc.android.editor.core.api.impl

import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.api.IUndoRedoManager
import com.ss.ugc.android.editor.core.listener.OnUndoRedoListener
import com.ss.ugc.android.editor.core.listener.Operation
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Undo and redo of the NLEEditor's finished steps (each done() is one step).
 */
class DefaultUndoRedoManager(private val editorContext: IEditorContext) : IUndoRedoManager {

    /**
     * Copy-on-write, so a listener may add or remove listeners inside a callback without
     * disturbing the loop in run.
     */
    private val listeners = CopyOnWriteArrayList<OnUndoRedoListener>()

    override fun undo(): Boolean = run(Operation.UNDO) { editorContext.editor.nleEditor.undo() }

    override fun redo(): Boolean = run(Operation.REDO) { editorContext.editor.nleEditor.redo() }

    private fun run(op: Operation, step: () -> Boolean): Boolean {
        listeners.forEach { it.before(op) }
        val result = step()
        // Listeners get after even when the step returned false.
        listeners.forEach { it.after(op, result) }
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
