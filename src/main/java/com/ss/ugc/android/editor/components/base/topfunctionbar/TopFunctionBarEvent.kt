package com.ss.ugc.android.editor.components.base.topfunctionbar

/**
 * Whether the top bar's resolution button shows its open (popup showing) or closed state.
 */
enum class TopFunctionBarEvent {
    ENABLE_RESOLUTION,
    DISABLE_RESOLUTION
}
