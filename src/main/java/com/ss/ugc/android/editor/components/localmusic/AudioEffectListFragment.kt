/*
 * Fragment that lists audio effects from IAudioEffectService. When one is tapped, it posts the
 * effect's file on the key_add_audio bus as an EFFECT and closes the parent fragment. newInstance
 * packs the collection id, a localised collection name and the tab name into the arguments.
 * onViewCreated reads them back and, when arguments exist, starts loadData. Loading runs on the
 * main dispatcher in GlobalScope, appends results to the shared adapter, and reports empty or
 * error states through pageState.
 */
package com.ss.ugc.android.editor.components.localmusic

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.ugc.android.editor.base.data.MusicCollection
import com.ss.ugc.android.editor.base.fragment.FragmentHelper
import com.ss.ugc.android.editor.base.network.NetException
import com.ss.ugc.android.editor.components.base.api.IAudioEffectService
import com.ss.ugc.android.editor.components.base.model.MusicType
import com.ss.ugc.android.editor.components.base.model.SelectedMusicInfo
import com.ss.ugc.android.editor.components.music.BaseMusicListAdapter
import com.ss.ugc.android.editor.components.music.BaseMusicListFragment
import com.ss.ugc.android.editor.components.music.tools.MusicDownloader
import com.ss.android.ugc.tools.view.widget.state.CommonUiState
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.core.utils.FileUtil
import com.ss.ugc.android.editor.core.utils.LiveDataBus
import com.ss.ugc.android.editor.core.utils.Toaster
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AudioEffectListFragment : BaseMusicListFragment() {

    private val localMusicService : IAudioEffectService? by lazy { ServiceManager.getService(IAudioEffectService::class.java) }

    private var collectionId: String? = null
    private var collectionName: String? = null
    private var tabName: String? = null

    /**
     * Tap handler: local items use their uri directly, others use the downloaded path, or an empty
     * one if not downloaded. A missing file only shows a toast, and the parent fragment is closed
     * either way.
     */
    private val listAdapter = BaseMusicListAdapter(localMusicService?.configMusicItem(), null, null) { item ->
        val isLocal = localMusicService?.configMusicItem()?.isLocalMusic ?: false
        val path = if (isLocal) item.uri else MusicDownloader.getDownloadedPath(item) ?: ""
        if (FileUtil.isFileExist(path)) {
            LiveDataBus.getInstance().with("key_add_audio", SelectedMusicInfo::class.java)
                .postValue(SelectedMusicInfo(item.title, path = path, type = MusicType.EFFECT))
        } else {
            Toaster.show("[${item.title}] audio file path is not exist.")
        }
        parentFragment?.let { FragmentHelper().closeFragment(it) }
    }

    companion object {
        const val MUSIC_COLLECTION_ID = "music_collection_id"
        const val MUSIC_COLLECTION_NAME = "music_collection_name"
        const val MUSIC_TAB_NAME = "music_tab_name"

        fun newInstance(collection: MusicCollection, tabName: String? = null): AudioEffectListFragment {
            val fragment = AudioEffectListFragment()
            val args = Bundle()
            args.putString(MUSIC_COLLECTION_ID, collection.id)
            args.putString(MUSIC_COLLECTION_NAME,
                if (!TextUtils.equals(Locale.getDefault().language, "zh") && !TextUtils.isEmpty(collection.nameEn)) {
                    collection.nameEn
                } else {
                    collection.name
                })
            args.putString(MUSIC_TAB_NAME, tabName)
            fragment.arguments = args
            return fragment
        }
    }

    override fun provideMusicListAdapter(): BaseMusicListAdapter {
        return listAdapter
    }

    override fun loadData(isRetry: Boolean) {
        // collectionId is set only in onViewCreated, so calls before that load nothing. The fetch
        // itself does not use the id.
        if (collectionId != null) {
            GlobalScope.launch(context = Dispatchers.Main) {
                try {
                    val soundEffectsList = localMusicService?.getAudioEffectList() ?: emptyList()
                    DLog.d("soundEffectsList :$soundEffectsList")
                    // A null service or an empty list shows the EMPTY state and appends nothing.
                    if (soundEffectsList.isEmpty()) {
                        pageState.postValue(CommonUiState.EMPTY)
                        return@launch
                    }
                    listAdapter.append(soundEffectsList)
                } catch (e: Exception) {
                    // A NetException with code 0 counts as no data rather than an error.
                    if (e is NetException && e.code == 0) {
                        pageState.postValue(CommonUiState.EMPTY)
                    } else {
                        pageState.postValue(CommonUiState.ERROR)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, the fields stay null and no load happens.
        arguments?.let { arguments ->
            collectionId = arguments.getString(MUSIC_COLLECTION_ID)
            collectionName = arguments.getString(MUSIC_COLLECTION_NAME)
            tabName = arguments.getString(MUSIC_TAB_NAME)
            loadData(false)
        }
    }
}
