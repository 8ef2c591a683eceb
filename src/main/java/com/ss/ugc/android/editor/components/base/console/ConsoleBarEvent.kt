/*
 * Names console bar events: undo and redo, playback, full screen, time limit and key frame.
 */
package com.ss.ugc.android.editor.components.base.console

enum class ConsoleBarEvent {
    UNDO,
    REDO,
    PLAY,
    PAUSE,
    FULL_SCREEN,
    EXCEED_LIMIT,
    CLICK_EXCEED_LIMIT_HINT,
    KEY_FRAME
}
