/*
 * Two states for the play control: playing or paused.
 */
package com.ss.ugc.android.editor.components.base.console

enum class PlayViewState {
    PLAY, PAUSE
}
