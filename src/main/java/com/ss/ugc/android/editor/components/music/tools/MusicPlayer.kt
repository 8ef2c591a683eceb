package com.ss.ugc.android.editor.components.music.tools

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.ss.ugc.android.editor.core.utils.DLog

/**
 * The one player the music lists share: plays a file from its start (stopping what played
 * before), pauses, resumes and seeks (ms), and tells its listener the progress every 100 ms while
 * it plays and the end of the file.
 */
object MusicPlayer {

    interface Listener {
        fun onProgress(current: Int, total: Int)

        fun onComplete()
    }

    private var player: MediaPlayer? = null
    private var listener: Listener? = null
    private val handler = Handler(Looper.getMainLooper())

    private val progressTick = object : Runnable {
        override fun run() {
            val p = player ?: return
            if (p.isPlaying) {
                listener?.onProgress(p.currentPosition, p.duration)
                handler.postDelayed(this, 100)
            }
        }
    }

    /**
     * False when the file can't be played; nothing plays then.
     */
    fun play(path: String, listener: Listener?): Boolean {
        release()
        this.listener = listener
        return try {
            player = MediaPlayer().apply {
                setDataSource(path)
                setOnCompletionListener {
                    handler.removeCallbacks(progressTick)
                    this@MusicPlayer.listener?.onComplete()
                }
                prepare()
                start()
            }
            handler.post(progressTick)
            true
        } catch (e: Exception) {
            DLog.e("MusicPlayer", "can't play $path", e)
            release()
            false
        }
    }

    fun pause() {
        handler.removeCallbacks(progressTick)
        player?.takeIf { it.isPlaying }?.pause()
    }

    fun resume() {
        player?.takeIf { !it.isPlaying }?.let {
            it.start()
            handler.post(progressTick)
        }
    }

    fun seek(position: Int) {
        player?.seekTo(position)
    }

    fun getCurrentPosition(): Int = player?.currentPosition ?: 0

    fun isPlaying(): Boolean = player?.isPlaying == true

    fun release() {
        handler.removeCallbacks(progressTick)
        player?.release()
        player = null
        listener = null
    }
}
