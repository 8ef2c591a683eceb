/*
 * Forwards each IPlayer call to the session's player. The player is looked up afresh on every
 * call, so it follows whatever session the context holds. Millisecond positions are turned into µs
 * before seekTime and back into ms in curPosition, while the µs methods pass straight through.
 * isFromUser and moveTrack change nothing here, playAfterSeekDone plays at once, and
 * stopStickerAnimationPreview just redraws the current frame.
 */
package com.ss.ugc.android.editor.core.api.impl

import com.bytedance.ies.nle.editor_jni.INLEPlayer
import com.bytedance.ies.nle.editor_jni.NLEPlayerState
import com.bytedance.ies.nle.editor_jni.NLESeekFlag
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.ugc.android.editor.core.IEditorContext
import com.ss.ugc.android.editor.core.api.IPlayer
import java.util.concurrent.TimeUnit

/**
 * The session's player (nleSession.playerApi). Before the context's init there is no session and
 * each call does nothing (positions read 0).
 */
class DefaultPlayer(private val editorContext: IEditorContext) : IPlayer {

    private val api: INLEPlayer?
        get() = editorContext.nleSession?.playerApi

    override val isPlaying: Boolean
        get() = api?.state() == NLEPlayerState.STARTED

    override val duration: Long
        get() = api?.getDuration() ?: 0

    override fun prepare() {
        api?.prepare()
    }

    override fun play() {
        api?.play()
    }

    override fun pause() {
        api?.pause()
    }

    override fun seek(position: Long) {
        // seek(1500) becomes seekTime(1,500,000 µs).
        api?.seekTime(TimeUnit.MILLISECONDS.toMicros(position), NLESeekFlag.EDITOR_SEEK_FLAG_LastSeek)
    }

    override fun seek(position: Long, isFromUser: Boolean) = seek(position)

    override fun seekToPosition(position: Long, moveTrack: Boolean) = seek(position)

    /**
     * Converting µs to ms truncates, so 1,500,999 µs seeks to 1500 ms.
     */
    override fun seekAndMoveTrackAsync(position: Long) = seek(TimeUnit.MICROSECONDS.toMillis(position))

    override fun playRange(start: Long, end: Long, seek: Boolean) {
        // The player is read once, so setting the range, seeking and playing all act on the same
        // player.
        val player = api ?: return
        player.setPlayRange(start, end)
        if (seek) player.seekTime(start, NLESeekFlag.EDITOR_SEEK_FLAG_LastSeek)
        player.play()
    }

    override fun playCurrentSlot() {
        val slot = editorContext.selectedTrackSlot ?: return
        // Slot times are already µs, as playRange expects.
        playRange(slot.startTime, slot.endTime)
    }

    override fun playAfterSeekDone() = play()

    override fun curPosition(): Long = TimeUnit.MICROSECONDS.toMillis(api?.getCurrentPosition() ?: 0)

    override fun refreshCurrentFrame() {
        api?.refreshCurrentFrame()
    }

    override fun stopStickerAnimationPreview(slot: NLETrackSlot?) = refreshCurrentFrame()

    override fun release() {
        api?.destroy()
    }
}
