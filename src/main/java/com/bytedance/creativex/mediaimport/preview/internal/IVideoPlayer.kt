/*
 * Video playback contract for preview pages: callers set a data source and a surface, control
 * play, pause, seek and stop, query timing and state, then release the player.
 */
package com.bytedance.creativex.mediaimport.preview.internal

import android.net.Uri
import android.view.Surface

interface IVideoPlayer {

    val videoWidth: Int
    val videoHeight: Int

    var isLooping: Boolean

    fun pause()

    fun play(start: Int)

    fun play()

    fun seekTo(time: Int)

    fun stop()

    fun setVideoListener(listener: VideoPlayerListener)

    fun setDataSource(uri: Uri)

    fun setSurface(surface: Surface)

    fun isPrepared(): Boolean

    fun getDuration(): Int

    fun getCurrentPosition(): Int

    fun getPlayedDuration(): Int

    fun isPlaying(): Boolean

    fun release()

}
