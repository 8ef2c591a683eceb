package com.ss.ugc.android.editor.core.api

import com.ss.ugc.android.editor.core.listener.OnUndoRedoListener

/**
 * A false return from undo or redo means nothing was reverted or reapplied; canUndo and canRedo
 * let a UI enable buttons beforehand.
 */
interface IUndoRedoManager {
    /**
     *
     * @return true if some command executed revoke
     */
    fun undo(): Boolean


    /**
     *
     * @return true if some command executed redo
     */
    fun redo(): Boolean


    /**
     *
     * @return whether there is some command can revoke
     */
    fun canUndo(): Boolean


    /**
     *
     * @return whether there is some command can redo
     */
    fun canRedo(): Boolean

    /**
     * add redo or undo listener
     *
     * @param listener a event callback gives undo or redo button
     */
    fun addUndoRedoListener(listener: OnUndoRedoListener)


    /**
     * remove redo or undo listener
     *
     *
     * @param listener a event callback gives undo or redo button
     */
    fun removeUndoRedoListener(listener: OnUndoRedoListener)
}
