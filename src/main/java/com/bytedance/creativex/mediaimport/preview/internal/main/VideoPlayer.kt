/*
 * Plays preview video through one platform MediaPlayer and forwards its callbacks to a single
 * VideoPlayerListener. setDataSource resets the player and prepares it asynchronously. Until the
 * prepared callback sets the prepared flag, the getters return 0 and play only records its start
 * position, which that callback then plays. pause and stop drop a recorded start, and stop also
 * clears the flag. After stop, a play is only recorded until setDataSource prepares a new source.
 */
package com.bytedance.creativex.mediaimport.preview.internal.main

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface
import com.bytedance.creativex.mediaimport.preview.internal.IVideoPlayer
import com.bytedance.creativex.mediaimport.preview.internal.VideoPlayerListener

/**
 * The preview's player, on the platform MediaPlayer: it prepares as soon as it has a data
 * source, and a play asked for before that starts once prepared.
 */
class VideoPlayer(
    private val context: Context,
    configureBuilder: ((Configure) -> Unit)?
) : IVideoPlayer {

    class Configure {
        /** Whether the sound plays too. */
        var mute: Boolean = false
    }

    private val configure = Configure().also { configureBuilder?.invoke(it) }
    private val player = MediaPlayer()
    private var listener: VideoPlayerListener? = null
    private var prepared = false
    /**
     * The start position asked for before preparation, or null when none is waiting; a later play
     * overwrites an earlier one.
     */
    private var pendingStart: Int? = null
    /**
     * Where the last real start began, so getPlayedDuration measures from it. For example, a start
     * at 3000 ms with the position now at 5000 ms gives 2000.
     */
    private var playStartedAt = 0

    init {
        player.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build())
        player.setOnPreparedListener {
            prepared = true
            // Muting is applied on every preparation, so each new data source starts silent while
            // mute is true.
            if (configure.mute) it.setVolume(0f, 0f)
            listener?.onPrepared(this)
            // Runs the start requested during preparation; play clears pendingStart because
            // prepared is now true.
            pendingStart?.let { start -> play(start) }
        }
        player.setOnCompletionListener { listener?.onCompletion() }
        player.setOnVideoSizeChangedListener { _, width, height -> listener?.onVideoSizeChanged(this, width, height) }
        player.setOnErrorListener { _, _, _ ->
            listener?.onError()
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            true
        }
        player.setOnInfoListener { _, what, _ ->
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) listener?.onRenderStart()
            // Only the render-start event is forwarded; returning false leaves every info event
            // unhandled.
            false
        }
    }

    /**
     * Before preparation the sizes read 0 instead of querying the player.
     */
    override val videoWidth: Int get() = if (prepared) player.videoWidth else 0
    override val videoHeight: Int get() = if (prepared) player.videoHeight else 0

    override var isLooping: Boolean
        get() = player.isLooping
        set(value) {
            player.isLooping = value
        }

    override fun pause() {
        // Clearing the recorded start keeps the prepared callback from starting playback after a
        // pause issued during preparation.
        pendingStart = null
        if (prepared && player.isPlaying) {
            player.pause()
            listener?.onStop()
        }
    }

    override fun play(start: Int) {
        // A play before preparation is only queued; the prepared callback calls this method again
        // with the same start.
        if (!prepared) {
            pendingStart = start
            return
        }
        pendingStart = null
        player.seekTo(start)
        playStartedAt = start
        player.start()
        listener?.onStart()
    }

    /**
     * Resumes from the current position once prepared; before that it queues a start at 0.
     */
    override fun play() = play(if (prepared) player.currentPosition else 0)

    override fun seekTo(time: Int) {
        if (prepared) player.seekTo(time)
    }

    override fun stop() {
        pendingStart = null
        if (prepared) {
            player.stop()
            // A stopped MediaPlayer must be prepared again before it can play, so the flag drops
            // and the guarded getters return 0.
            prepared = false
            listener?.onStop()
        }
    }

    override fun setVideoListener(listener: VideoPlayerListener) {
        this.listener = listener
    }

    override fun setDataSource(uri: Uri) {
        try {
            // The flag is cleared before reset so that reads return 0 during the new preparation.
            // A start still pending from an earlier call is kept and runs once the new source is
            // prepared. A failure in setDataSource or prepareAsync is reported through onError and
            // leaves the flag false.
            prepared = false
            player.reset()
            player.setDataSource(context, uri)
            player.prepareAsync()
        } catch (e: Exception) {
            listener?.onError()
        }
    }

    override fun setSurface(surface: Surface) {
        player.setSurface(surface)
    }

    override fun isPrepared(): Boolean = prepared

    override fun getDuration(): Int = if (prepared) player.duration else 0

    override fun getCurrentPosition(): Int = if (prepared) player.currentPosition else 0

    /**
     * Clamped at 0 for a position before the last start. For example, a start at 3000 ms followed
     * by seekTo(1000) gives -2000, which becomes 0.
     */
    override fun getPlayedDuration(): Int = (getCurrentPosition() - playStartedAt).coerceAtLeast(0)

    override fun isPlaying(): Boolean = prepared && player.isPlaying

    override fun release() {
        // Clearing the flag makes the prepared-guarded getters return 0 without calling the
        // released player.
        prepared = false
        player.release()
    }
}
