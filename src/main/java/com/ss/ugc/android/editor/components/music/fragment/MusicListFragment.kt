/*
 * Reads the collection from its arguments and requests pages of it by index, guarded by loading so
 * that one request runs at a time. Results are posted to the main thread, appended to an
 * OnlineMusicListAdapter that remembers hasMore, and turned into a page state. The parent
 * fragment, if it implements ILoadMusicListState, hears of each result. A scroll listener raises
 * pageIndex and loads again when the last row is reached.
 */
package com.ss.ugc.android.editor.components.music.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ugc.tools.view.widget.state.CommonUiState
import com.ss.ugc.android.editor.base.data.MusicCollection
import com.ss.ugc.android.editor.base.data.MusicItem
import com.ss.ugc.android.editor.base.data.MusicListRequest
import com.ss.ugc.android.editor.base.data.MusicListResponse
import com.ss.ugc.android.editor.base.fragment.FragmentHelper
import com.ss.ugc.android.editor.base.network.IFetchListener
import com.ss.ugc.android.editor.base.network.NetException
import com.ss.ugc.android.editor.components.R
import com.ss.ugc.android.editor.components.base.model.SelectedMusicInfo
import com.ss.ugc.android.editor.components.music.BaseMusicListAdapter
import com.ss.ugc.android.editor.components.music.BaseMusicListFragment
import com.ss.ugc.android.editor.components.music.MusicItemViewConfig
import com.ss.ugc.android.editor.components.music.MusicModule
import com.ss.ugc.android.editor.components.music.adapter.OnlineMusicListAdapter
import com.ss.ugc.android.editor.components.music.tools.MusicDownloader
import com.ss.ugc.android.editor.core.utils.LiveDataBus
import com.ss.ugc.android.editor.core.utils.Toaster

/**
 * One online collection's music, a page (20) at a time from the music module's fetcher; the next
 * page loads when the list is scrolled to its end. "Use" posts the downloaded file on
 * "key_add_audio" and closes the music page; the page hears of each load (ILoadMusicListState).
 */
class MusicListFragment : BaseMusicListFragment() {

    companion object {
        private const val KEY_COLLECTION = "music_collection"
        private const val KEY_TAB_NAME = "music_tab_name"
        private const val PAGE_SIZE = 20

        /**
         * Stores the collection as Serializable; loadData reads it back and does nothing without
         * it.
         */
        fun newInstance(collection: MusicCollection, tabName: String?): MusicListFragment =
            MusicListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_COLLECTION, collection)
                    putString(KEY_TAB_NAME, tabName)
                }
            }
    }

    /**
     * Zero-based index of the page to request next. A retry after a failure asks for the same page
     * again.
     */
    private var pageIndex = 0
    /**
     * True from sending a request until its result is handled, so loadData drops calls in the
     * meantime.
     */
    private var loading = false
    private val main = Handler(Looper.getMainLooper())

    /**
     * Not set as local, so the adapter downloads each item before playing it.
     */
    private val listAdapter by lazy {
        OnlineMusicListAdapter(
            MusicItemViewConfig.Builder()
                .setItemLayout(R.layout.adv_layout_music_list_item)
                .setPlaceHolderDrawable(R.drawable.default_music_item_icon)
                .build(), null, null
        ) { item -> useMusic(item) }
    }

    override fun provideMusicListAdapter(): BaseMusicListAdapter = listAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getRecyclerView()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val last = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
                // Loads more only when scrolling stops with the last row visible, the server has
                // said more exist, and no load is running. E.g. 20 rows with row 19 visible moves
                // on to page 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && last + 1 == listAdapter.itemCount && listAdapter.hasMore && !loading) {
                    pageIndex++
                    loadData(false)
                }
            }
        })
        // The first load shows LOADING here, since loadData posts it only for retries.
        pageState.postValue(CommonUiState.LOADING)
        loadData(false)
    }

    override fun loadData(isRetry: Boolean) {
        val collection = arguments?.getSerializable(KEY_COLLECTION) as? MusicCollection ?: return
        if (loading) return
        loading = true
        if (isRetry) pageState.postValue(CommonUiState.LOADING)
        MusicModule.instance.getMusicFetcher().fetchMusicList(
            MusicListRequest(collection.id, pageIndex, PAGE_SIZE),
            object : IFetchListener<MusicListResponse> {
                override fun onSuccess(response: MusicListResponse) {
                    main.post {
                        loading = false
                        listAdapter.hasMore = response.hasMore
                        listAdapter.append(response.data)
                        // EMPTY only when the first page is empty; an empty later page leaves the
                        // loaded rows shown.
                        pageState.postValue(if (response.data.isEmpty() && pageIndex == 0) CommonUiState.EMPTY else CommonUiState.NONE)
                        (parentFragment as? ILoadMusicListState)?.onFetchMusicListCompleted()
                    }
                }

                override fun onFailure(ex: NetException) {
                    main.post {
                        loading = false
                        // Per the base fragment's observer, ERROR shows only while the list has no
                        // rows, so a failed later page leaves the list as it is.
                        pageState.postValue(CommonUiState.ERROR)
                        (parentFragment as? ILoadMusicListState)?.onFetchMusicListFailed(ex)
                    }
                }
            })
    }

    private fun useMusic(item: MusicItem) {
        // Uses the file MusicDownloader has already stored for this item; with none, it shows a
        // toast and posts nothing. Either way the music page closes.
        val path = MusicDownloader.getDownloadedPath(item)
        if (path != null) {
            LiveDataBus.getInstance().with("key_add_audio", SelectedMusicInfo::class.java)
                .postValue(SelectedMusicInfo(item.title, path, item.musicUrs))
        } else {
            Toaster.show("[${item.title}] audio file path is not exist.")
        }
        FragmentHelper().closeFragment(parentFragment ?: this)
    }
}
