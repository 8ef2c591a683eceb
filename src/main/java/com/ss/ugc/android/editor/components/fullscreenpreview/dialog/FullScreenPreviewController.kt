/*
 * Wraps an NLE media session's player for the full-screen preview, turning play, pause and seek
 * requests into player calls and answering state queries from the player's current state. Most
 * calls go through the nullable playerApi and do nothing, or return 0 or false, when it is absent.
 * Info listeners added here are recorded so that onDestroy can unregister them from the player.
 */
package com.ss.ugc.android.editor.components.fullscreenpreview.dialog

import android.graphics.Bitmap
import com.bytedance.ies.nle.editor_jni.INLEListenerCommon
import com.bytedance.ies.nle.editor_jni.INLEListenerSeek
import com.bytedance.ies.nle.editor_jni.INLEMediaSession
import com.bytedance.ies.nle.editor_jni.NLEPlayerState
import com.bytedance.ies.nle.editor_jni.NLESeekFlag
import com.ss.ugc.android.editor.components.base.fullscreen.IFullScreenPreviewController

class FullScreenPreviewController(val mediaSession: INLEMediaSession) : IFullScreenPreviewController {

    private val onInfoListenerList: ArrayList<INLEListenerCommon> = ArrayList(0)

    override fun startPlay() {
        mediaSession.playerApi?.run {
            // Near the end (fewer than 30 duration units left), playback restarts: seek to 0,
            // refresh the frame once that seek completes, then play. For example, duration 10000
            // and position 9980 restarts from the beginning.
            if ((duration - currentPosition) < 30) {
                this.seekTime(0, NLESeekFlag.EDITOR_SEEK_FLAG_LastSeek) {
                    this.refreshCurrentFrame()
                    play()
                }
            } else {
                play()
            }
        }
    }

    override fun startSeek(timeStamp: Long, isAutoPlay: Boolean, seekFlag: NLESeekFlag, listener: INLEListenerSeek?) {
        val seekResult = mediaSession.playerApi?.seekTime(timeStamp, seekFlag) { ret ->
            listener?.onSeekDone(ret)
            if (isAutoPlay) {
                mediaSession.playerApi?.play()
            } else {
                mediaSession.playerApi?.pause()
            }
        }
        // Any result other than 0, including null when playerApi is absent, is reported to the
        // listener as -1.
        if (!(seekResult == 0)) {
            listener?.onSeekDone(-1)
        }
    }

    override fun startPause() {
        if (!isPaused()) {
            mediaSession.playerApi?.pause()
        }
    }

    override fun onDestroy() {
        for (listener in onInfoListenerList) {
            // If playerApi is gone, the removal is skipped, but the list is still cleared below.
            mediaSession.playerApi?.removeOnInfoListener(listener) ?: continue
        }
        onInfoListenerList.clear()
    }

    override fun getDuration(): Long {
        return mediaSession.playerApi?.duration ?: 0L
    }

    override fun getCurPosition(): Long {
        return mediaSession.playerApi?.currentPosition ?: 0L
    }

    override fun getCurrentDisplayImage(): Bitmap? {
        return mediaSession.mediaRuntimeApi?.currDisplayImage
    }

    override fun isPlaying(): Boolean {
        return mediaSession.playerApi?.state() == NLEPlayerState.STARTED
    }

    override fun isPaused(): Boolean {
        return mediaSession.playerApi?.state() == NLEPlayerState.PAUSED
    }

    override fun isSeeking(): Boolean {
        return mediaSession.playerApi?.state() == NLEPlayerState.SEEKING
    }

    fun addOnInfoListener(infoListener: INLEListenerCommon) {
        onInfoListenerList.add(infoListener)
        mediaSession.playerApi.addOnInfoListener(infoListener)
    }
}
