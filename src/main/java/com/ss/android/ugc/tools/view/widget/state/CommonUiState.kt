/*
 * Enumerates four UI states: none, loading, empty and error.
 */
package com.ss.android.ugc.tools.view.widget.state

enum class CommonUiState {
    NONE,
    LOADING,
    EMPTY,
    ERROR
}
