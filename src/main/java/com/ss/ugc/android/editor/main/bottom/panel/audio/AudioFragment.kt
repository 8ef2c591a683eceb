/*
 * Queries the device media store once, synchronously, when the view is created, and keeps the
 * audio rows whose file still exists. It shows them in a plain one-TextView-per-row RecyclerView,
 * or an empty view when there are none. Tapping a row posts its title and uri as SelectedMusicInfo
 * on the shared LiveDataBus key, then closes the panel.
 */
package com.ss.ugc.android.editor.main.bottom.panel.audio

import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.ugc.android.editor.base.data.MusicItem
import com.ss.ugc.android.editor.base.theme.resourcepanel.BottomBarConfig
import com.ss.ugc.android.editor.components.base.CKPanelFragment
import com.ss.ugc.android.editor.components.base.model.SelectedMusicInfo
import com.ss.ugc.android.editor.core.utils.LiveDataBus
import com.ss.ugc.android.editor.main.R
import java.io.File

/**
 * The built-in music page: the audio files of the device's media store; the one tapped is posted
 * on "key_add_audio" (as the music pages post theirs) for the host to add, and the panel closes.
 */
class AudioFragment : CKPanelFragment<AudioViewModel>() {

    override fun getCoreLayoutId() = R.layout.btm_panel_audio_list

    override fun provideEditorViewModel(): AudioViewModel = AudioViewModel.get(requireActivity())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomBar.init(BottomBarConfig(getString(R.string.ck_add_music), confirmListener = this::onConfirmClick))
        // The list is read once; files added while the panel is open do not appear.
        val items = localAudio()
        view.findViewById<View>(R.id.audio_empty).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        view.findViewById<RecyclerView>(R.id.audio_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                // The row layout's root must be a TextView, because onBindViewHolder casts
                // itemView to one.
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.btm_panel_audio_list_item, parent, false)
                ) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val item = items[position]
                    (holder.itemView as TextView).text = item.title
                    // The listener is set again on every bind, so a recycled row posts the item it
                    // currently shows.
                    holder.itemView.setOnClickListener { onPick(item) }
                }

                override fun getItemCount() = items.size
            }
        }
    }

    private fun onPick(item: MusicItem) {
        // The value is posted before closeFragment, so it is queued even as the panel goes away.
        LiveDataBus.getInstance().with("key_add_audio", SelectedMusicInfo::class.java)
            .postValue(SelectedMusicInfo(item.title, item.uri))
        closeFragment()
    }

    /** The media store's audio files that exist on disk, newest first. */
    private fun localAudio(): List<MusicItem> {
        // The cursor is read by index, so this order fixes 0 as id, 1 as title, 2 as file path and
        // 3 as duration.
        val columns = arrayOf(
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION
        )
        val items = ArrayList<MusicItem>()
        // A null cursor leaves the list empty. Rows come sorted newest-added first, and use closes
        // the cursor.
        requireContext().contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, "${MediaStore.Audio.Media.DATE_ADDED} DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows with no path, or whose file is gone from disk, are skipped.
                val path = cursor.getString(2) ?: continue
                if (!File(path).exists()) continue
                // A null or empty title falls back to the file name: "/music/song.mp3" gives
                // "song".
                val title = cursor.getString(1)?.takeIf { it.isNotEmpty() } ?: File(path).nameWithoutExtension
                items.add(MusicItem(cursor.getLong(0), title, path, duration = cursor.getLong(3)))
            }
        }
        return items
    }
}
