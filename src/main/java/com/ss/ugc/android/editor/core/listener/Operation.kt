package com.ss.ugc.android.editor.core.listener

/**
 * What OnUndoRedoListener is told about: an undo or a redo.
 */
enum class Operation { UNDO, REDO }
