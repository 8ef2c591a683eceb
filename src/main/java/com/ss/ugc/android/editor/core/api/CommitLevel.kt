package com.ss.ugc.android.editor.core.api

/**
 * Levels grow in effect: NONE leaves the engine alone, COMMIT previews undoably, DONE completes.
 */
enum class CommitLevel {
    /**
     * just command execute, do not effect engine.
     */
    NONE,

    /**
     * update the preview, but do not update the underlying data, this operation can be roll back - undo redo
     */
    COMMIT,

    /**
     * commit over, complete the boolean Done value in datachain field
     */
    DONE
}
