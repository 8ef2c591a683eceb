/*
 * Fills a BaseMusicListAdapter set up for local files (no footer, no waveform) from a media store
 * query run off the main thread. loadData shows LOADING, runs queryAudio on the IO dispatcher
 * inside the view's lifecycle scope, and then sets the page state from the result. The base
 * fragment shows that state only while the list is empty. The adapter's use callback lands in
 * useMusic.
 */
package com.ss.ugc.android.editor.components.localmusic

import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.ss.android.ugc.tools.view.widget.state.CommonUiState
import com.ss.ugc.android.editor.base.data.MusicItem
import com.ss.ugc.android.editor.base.fragment.FragmentHelper
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.model.SelectedMusicInfo
import com.ss.ugc.android.editor.components.music.BaseMusicListAdapter
import com.ss.ugc.android.editor.components.music.BaseMusicListFragment
import com.ss.ugc.android.editor.components.music.MusicItemViewConfig
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.core.utils.FileUtil
import com.ss.ugc.android.editor.core.utils.LiveDataBus
import com.ss.ugc.android.editor.core.utils.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The device's audio files, newest first, read from the media store. Tapping one plays it; its
 * "use" posts it on "key_add_audio" (the editor adds it as an audio track at the play head) and
 * closes the music page (the parent fragment, or this page when shown alone).
 */
class LocalMusicFragment : BaseMusicListFragment() {

    /**
     * Lazy, so the same adapter backs provideMusicListAdapter every time the base class asks for
     * it; its last argument is the use callback.
     */
    private val listAdapter by lazy {
        BaseMusicListAdapter(
            MusicItemViewConfig.Builder()
                .setIsLocalMusic(true)
                .setNeedShowFooter(false)
                .setEnableMusicWave(false)
                .setItemLayout(R.layout.adv_layout_music_list_item)
                .setPlaceHolderDrawable(R.drawable.default_music_item_icon)
                .build(), null, null
        ) { item -> useMusic(item) }
    }

    override fun provideMusicListAdapter(): BaseMusicListAdapter = listAdapter

    /**
     * Replaces the base page's generic empty line with the music empty layout, its text set to the
     * no-local-music string.
     */
    override fun configDefEmptyView(parent: ViewGroup): View? =
        LayoutInflater.from(parent.context).inflate(R.layout.adv_music_default_empty_state, parent, false).apply {
            findViewById<TextView>(R.id.tv_adv_music_empty)?.setText(R.string.ck_music_none_local)
        }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData(false)
    }

    override fun loadData(isRetry: Boolean) {
        pageState.postValue(CommonUiState.LOADING)
        viewLifecycleOwner.lifecycleScope.launch {
            // A failing query becomes null, which picks ERROR below. An empty list is kept apart
            // from that and picks EMPTY.
            val music = try {
                withContext(Dispatchers.IO) { queryAudio() }
            } catch (e: Exception) {
                DLog.e("LocalMusicFragment", "media store query failed", e)
                null
            }
            // Clears the rows and stops playback before refilling, so a retry never doubles the
            // list. Items are appended before NONE is posted because the base fragment's observer
            // reads the item count when the state arrives.
            listAdapter.reset()
            when {
                music == null -> pageState.postValue(CommonUiState.ERROR)
                music.isEmpty() -> pageState.postValue(CommonUiState.EMPTY)
                else -> {
                    listAdapter.append(music)
                    pageState.postValue(CommonUiState.NONE)
                }
            }
        }
    }

    private fun queryAudio(): List<MusicItem> {
        // The column order fixes the cursor indices read below: 0 id, 1 file path, 2 title, 3
        // artist, 4 duration.
        val projection = arrayOf(
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION
        )
        val music = mutableListOf<MusicItem>()
        requireContext().contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Audio.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows without a file path are skipped. A missing title falls back to the file
                // name, e.g. /sdcard/Music/a.mp3 gives a.mp3. A null cursor returns an empty list.
                val path = cursor.getString(1) ?: continue
                music += MusicItem(
                    id = cursor.getLong(0),
                    title = cursor.getString(2) ?: path.substringAfterLast('/'),
                    uri = path,
                    author = cursor.getString(3),
                    duration = cursor.getLong(4)
                )
            }
        }
        return music
    }

    private fun useMusic(item: MusicItem) {
        // Posts only when the file is still on disk; either way the music page closes.
        if (FileUtil.isFileExist(item.uri)) {
            LiveDataBus.getInstance().with("key_add_audio", SelectedMusicInfo::class.java)
                .postValue(SelectedMusicInfo(item.title, item.uri))
        } else {
            Toaster.show("[${item.title}] audio file path is not exist.")
        }
        FragmentHelper().closeFragment(parentFragment ?: this)
    }
}
