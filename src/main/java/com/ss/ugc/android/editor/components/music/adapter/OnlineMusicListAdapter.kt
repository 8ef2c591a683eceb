/*
 * Adapts a music list for a RecyclerView that can add two rows to the song rows handled by
 * BaseMusicListAdapter: one waveform preview row just below the playing song, and one footer row
 * at the end for non-local music once hasMore is false. getItemCount, getItemViewType and
 * getRealPosition must agree on where these extra rows sit, because every adapter position after
 * the wave row is one higher than its data index. The audio listener gives the wave row a playback
 * control, and caches it when the row is not bound yet.
 */
package com.ss.ugc.android.editor.components.music.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ss.ugc.android.editor.base.data.MusicItem
import com.ss.ugc.android.editor.base.listener.IItemClickListener
import com.ss.ugc.android.editor.base.network.IScrollRequest
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.music.BaseMusicListAdapter
import com.ss.ugc.android.editor.components.music.IAudioPlayListener
import com.ss.ugc.android.editor.components.music.MusicItemViewConfig
import com.ss.ugc.android.editor.components.music.tools.MusicDownloader
import com.ss.ugc.android.editor.components.music.tools.MusicPlayer
import com.ss.ugc.android.editor.components.music.viewholder.MusicFooterViewHolder
import com.ss.ugc.android.editor.components.music.viewholder.MusicWavePreviewHolder
import com.ss.ugc.android.editor.components.music.widget.MusicWavePreviewContent
import com.volcengine.ckbase.utils.SizeUtil

