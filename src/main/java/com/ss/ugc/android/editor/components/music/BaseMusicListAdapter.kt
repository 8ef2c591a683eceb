/*
 * Keeps the items and two indices, the selected row and the playing row, and redraws rows from
 * them on every bind. A row tap goes through onItemClicked, which pauses any playback and moves
 * the selection. It then starts play straight from the item's uri (local config) or after
 * MusicDownloader delivers a path. MusicPlayer callbacks then drive the progress label and clear
 * the playing index on completion. Both indices hold item indices from getRealPosition, not raw
 * adapter positions.
 */
package com.ss.ugc.android.editor.components.music

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.ugc.android.editor.base.data.MusicItem
import com.ss.ugc.android.editor.base.listener.IItemClickListener
import com.ss.ugc.android.editor.base.network.IScrollRequest
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.music.tools.MusicDownloader
import com.ss.ugc.android.editor.components.music.tools.MusicPlayer
import com.ss.ugc.android.editor.core.utils.FileUtil
import com.ss.ugc.android.editor.core.utils.Toaster

/**
 * A list of music rows. Tapping a row selects it and plays it (online items are downloaded
 * first); tapping the playing row pauses it. The selected row shows "use", which hands the item to
 * [useMusic] and stops playback. Positions here are adapter rows; subclasses that add rows map
 * them back to items with [getRealPosition].
 */
open class BaseMusicListAdapter(
    private val itemViewConfig: MusicItemViewConfig?,
    private val itemClickListener: IItemClickListener<MusicItem>?,
    private val scrollRequest: IScrollRequest?,
    private val useMusic: ((MusicItem) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<MusicItem>()

    open var audioPlayListener: IAudioPlayListener? = null

    /** The selected item (the one playing or last played), -1 when none. */
    var lastPlayingPosition = -1

    /** The item playing now, -1 when nothing plays. */
    var playingPosition = -1

    /**
     * The current/total label shown on the playing row. It is cleared at each start so an old
     * track's time never shows.
     */
    private var progressText = ""

    fun append(list: List<MusicItem>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Pauses first, so the playing index is cleared along with the rows. The listener then gets
     * onPause(true), as against onPause(false) from a plain pause.
     */
    fun reset() {
        onPause()
        items.clear()
        lastPlayingPosition = -1
        audioPlayListener?.onPause(true)
        notifyDataSetChanged()
    }

    /**
     * Null for positions that map outside the items, e.g. rows a subclass adds.
     */
    fun getItem(position: Int): MusicItem? = items.getOrNull(getRealPosition(position))

    open fun getRealPosition(position: Int): Int = position

    fun safeNotifyItemChanged(position: Int) {
        // Ignores -1 and positions past the end, so callers can pass an index that is unset or
        // stale after a reset.
        if (position in 0 until itemCount) notifyItemChanged(position)
    }

    /** Stops playback; the selected row stays selected. */
    open fun onPause() {
        // The player is paused even when no row is marked playing; the listener hears only when
        // one was.
        MusicPlayer.pause()
        if (playingPosition != -1) {
            val position = playingPosition
            playingPosition = -1
            safeNotifyItemChanged(position)
            audioPlayListener?.onPause(false)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A layout id of 0 means unset and falls back to the default row.
        val layout = itemViewConfig?.itemLayout?.takeIf { it != 0 } ?: R.layout.adv_layout_music_list_item
        return MusicItemHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows without an item are left as inflated.
        val item = getItem(position) ?: return
        val index = getRealPosition(position)
        (holder as? MusicItemHolder)?.apply {
            name?.text = item.title
            author?.text = item.author.orEmpty()
            duration?.text = if (item.duration > 0) FileUtil.stringForTime(item.duration) else ""
            itemViewConfig?.placeHolderDrawable?.takeIf { it != 0 }?.let { cover?.setImageResource(it) }
            val playing = index == playingPosition
            // The play icon shows unless usePlayIcon is off, or this row plays while
            // hideIconWhenPlayMusic is on; e.g. usePlayIcon true, hide true and the row playing
            // gives GONE.
            play?.visibility = if (itemViewConfig?.usePlayIcon != false && !(playing && itemViewConfig?.hideIconWhenPlayMusic == true))
                View.VISIBLE else View.GONE
            play?.setImageResource(if (playing) R.drawable.music_list_pause else R.drawable.music_list_play)
            progress?.visibility = if (playing && itemViewConfig?.showProgressText != false) View.VISIBLE else View.GONE
            progress?.text = if (playing) progressText else ""
            // Only the selected row shows use; pressing it stops playback before handing the item
            // on.
            use?.visibility = if (index == lastPlayingPosition) View.VISIBLE else View.GONE
            use?.setOnClickListener {
                onPause()
                useMusic?.invoke(item)
            }
            itemView.setOnClickListener { onItemClicked(item, index) }
        }
    }

    private fun onItemClicked(item: MusicItem, index: Int) {
        // Tapping the playing row only pauses it and keeps it selected.
        if (index == playingPosition) {
            onPause()
            return
        }
        itemClickListener?.onItemClick(item, index)
        onPause()
        lastPlayingPosition = index
        // A full refresh, because both the old and the new selected rows change. The scroll asks
        // for the row after the tapped one.
        notifyDataSetChanged()
        scrollRequest?.requestScroll(index + 1)
        if (itemViewConfig?.isLocalMusic == true) {
            play(item, index, item.uri)
        } else {
            // Plays the download only if this row is still selected when it finishes. So tapping A
            // and then B before A arrives plays just B. A null path shows a failure toast.
            MusicDownloader.download(item) { path ->
                if (path == null) Toaster.show("[${item.title}] download failed")
                else if (lastPlayingPosition == index) play(item, index, path)
            }
        }
    }

    private fun play(item: MusicItem, index: Int, path: String) {
        progressText = ""
        val started = MusicPlayer.play(path, object : MusicPlayer.Listener {
            override fun onProgress(current: Int, total: Int) {
                audioPlayListener?.onProgress(current, total)
                if (itemViewConfig?.showProgressText != false) {
                    progressText = FileUtil.stringForTime(current) + "/" + FileUtil.stringForTime(total)
                    safeNotifyItemChanged(playingPosition)
                }
            }

            override fun onComplete() {
                // Clears the playing mark but keeps the selection, so use stays visible after the
                // track ends.
                val position = playingPosition
                playingPosition = -1
                safeNotifyItemChanged(position)
                audioPlayListener?.onComplete()
            }
        })
        // When the player does not start, the row stays selected but not playing, since onPause
        // has already set playingPosition to -1.
        if (started) {
            playingPosition = index
            safeNotifyItemChanged(index)
            audioPlayListener?.onStart(true, item)
        }
    }

    private class MusicItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Every view is nullable so a custom item layout may leave any of them out; binding skips
         * the missing ones.
         */
        val cover: ImageView? = view.findViewById(R.id.iv_music_cover)
        val play: ImageView? = view.findViewById(R.id.iv_music_play)
        val name: TextView? = view.findViewById(R.id.tv_music_name)
        val author: TextView? = view.findViewById(R.id.tv_music_author)
        val duration: TextView? = view.findViewById(R.id.tv_music_duration)
        val progress: TextView? = view.findViewById(R.id.tv_music_progress)
        val use: TextView? = view.findViewById(R.id.tv_music_use)
    }
}
