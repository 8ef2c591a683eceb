/*
 * A FrameLayout that inflates a layout holding a waveform preview, a drag hint and a current-time
 * label, and keeps that label in step with playback. It registers itself as the waveform's update
 * listener, so each onUpdate reads the position from the bound IMusicControl and reformats it.
 * Until bindMusic runs, musicControl is null and updates leave the label untouched.
 */
package com.ss.ugc.android.editor.components.music.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.ss.ugc.android.editor.components.R

class MusicWavePreviewContent : FrameLayout, MusicWavePreview.IUpdateNotify {

    var musicWavePreview: MusicWavePreview? = null
        private set
    private var tvTipDrag: TextView? = null
    private var musicCurrentTime: TextView? = null
    private var musicControl: IMusicControl? = null

    var position: Int? = 0

    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.editor_component_music_wave_preview, this)
        musicWavePreview = view.findViewById(R.id.music_wave_preview)
        tvTipDrag = view.findViewById(R.id.tv_tip_drag_music)
        // Every constructor makes this view the waveform's listener, so changes in
        // MusicWavePreview reach onUpdate.
        musicWavePreview?.updateNotify = this
        musicCurrentTime = view.findViewById(R.id.tv_current_position)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.editor_component_music_wave_preview, this)
        musicWavePreview = view.findViewById(R.id.music_wave_preview)
        tvTipDrag = view.findViewById(R.id.tv_tip_drag_music)
        musicWavePreview?.updateNotify = this
        musicCurrentTime = view.findViewById(R.id.tv_current_position)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.editor_component_music_wave_preview, this)
        musicWavePreview = view.findViewById(R.id.music_wave_preview)
        tvTipDrag = view.findViewById(R.id.tv_tip_drag_music)
        musicWavePreview?.updateNotify = this
        musicCurrentTime = view.findViewById(R.id.tv_current_position)
    }

    override fun onUpdate() {
        // Updates that arrive before bindMusic are dropped because no control is bound yet.
        musicControl?.let {
            setCurrentTime(it.getCurrentMusicPosition())
        }
    }

    private fun setCurrentTime(position: Int) {
        musicCurrentTime?.text = getTimeStr(position.toLong())
    }

    fun bindMusic(musicControl: IMusicControl) {
        this.musicControl = musicControl
        // The drag hint is shown on bind, and reset hides it again.
        tvTipDrag?.visibility = View.VISIBLE
        musicWavePreview?.bindMusic(musicControl)
        musicCurrentTime?.text = getTimeStr(musicControl.getCurrentMusicPosition().toLong())
    }

    fun onCompletion() {
        musicWavePreview?.onCompletion()
        // Completion moves the label back to zero as well as notifying the waveform.
        setCurrentTime(0)
    }

    fun reset() {
        tvTipDrag?.visibility = View.GONE
        musicWavePreview?.reset()
        setCurrentTime(0)
    }

    fun pause() {
        musicWavePreview?.pause()
    }

    fun getCurrentPosition(): Int {
        // The !! throws a NullPointerException when the inflated layout has no view with the
        // waveform id.
        return musicWavePreview?.getCurrentPlayPosition()!!
    }

    /**
     * Input is milliseconds, truncated to whole seconds. For example, 65000 gives 1 minute 5
     * seconds, shown as "01:05", while 754000 takes the second branch and gives "12:34".
     */
    fun getTimeStr(duration: Long): String {
        return if (duration / 1000 / 60 < 10) {
            String.format(
                "%02d:%02d",
                duration / 1000 / 60,
                duration / 1000 % 60
            )
        } else {
            String.format(
                "%d:%02d",
                duration / 1000 / 60,
                duration / 1000 % 60
            )
        }
    }

    /**
     * Positions from this interface are passed to getTimeStr, so they are treated as milliseconds.
     */
    interface IMusicControl {
        fun getCurrentMusicPosition(): Int
        fun getMusicFilePath(): String
        fun seek(playTime: Int)
    }
}