class OnlineMusicListAdapter(
    val musicItemViewConfig: MusicItemViewConfig?,
    itemClickListener: IItemClickListener<MusicItem>?,
    scrollRequest: IScrollRequest?,
    useMusic: ((MusicItem) -> Unit)?
) : BaseMusicListAdapter(musicItemViewConfig, itemClickListener, scrollRequest, useMusic) {

    companion object {
        private const val TYPE_SONG_ITEM = 1
        private const val TYPE_MUSIC_WAVE = 2
        private const val TYPE_FOOTER = 3
    }

    /**
     * Adapter position of the wave row when playback last started; -1 means none. onPause resets
     * it so that a later start does not seek to an old waveform cursor.
     */
    private var lastWavePosition = -1

    override var audioPlayListener: IAudioPlayListener? =
        object : IAudioPlayListener {
            override fun onStart(playing: Boolean, musicItem: MusicItem?) {
                // Playback may start again while the wave row is still at its position from the
                // last start and its waveform cursor is not at zero. In that case the player moves
                // to that cursor, so playback continues where the preview was left.
                if (musicWavePreviewHolder?.layoutPosition == lastWavePosition && musicWavePreviewHolder?.musicWavePreviewContent?.getCurrentPosition() != 0) {
                    musicWavePreviewHolder?.musicWavePreviewContent?.getCurrentPosition()
                        ?.let { MusicPlayer.seek(it) }
                }
                musicWavePreviewHolder?.let { lastWavePosition = it.layoutPosition }

                // Control given to the waveform view. It reads the file from the item's uri for
                // local music, or from MusicDownloader's downloaded path otherwise, and yields an
                // empty string when the item is null.
                val control = object : MusicWavePreviewContent.IMusicControl {
                    override fun getMusicFilePath(): String {
                        return if (musicItemViewConfig?.isLocalMusic == true) {
                            musicItem?.uri.orEmpty()
                        } else {
                            musicItem?.let { MusicDownloader.getDownloadedPath(it) }.orEmpty()
                        }
                    }

                    override fun getCurrentMusicPosition(): Int {
                        return MusicPlayer.getCurrentPosition()
                    }

                    // Seeking from the waveform also resumes playback, refreshes the last playing
                    // row and marks it as playing again.
                    override fun seek(playTime: Int) {
                        MusicPlayer.seek(playTime)
                        MusicPlayer.resume()
                        safeNotifyItemChanged(lastPlayingPosition)
                        playingPosition = lastPlayingPosition
                    }

                }
                // If no wave row has been bound yet, the control waits in musicControlCache until
                // onBindViewHolder applies it.
                if (musicWavePreviewHolder != null) {
                    musicWavePreviewHolder?.musicWavePreviewContent?.bindMusic(control)
                } else {
                    musicControlCache = control
                }
            }

            override fun onPause(isReset: Boolean) {
                // A reset clears the waveform; a plain pause keeps its cursor, and that cursor is
                // what onStart may seek back to.
                if (isReset) {
                    musicWavePreviewHolder?.musicWavePreviewContent?.reset()
                } else {
                    musicWavePreviewHolder?.musicWavePreviewContent?.pause()
                }
            }

            override fun onComplete() {
                musicWavePreviewHolder?.musicWavePreviewContent?.onCompletion()
            }

            override fun onProgress(current: Int, total: Int) {
            }
        }

    private var musicControlCache: MusicWavePreviewContent.IMusicControl? = null
    private var musicWavePreviewHolder: MusicWavePreviewHolder? = null

    /**
     * The owner sets this to false when no more pages remain; false adds the footer row for
     * non-local lists that have at least one row.
     */
    var hasMore: Boolean = true

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SONG_ITEM -> {
                super.onCreateViewHolder(container, viewType)
            }
            // The footer is a plain TextView built in code: full width, 35dp top and 88dp bottom
            // padding, 11dp text, showing the no-more string.
            TYPE_FOOTER -> {
                val context = container.context
                MusicFooterViewHolder(
                    TextView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        gravity = Gravity.CENTER_HORIZONTAL
                        setPadding(0, SizeUtil.dp2px(35f), 0, SizeUtil.dp2px(88f))
                        setText(com.ss.ugc.android.editor.base.R.string.ck_current_no_more)
                        setTextColor(
                            ContextCompat.getColor(
                                context,
                                com.ss.ugc.android.editor.base.R.color.transparent_30p_white
                            )
                        )
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                    }
                )
            }
            else -> {
                val view = LayoutInflater.from(container.context).inflate(
                    R.layout.editor_component_music_wave_preview_item,
                    container,
                    false
                )

                MusicWavePreviewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Footer rows need no binding because their text is fixed when they are created.
        when (getItemViewType(position)) {
            TYPE_SONG_ITEM -> {
                super.onBindViewHolder(viewHolder, position)
            }
            TYPE_MUSIC_WAVE -> {
                // Keeps the most recently bound wave holder so the audio listener can drive it. A
                // cached control is bound once and then cleared, so rebinding does not apply it
                // again.
                musicWavePreviewHolder = viewHolder as MusicWavePreviewHolder
                musicControlCache?.let {
                    musicWavePreviewHolder?.musicWavePreviewContent?.bindMusic(it)
                    resetControlCache()
                }
            }
        }
    }

    private fun resetControlCache() {
        musicControlCache = null
    }

    override fun getItemViewType(position: Int): Int {
        // The footer is checked first, so the last row is always the footer when one is shown.
        return if (needShowFooter(position)) {
            TYPE_FOOTER
        } else if (needShowMusicWave(position)) {
            TYPE_MUSIC_WAVE
        } else {
            TYPE_SONG_ITEM
        }
    }

    /**
     * Example: 10 songs with song 2 playing and the wave enabled give 11 rows. A non-local list
     * with hasMore false gets 12 rows, with the footer at position 11.
     */
    override fun getItemCount(): Int {
        var realCount = super.getItemCount()
        if (musicItemViewConfig?.enableMusicWave == true && lastPlayingPosition != -1) {
            realCount += 1
        }
        if (musicItemViewConfig?.isLocalMusic == true) {
            return realCount
        }
        return if (!hasMore && realCount > 0) realCount + 1 else realCount
    }

    private fun needShowMusicWave(position: Int): Boolean {
        // The wave row is shown only directly below the playing row, so with lastPlayingPosition 2
        // it sits at position 3.
        return musicItemViewConfig?.enableMusicWave == true && lastPlayingPosition != -1 && lastPlayingPosition + 1 == position
    }

    private fun needShowFooter(position: Int): Boolean {
        return if (musicItemViewConfig?.isLocalMusic == true) false else
            getItemCount().let {
                if (!hasMore && it > 0) {
                    position == it - 1
                } else {
                    false
                }
            }

    }

    /**
     * Maps an adapter position to a data index by skipping the wave row: with lastPlayingPosition
     * 2 the wave sits at 3, and position 5 maps to index 4. Here a null config also counts as wave
     * enabled.
     */
    override fun getRealPosition(position: Int): Int {
        return if ((musicItemViewConfig == null || musicItemViewConfig.enableMusicWave) && lastPlayingPosition != -1 && position > lastPlayingPosition) {
            position - 1
        } else {
            position
        }
    }

    fun isPlaying(): Boolean {
        // playingPosition is negative when nothing is playing, so any index from zero upward
        // counts as playing.
        return playingPosition >= 0
    }

    override fun onPause() {
        super.onPause()
        // Clearing lastWavePosition means the next onStart records a new wave position instead of
        // seeking to the paused cursor.
        lastWavePosition = -1
        musicWavePreviewHolder?.musicWavePreviewContent?.pause()
    }

}
