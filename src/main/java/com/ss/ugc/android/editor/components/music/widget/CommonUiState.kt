package com.ss.ugc.android.editor.components.music.widget

/**
 * Widget display states; NONE is the first constant, with ordinal 0.
 */
enum class CommonUiState {
    NONE,
    LOADING,
    EMPTY,
    ERROR
}
