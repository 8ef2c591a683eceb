package com.ss.ugc.android.editor.components.music

import com.ss.ugc.android.editor.base.data.MusicItem

/**
 * Listener of player state
 */
interface IAudioPlayListener {

    /**
     * Callback when the play is started
     *
     * @param playing if the player is playing
     * @param musicItem Music info. nullable
     */
    fun onStart(playing: Boolean, musicItem: MusicItem?)

    /**
     * Callback when the play is paused
     *
     * @param isReset if the play is reset
     */
    fun onPause(isReset: Boolean)

    /**
     * Callback when the play is completed
     *
     */
    fun onComplete()

    /**
     * Callback of timeline
     *
     * @param current current position
     * @param total total duration
     */
    fun onProgress(current: Int, total: Int)
}
