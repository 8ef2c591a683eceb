package com.ss.ugc.android.editor.core.api

import com.bytedance.ies.nle.editor_jni.NLETrackSlot

/**
 * The preview player of the editing session. Positions given to seek, seekToPosition and
 * curPosition are in ms; playRange and seekAndMoveTrackAsync take µs, like the model.
 */
interface IPlayer {
    val isPlaying: Boolean

    /** total length of the model in µs */
    val duration: Long

    fun prepare()

    fun play()

    fun pause()

    fun seek(position: Long)

    fun seek(position: Int) = seek(position.toLong())

    fun seek(position: Long, isFromUser: Boolean)

    /** seeks (ms); moveTrack also asks the track panel to scroll to the new position */
    fun seekToPosition(position: Long, moveTrack: Boolean = false)

    /** µs */
    fun seekAndMoveTrackAsync(position: Long)

    /** µs; seek first puts the player at start before it plays to end */
    fun playRange(start: Long, end: Long, seek: Boolean = true)

    /** the selected slot's range */
    fun playCurrentSlot()

    /** plays once the pending seek is done */
    fun playAfterSeekDone()

    /** ms */
    fun curPosition(): Long

    fun refreshCurrentFrame()

    fun stopStickerAnimationPreview(slot: NLETrackSlot?)

    fun release()
}
